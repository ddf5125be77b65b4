/*
 * Queries the violation records for one car, passed in as the "carInfo" parcelable, and shows the
 * totals and the list of records. onCreate binds and themes the views, shows the loader, and
 * starts getViolation only when a car was supplied. The response callback fills violationBeans,
 * which the ViolationAdapter shares. It then writes the fresh totals and query time back into the
 * car's entry in the stored JSON car list, so the car list screens pick them up on their next
 * resume.
 */
package com.pelnelix.ventures.violation.inquiry.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.adapter.ViolationAdapter;
import com.pelnelix.ventures.violation.inquiry.bean.CarBean;
import com.pelnelix.ventures.violation.inquiry.bean.ViolationBean;
import com.pelnelix.ventures.violation.inquiry.model.TMVIModelManager;
import com.pelnelix.ventures.violation.inquiry.utils.StatusBarUtil;
import com.pelnelix.ventures.violation.inquiry.utils.TMVISharePUtil;

import java.util.ArrayList;
import java.util.List;

public class ViolationResultActivity extends Activity {

    private ListView result_list;
    private TextView result_null,countTv,moneyTv,scoreTv;
    private View popLoader;
    /**
     * Parsed once from the stored theme colour string and reused for the header and the three
     * summary numbers.
     */
    private int themeColor;

    /**
     * Backing list shared by reference with violationAdapter; getViolation's callback appends to
     * it and then calls notifyDataSetChanged.
     */
    private List<ViolationBean> violationBeans;
    private ViolationAdapter violationAdapter;
    private CarBean carBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_result);
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(this));
        violationBeans = new ArrayList<>();
        violationAdapter = new ViolationAdapter(this,violationBeans);
        findViewById(R.id.base_header_rl).setBackgroundColor(themeColor);
        countTv = (TextView) findViewById(R.id.count_tv);
        countTv.setTextColor(themeColor);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        moneyTv.setTextColor(themeColor);
        scoreTv = (TextView) findViewById(R.id.score_tv);
        scoreTv.setTextColor(themeColor);
        TextView titleTv;
        titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("违章查询结果");
        RelativeLayout backRl;
        backRl = (RelativeLayout) findViewById(R.id.back_rl);
        backRl.setVisibility(View .VISIBLE);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView query_chepai = (TextView) findViewById(R.id.query_chepai);
        TextView query_city = (TextView) findViewById(R.id.query_city);
        popLoader = findViewById(R.id.popLoader);
        // The loader is shown at once and each of the three callbacks hides it. If no car arrives
        // in the extras, no query runs and the loader stays visible.
        popLoader.setVisibility(View.VISIBLE);

        result_null = (TextView) findViewById(R.id.result_null);
        result_list = (ListView) findViewById(R.id.result_list);
        result_list.setAdapter(violationAdapter);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            carBean = bundle.getParcelable("carInfo");
            if(carBean!=null){
                // Only the displayed plate is upper-cased; the unmodified car number is what the
                // request sends and what storage is matched on.
                query_chepai.setText(carBean.getCarNumber().toUpperCase());
                query_city.setText(carBean.getCityName());
                getViolation();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.translucentStatusBar(ViolationResultActivity.this,true);
    }

    private void getViolation() {

        // The request body is a JSON object built from the car's stored fields, with carType set
        // to a fixed value and the city name sent as stored.
        JsonObject postData = new JsonObject();
        postData.addProperty("plateNumber",carBean.getCarNumber());
        postData.addProperty("vin",carBean.getCarCode());
        postData.addProperty("engineNo",carBean.getCarEngineCode());

        postData.addProperty("carType","02");
        postData.addProperty("city",carBean.getCityName());

        // TMVIModelManager sends the serialized body, and the reply comes back as a string through
        // one of three callbacks.
        TMVIModelManager.getInstance(this).getViolation(postData.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                popLoader.setVisibility(View.GONE);
                Gson gson = new Gson();
                JsonObject resultInfo = gson.fromJson(response, JsonObject.class);
                // The reply must carry a boolean success field. On false, the message field is
                // shown in result_null and the method returns before the adapter is notified.
                boolean success = resultInfo.get("success").getAsBoolean();
                if (success) {
                    // These defaults are used when amount is zero, so the car is still saved with
                    // totals of "0" and a fresh update time.
                    String count = "0";
                    String score = "0";
                    String money = "0";

                    JsonObject data = resultInfo.getAsJsonObject("data");
                    // amount arrives as a string and decides between filling the list and showing
                    // the empty-result view: "3" fills the list, "0" shows result_null.
                    // Integer.parseInt throws NumberFormatException on a non-numeric value.
                    int num_wz = Integer.parseInt(data.get("amount").getAsString());
                    if (num_wz > 0) {

                        score = data.get("totalPoints").getAsString();
                        money = data.get("totalFine").getAsString();
                        // The displayed count comes from the untreated field, not from amount or
                        // from the number of records in violations.
                        count = data.get("untreated").getAsString();

                        JsonArray violationsArray = data.getAsJsonArray("violations");
                        for (int i = 0; i < violationsArray.size(); i++) {
                            ViolationBean violationBean = gson.fromJson(violationsArray.get(i), ViolationBean.class);
                            violationBeans.add(violationBean);
                        }
                        countTv.setText(String.valueOf(count));
                        moneyTv.setText(String.valueOf(money));
                        scoreTv.setText(String.valueOf(score));

                    }else{
                        result_null.setVisibility(View.VISIBLE);
                    }
                    // Every successful reply, with or without records, stamps the car with the
                    // totals and the current time in milliseconds.
                    carBean.setTotalFine(money);
                    carBean.setTotalPoints(score);
                    carBean.setUntreated(count);
                    carBean.setLastUpdateTime(System.currentTimeMillis());

                    // The stored entry with the same car number is replaced by this updated car.
                    // Removing it and adding it again moves it to the end, so stored [A, B, C]
                    // with A queried becomes [B, C, A']. If the number is not found the array is
                    // saved back unchanged, and an empty stored string skips the write.
                    String carsStr = TMVISharePUtil.getTMCars(ViolationResultActivity.this);
                    if (!TextUtils.isEmpty(carsStr)) {
                        JsonArray carsArray = gson.fromJson(carsStr, JsonArray.class);
                        for (JsonElement element : carsArray) {
                            CarBean driverBean = gson.fromJson(element, CarBean.class);
                            if(driverBean.getCarNumber().equals(carBean.getCarNumber())){
                                carsArray.remove(element);
                                // Round-tripping through toJson turns the CarBean into a
                                // JsonObject that can be added to the JsonArray. The break right
                                // after keeps the loop from continuing over the changed array.
                                carsArray.add(gson.fromJson(gson.toJson(carBean),JsonObject.class));
                                break;
                            }
                        }
                        TMVISharePUtil.saveTMCars(ViolationResultActivity.this, gson.toJson(carsArray));
                    }
                } else {
                    String message = resultInfo.get("message").getAsString();
                    result_null.setText(message);
                    result_null.setVisibility(View.VISIBLE);
                    return;
                }
                violationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // A failed request shows a fixed retry message and leaves the violation list
                // empty.
                popLoader.setVisibility(View.GONE);
                result_null.setText("查询失败，请稍后重试");
                result_null.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                // Cancellation only hides the loader, leaving the summary and result views as they
                // were.
                popLoader.setVisibility(View.GONE);
            }
        });

    }


}
