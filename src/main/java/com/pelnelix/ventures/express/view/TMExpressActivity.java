/*
 * Entry screen for a tracking query. Tapping the company row opens ExpressCompanyActivity for a
 * result, and onActivityResult stores the returned bean and shows its name. The query button runs
 * checkQueryItem and, once a company and a non-blank number are present, starts
 * QueryResultActivity with both in extras; expressCompanyBean is the state carried between these
 * steps.
 */
package com.pelnelix.ventures.express.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.express.R;
import com.pelnelix.ventures.express.bean.ExpressCompanyBean;

/**
 * 快递查询
 */
public class TMExpressActivity extends TMActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to recognise the company picker's reply.
     */
    private static int REQ_CHOOSE_EXPRESS_COMPANY_CODE = 1;

    private LinearLayout expressCompanyLl;
    private Button queryBtn;

    private TextView expressCompanyTv;
    private EditText expressNumberEt;

    /**
     * Null until the picker returns RESULT_OK; checkQueryItem blocks the query while it is null.
     */
    private ExpressCompanyBean expressCompanyBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tm_express);
        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("快递查询");
        RelativeLayout backRl = findViewById(R.id.back_rl);
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(this);
        expressCompanyTv = findViewById(R.id.express_company_tv);
        expressCompanyLl = findViewById(R.id.express_company_ll);
        queryBtn = findViewById(R.id.query_btn);
        expressNumberEt = findViewById(R.id.express_number_et);
        expressCompanyLl.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
        findViewById(R.id.base_header_rl).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));
        // The query button takes the same stored theme color, which must parse with
        // Color.parseColor.
        queryBtn.setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.express_company_ll) {
            chooseExpressCompany();
        } else if (id == R.id.query_btn) {
            queryExpress();
        } else if (id == R.id.back_rl) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as the picker being closed with its back area, is ignored and
        // the earlier choice is kept.
        if (Activity.RESULT_OK != resultCode) {
            return;
        } else {
            if (requestCode == REQ_CHOOSE_EXPRESS_COMPANY_CODE) {
                Bundle bundle = data.getExtras();
                // The key "expressCompany" must match the one ExpressCompanyActivity.onItemClick
                // writes.
                expressCompanyBean = bundle.getParcelable("expressCompany");
                expressCompanyTv.setText(expressCompanyBean.getExpName());
            }
        }
    }

    /**
     * 选择快递公司
     */
    private void chooseExpressCompany() {
        Intent intent = new Intent(this, ExpressCompanyActivity.class);
        startActivityForResult(intent, REQ_CHOOSE_EXPRESS_COMPANY_CODE);
    }

    /**
     * 查询快递
     */
    private void queryExpress() {
        if(!checkQueryItem()) {
            return;
        }
        // Trimmed again here so the number sent matches the one checkQueryItem validated.
        String expressNumber = expressNumberEt.getText().toString().trim();
        Bundle bundle = new Bundle();
        // These keys must match the ones QueryResultActivity reads in onCreate.
        bundle.putParcelable("express_company", expressCompanyBean);
        bundle.putString("express_number", expressNumber);
        Intent intent = new Intent(this, QueryResultActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The company is checked before the number, so with neither set only the company tip appears;
     * a number of only spaces, like "   ", trims to empty and shows the number tip.
     */
    private boolean checkQueryItem() {
        String expressNumber = expressNumberEt.getText().toString().trim();
        if(null == expressCompanyBean) {
            Toast.makeText(this, getString(R.string.tm_ep_company_tip), Toast.LENGTH_SHORT).show();
            return false;
        } else if(TextUtils.isEmpty(expressNumber)) {
            Toast.makeText(this, getString(R.string.tm_ep_express_number_tip), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
