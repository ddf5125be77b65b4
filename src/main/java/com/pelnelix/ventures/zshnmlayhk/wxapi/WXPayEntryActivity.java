package com.pelnelix.ventures.zshnmlayhk.wxapi;

import com.pelnelix.ventures.bean.utils.TMPayUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付回调页：接收方式同 WXEntryActivity，支付结果码（0 成功、-1 失败、-2 取消）交给 TMPayUtil
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
            TMPayUtil.wechatPayResult(resp.errCode);
        finish();
    }
}
