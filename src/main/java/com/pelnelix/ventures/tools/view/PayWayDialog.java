package com.pelnelix.ventures.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.bean.utils.TMPayUtil;

import java.util.List;

/**
 * 选择支付方式：able 为 [支付宝, 微信] 是否可用；选中回报 1 支付宝、2 微信，取消或关闭回报 -1（只回报一次）
 */
public class PayWayDialog extends Dialog implements View.OnClickListener {
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_WECHAT = 2;
    private static final int PAY_CANCEL = -1;

    private final float cost;
    private final List<Boolean> able;
    private final TMPayUtil.PayTypeSelect payTypeSelect;
    private boolean reported;

    public PayWayDialog(Context context, float cost, List<Boolean> able, TMPayUtil.PayTypeSelect payTypeSelect) {
        super(context, R.style.CommonDialog);
        this.cost = cost;
        this.able = able;
        this.payTypeSelect = payTypeSelect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_pay_way);
        ((TextView) findViewById(R.id.pay_cost_tv)).setText(getContext().getString(R.string.share_pay_cost, cost));
        findViewById(R.id.pay_alipay_tv).setEnabled(isAble(0));
        findViewById(R.id.pay_wechat_tv).setEnabled(isAble(1));
        findViewById(R.id.pay_alipay_tv).setOnClickListener(this);
        findViewById(R.id.pay_wechat_tv).setOnClickListener(this);
        findViewById(R.id.pay_cancel_tv).setOnClickListener(this);
        setOnDismissListener(dialog -> report(PAY_CANCEL));
    }

    private boolean isAble(int index) {
        return able != null && able.size() > index && Boolean.TRUE.equals(able.get(index));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        report(id == R.id.pay_alipay_tv ? PAY_ALIPAY : id == R.id.pay_wechat_tv ? PAY_WECHAT : PAY_CANCEL);
        dismiss();
    }

    private void report(int type) {
        if (reported)
            return;
        reported = true;
        if (payTypeSelect != null)
            payTypeSelect.selectPayType(type);
    }
}
