package com.pelnelix.ventures.bean.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.tools.view.PayWayDialog;
import com.pelnelix.ventures.zshnmlayhk.Looping;
import com.pelnelix.ventures.zshnmlayhk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final String[] result = new String[1];
    private final TMPayUtil.PayResult recorder = new TMPayUtil.PayResult() {
        public void paySuccess() { result[0] = "success"; }
        public void payFailed() { result[0] = "failed"; }
        public void payCancel() { result[0] = "cancel"; }
    };

    @After
    public void tearDown() {
        Looping.stopServer();
    }

    @Test
    public void payWayFromTheServerConfigAndAlipayReportsUnpaid() {
        Looping.server().data().getAsJsonObject("payChannels").getAsJsonObject("wechat").addProperty("enabled", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] chosen = {0};
        TMPayUtil.showPayDialog(activity, 9.9f, type -> chosen[0] = type);
        assertTrue(Looping.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PayWayDialog, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.pay_alipay_tv).isEnabled());
        assertFalse(dialog.findViewById(R.id.pay_wechat_tv).isEnabled());
        dialog.findViewById(R.id.pay_alipay_tv).performClick();
        assertEquals(1, chosen[0]);
        assertFalse(dialog.isShowing());

        TMPayUtil.gotoPay(activity, 1, "app_id=2021000000000001&total_amount=9.90", recorder);
        assertTrue(Looping.runUntil(() -> result[0] != null, 30000));
        assertEquals("failed", result[0]);
    }

    /** WeChat's answer codes: 0 paid, -2 cancelled, -1 and any other failed. */
    @Test
    public void weChatPayCodesMapToTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TMPayUtil.gotoPay(activity, 2, "{\"appid\":\"wx-local-appid\",\"partnerid\":\"1900000001\",\"prepayid\":\"wx-prepay-1\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}", recorder);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        int[] codes = {0, -1, -2, -3};
        String[] expected = {"success", "failed", "cancel", "failed"};
        for (int i = 0; i < codes.length; i++) {
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            entry.onResp(resp);
            assertEquals(expected[i], result[0]);
        }
    }
}
