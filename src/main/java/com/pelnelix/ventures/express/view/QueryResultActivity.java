/*
 * Shows the tracking history for one shipment. onCreate reads the courier bean and number that
 * TMExpressActivity put under "express_company" and "express_number", fills the header labels and
 * immediately calls queryExpress. The response's data array is parsed into QueryResultBean entries
 * appended to the list the adapter was built with, followed by notifyDataSetChanged; errors are
 * reported only as toasts.
 */
package com.pelnelix.ventures.express.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.express.R;
import com.pelnelix.ventures.express.adapter.QueryResultAdapter;
import com.pelnelix.ventures.express.bean.ExpressCompanyBean;
import com.pelnelix.ventures.express.bean.QueryResultBean;
import com.pelnelix.ventures.express.model.TMEPModelManager;
import com.pelnelix.ventures.express.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryResultActivity extends TMActivity implements View.OnClickListener {

    private RecyclerView queryResultLv;
    private TextView expressCompanyTv;
    private TextView expressNumberTv;

    //物流信息列表
    private List<QueryResultBean> queryResultBeans;
    //适配器
    private QueryResultAdapter queryResultAdapter;

    private String expressNumber;
    private ExpressCompanyBean expressCompanyBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_result);
        RelativeLayout backRl = findViewById(R.id.back_rl);
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(this);
        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("物流信息");
        expressCompanyTv = findViewById(R.id.express_company_tv);
        expressNumberTv = findViewById(R.id.express_number_tv);
        queryResultBeans = new ArrayList<>();
        queryResultAdapter = new QueryResultAdapter(QueryResultActivity.this, queryResultBeans);
        queryResultLv = findViewById(R.id.query_result_lv);
        queryResultLv.setLayoutManager(new LinearLayoutManager(this));
        queryResultLv.setAdapter(queryResultAdapter);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The labels are set only when extras exist, but queryExpress reads expressCompanyBean
        // regardless, so both extras are required to open this screen.
        if (null != bundle) {
            expressCompanyBean = bundle.getParcelable("express_company");
            expressNumber = bundle.getString("express_number");
            expressCompanyTv.setText("快递公司：" + expressCompanyBean.getExpName());
            expressNumberTv.setText("快递单号：" + expressNumber);
        }
        // Color.parseColor throws IllegalArgumentException unless the stored theme value is a
        // valid color string.
        findViewById(R.id.base_header_rl).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));
        queryExpress();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_rl) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Reapplied on every resume, so the translucent status bar is restored when returning from
        // another screen.
        super.onResume();
        // 透明状态栏
        StatusBarUtil.translucentStatusBar(this, true);
    }

    /**
     * 快递查询功能
     */
    private void queryExpress() {
        Map<String, String> params = new HashMap<>();
        // com is the bean's simpleName, not the displayed expName, and nu is the number
        // TMExpressActivity already trimmed.
        params.put("com", expressCompanyBean.getSimpleName());
        params.put("nu", expressNumber);
        TMEPModelManager.getInstance(this).getExpressInfo(params, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Gson gson = new Gson();
                JsonObject result = gson.fromJson(response, JsonObject.class);
                // A nonzero showapi_res_code toasts the showapi_res_error text and adds nothing.
                if (0 != result.get("showapi_res_code").getAsInt()) {
                    Toast.makeText(QueryResultActivity.this, result.get("showapi_res_error").getAsString(), Toast.LENGTH_LONG).show();
                } else {
                    JsonObject body = result.getAsJsonObject("showapi_res_body");
                    // Each element of showapi_res_body.data becomes one QueryResultBean in the
                    // server's order; no sorting is applied.
                    JsonArray list = body.getAsJsonArray("data");
                    for (JsonElement e : list) {
                        QueryResultBean bean = gson.fromJson(e, QueryResultBean.class);
                        queryResultBeans.add(bean);
                    }
                    queryResultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Request failures show only the exception message; the list stays as it was.
                Toast.makeText(QueryResultActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }
}
