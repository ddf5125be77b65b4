package com.pelnelix.ventures.zshnmlayhk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnelix.ventures.bean.utils.TMPayUtil;
import com.pelnelix.ventures.share.login.LoginConstant;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页：支付结果码（0 成功、-1 失败、-2 取消）交给 TMPayUtil
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!WXAPIFactory.createWXAPI(this, LoginConstant.WX_APP_ID, false).handleIntent(intent, this))
            finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
            TMPayUtil.wechatPayResult(resp.errCode);
        finish();
    }
}
