/*
 * Shows the user's saved cars in a RecyclerView and handles taps on their rows: adding a car,
 * opening a car's violation results, or deleting a car. The car list is stored as a JSON array
 * string, read and written through TMVISharePUtil. carBeans mirrors that array in memory, with one
 * extra empty CarBean at index 0. onResume rebuilds the mirror from storage each time the screen
 * returns, and the adapter holds the same list, so each change followed by notifyDataSetChanged
 * redraws the screen.
 */
package com.pelnelix.ventures.violation.inquiry.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.adapter.CarsAdapter;
import com.pelnelix.ventures.violation.inquiry.bean.CarBean;
import com.pelnelix.ventures.violation.inquiry.utils.StatusBarUtil;
import com.pelnelix.ventures.violation.inquiry.utils.TMVISharePUtil;

import java.util.ArrayList;
import java.util.List;

public class TMViolationActivity extends TMActivity implements CarsAdapter.OnItemClickListener {

    private RecyclerView carsLv;
    private CarsAdapter carsAdapter;
    /**
     * Shared with carsAdapter by reference. Index 0 holds an empty CarBean and each later index is
     * one stored car in stored order, so a tapped position indexes this list directly.
     */
    private List<CarBean> carBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars);
        TextView titleTv;
        // The header colour comes from the theme colour string kept in shared preferences;
        // Color.parseColor throws IllegalArgumentException if that string is not a colour it
        // accepts.
        findViewById(R.id.base_header_rl).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(TMViolationActivity.this)));
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("违章查询");
        RelativeLayout backRl;
        backRl = (RelativeLayout) findViewById(R.id.back_rl);
        backRl.setVisibility(View .VISIBLE);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        carsLv = (RecyclerView) findViewById(R.id.cars_lv);
        carsLv.setLayoutManager(new LinearLayoutManager(TMViolationActivity.this));
        // Seeded with only the empty leading entry, so the list is non-empty even before anything
        // is loaded; onResume adds the stored cars after this.
        carBeans = new ArrayList<CarBean>();
        CarBean addCarBean = new CarBean();
        carBeans.add(addCarBean);
        carsAdapter = new CarsAdapter(this, carBeans, this);
        carsLv.setAdapter(carsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, for example after AddCarActivity or the result
        // screen has rewritten storage. Stored [A, B] turns the list into [empty, A, B]. An empty
        // or missing string leaves the list as it was rather than clearing it.
        String carsStr = TMVISharePUtil.getTMCars(TMViolationActivity.this);
        if (!TextUtils.isEmpty(carsStr)) {
            carBeans.clear();
            CarBean carBean = new CarBean();
            carBeans.add(carBean);
            Gson gson = new Gson();
            JsonArray driverlistArray = gson.fromJson(carsStr, JsonArray.class);
            for (JsonElement element :  driverlistArray){
                CarBean driverBean = gson.fromJson(element, CarBean.class);
                carBeans.add(driverBean);
            }
                carsAdapter.notifyDataSetChanged();
        }
        StatusBarUtil.translucentStatusBar(TMViolationActivity.this,true);
    }

    @Override
    public void onItemClick(View view, int position) {

        // The tapped child view decides the action. Add opens AddCarActivity with no data, while
        // open passes the whole CarBean as the "carInfo" parcelable that the result screen reads
        // back.
        if (view.getId() == R.id.add_car_ll) {
            Intent addCarIntent = new Intent(TMViolationActivity.this, AddCarActivity.class);
            TMViolationActivity.this.startActivity(addCarIntent);
        } else if (view.getId() == R.id.car_ll) {
            CarBean carBean = carBeans.get(position);
            Intent carIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("carInfo", carBean);
            carIntent.putExtras(bundle);
            carIntent.setClass(TMViolationActivity.this, ViolationResultActivity.class);
            TMViolationActivity.this.startActivity(carIntent);
        } else if (view.getId() == R.id.delete_car_ll) {
            // Deletion matches by car number against the stored JSON, not by position. It removes
            // the first match from storage and removes the tapped position from carBeans. With no
            // match nothing is removed, but the array is still written back re-serialized.
            // Breaking right after the JsonArray removal stops the loop from going on over the
            // changed array.
            String carsStr = TMVISharePUtil.getTMCars(TMViolationActivity.this);
            CarBean carBean = carBeans.get(position);

            if (carsStr != null && !TextUtils.isEmpty(carsStr)) {
                Gson gson = new Gson();
                JsonArray carsArray = gson.fromJson(carsStr, JsonArray.class);
                for (JsonElement element : carsArray) {
                    CarBean driverBean = gson.fromJson(element, CarBean.class);
                    if(driverBean.getCarNumber().equals(carBean.getCarNumber())){
                        carsArray.remove(element);
                        carBeans.remove(position);
                        break;
                    }
                }
                TMVISharePUtil.saveTMCars(TMViolationActivity.this,gson.toJson(carsArray));
                carsAdapter.notifyDataSetChanged();
            }

        }
    }

}
