package com.pelnelix.ventures.violation.inquiry.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.express.utils.CharacterParser;
import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.adapter.CityAdapter;
import com.pelnelix.ventures.violation.inquiry.adapter.ProvinceAdapter;
import com.pelnelix.ventures.violation.inquiry.bean.CityBean;
import com.pelnelix.ventures.violation.inquiry.bean.ProvinceBean;
import com.pelnelix.ventures.violation.inquiry.model.TMVIModelManager;
import com.pelnelix.ventures.violation.inquiry.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择查询城市：先选省份，再选城市，按拼音排序并显示首字母索引；选中的城市名以 "city" 返回
 */
public class SelectCityActivity extends TMActivity implements ProvinceAdapter.OnItemClickListener, CityAdapter.OnItemClickListener {

    private RecyclerView cityLv;
    private TextView titleTv;
    private List<ProvinceBean> provinceBeans = new ArrayList<>();
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private final CharacterParser characterParser = CharacterParser.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_vi_activity_select_city);
        findViewById(R.id.base_header_rl).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));
        titleTv = findViewById(R.id.title_tv);
        titleTv.setText("选择省份");
        View backRl = findViewById(R.id.back_rl);
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(this);
        cityLv = findViewById(R.id.city_lv);
        cityLv.setLayoutManager(new LinearLayoutManager(this));
        provinceAdapter = new ProvinceAdapter(this, provinceBeans, this);
        cityLv.setAdapter(provinceAdapter);
        getCities();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.translucentStatusBar(this, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_rl) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (cityLv.getAdapter() == cityAdapter) {
            titleTv.setText("选择省份");
            cityLv.setAdapter(provinceAdapter);
        } else {
            super.onBackPressed();
        }
    }

    private void getCities() {
        TMVIModelManager.getInstance(this).getCities(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Gson gson = new Gson();
                JsonObject result = gson.fromJson(response, JsonObject.class);
                if (!result.get("success").getAsBoolean()) {
                    Toast.makeText(SelectCityActivity.this, result.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                for (JsonElement e : result.getAsJsonArray("data")) {
                    ProvinceBean province = gson.fromJson(e, ProvinceBean.class);
                    province.setSortLetters(sortLetter(province.getProvinceName()));
                    for (CityBean city : province.getCities()) {
                        city.setSortLetters(sortLetter(city.getCity_name()));
                    }
                    Collections.sort(province.getCities(), new Comparator<CityBean>() {
                        @Override
                        public int compare(CityBean o1, CityBean o2) {
                            return compareByPinyin(o1.getSortLetters(), o1.getCity_name(), o2.getSortLetters(), o2.getCity_name());
                        }
                    });
                    provinceBeans.add(province);
                }
                Collections.sort(provinceBeans, new Comparator<ProvinceBean>() {
                    @Override
                    public int compare(ProvinceBean o1, ProvinceBean o2) {
                        return compareByPinyin(o1.getSortLetters(), o1.getProvinceName(), o2.getSortLetters(), o2.getProvinceName());
                    }
                });
                provinceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(SelectCityActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
            }
        });
    }

    //拼音首字母，非字母归入 "#"
    private String sortLetter(String name) {
        String letter = characterParser.getSelling(name).substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }

    //按首字母排序（"#" 在最后），同字母再按全拼
    private int compareByPinyin(String letter1, String name1, String letter2, String name2) {
        if (!letter1.equals(letter2)) {
            return letter1.equals("#") ? 1 : letter2.equals("#") ? -1 : letter1.compareTo(letter2);
        }
        return characterParser.getSelling(name1).compareTo(characterParser.getSelling(name2));
    }

    @Override
    public void onItemClick(View view, int position) {
        if (cityLv.getAdapter() == provinceAdapter) {
            ProvinceBean province = provinceAdapter.getProvinceBeans().get(position);
            titleTv.setText(province.getProvinceName());
            cityAdapter = new CityAdapter(this, province.getCities(), this);
            cityLv.setAdapter(cityAdapter);
        } else {
            Intent data = new Intent();
            data.putExtra("city", cityAdapter.getCityBeans().get(position).getCity_name());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
