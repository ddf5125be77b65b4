package com.pelnelix.ventures.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnelix.ventures.zshnmlayhk.Looping;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void tearDown() {
        Looping.stopServer();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void codeLoginRegistersANewMobileWithTheNewUserReward() {
        Fragment centre = Centre.open();
        LoginByValidateCodeActivity login = Centre.click(centre.getActivity(), centre.getView().findViewById(R.id.login_btn), LoginByValidateCodeActivity.class);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mobile_et, "13700000001");
        login.findViewById(R.id.validate_code_btn).performClick();
        Centre.await(() -> Centre.code("13700000001") != null);
        type(login, R.id.validate_code_et, Centre.code("13700000001"));
        login.findViewById(R.id.login_btn).performClick();
        Centre.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reward_title_tv) != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("新用户奖励", ((TextView) reward.findViewById(R.id.reward_title_tv)).getText().toString());
        reward.dismiss();
        Centre.await(login::isFinishing);
        assertEquals("13700000001", Centre.user().getMobile());
    }
}
