package com.pelnelix.ventures.violation.inquiry.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.bean.CarBean;
import com.pelnelix.ventures.violation.inquiry.utils.StatusBarUtil;
import com.pelnelix.ventures.violation.inquiry.utils.TMVISharePUtil;

/**
 * 添加车辆：车牌号、车架号、发动机号和查询城市，保存到本地车辆列表
 */
public class AddCarActivity extends TMActivity {

    private static final int REQ_CHOOSE_CITY_CODE = 1;

    private EditText carNumberEt;
    private EditText carCodeEt;
    private EditText engineCodeEt;
    private TextView cityTv;
    private String cityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_vi_activity_add_car);
        int themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(this));
        findViewById(R.id.base_header_rl).setBackgroundColor(themeColor);
        ((TextView) findViewById(R.id.title_tv)).setText("添加车辆");
        View backRl = findViewById(R.id.back_rl);
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(this);
        carNumberEt = findViewById(R.id.car_number_et);
        carCodeEt = findViewById(R.id.car_code_et);
        engineCodeEt = findViewById(R.id.engine_code_et);
        cityTv = findViewById(R.id.city_tv);
        findViewById(R.id.city_ll).setOnClickListener(this);
        View saveBtn = findViewById(R.id.save_btn);
        saveBtn.setBackgroundColor(themeColor);
        saveBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.translucentStatusBar(this, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_rl) {
            finish();
        } else if (id == R.id.city_ll) {
            startActivityForResult(new Intent(this, SelectCityActivity.class), REQ_CHOOSE_CITY_CODE);
        } else if (id == R.id.save_btn) {
            saveCar();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CHOOSE_CITY_CODE && resultCode == Activity.RESULT_OK && data != null) {
            cityName = data.getStringExtra("city");
            cityTv.setText(cityName);
        }
    }

    private void saveCar() {
        String carNumber = carNumberEt.getText().toString().trim().toUpperCase();
        String carCode = carCodeEt.getText().toString().trim().toUpperCase();
        String engineCode = engineCodeEt.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(carNumber)) {
            Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(carCode)) {
            Toast.makeText(this, "请输入车架号", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(engineCode)) {
            Toast.makeText(this, "请输入发动机号", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(cityName)) {
            Toast.makeText(this, "请选择查询城市", Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        String carsStr = TMVISharePUtil.getTMCars(this);
        JsonArray carsArray = TextUtils.isEmpty(carsStr) ? new JsonArray() : gson.fromJson(carsStr, JsonArray.class);
        for (JsonElement element : carsArray) {
            if (carNumber.equalsIgnoreCase(gson.fromJson(element, CarBean.class).getCarNumber())) {
                Toast.makeText(this, "该车辆已添加", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        carsArray.add(gson.toJsonTree(new CarBean(carNumber, carCode, engineCode, cityName)));
        TMVISharePUtil.saveTMCars(this, gson.toJson(carsArray));
        finish();
    }
}
