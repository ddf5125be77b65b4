package com.pelnelix.ventures.usercenter;

import static com.pelnelix.ventures.usercenter.Centre.code;
import static com.pelnelix.ventures.usercenter.Centre.member;
import static com.pelnelix.ventures.usercenter.Centre.toast;
import static com.pelnelix.ventures.usercenter.Centre.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.pelnelix.ventures.share.login.LoginActivity;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.usercenter.view.BindMobileNewActivity;
import com.pelnelix.ventures.usercenter.view.BindingMobileActivity;
import com.pelnelix.ventures.usercenter.view.ChangePswActivity;
import com.pelnelix.ventures.usercenter.view.ForgetPasswordNewActivity;
import com.pelnelix.ventures.usercenter.view.PcFeedInfoActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void tearDown() {
        Looping.stopServer();
    }

    private static LoginByValidateCodeActivity loginScreen() {
        Fragment centre = Centre.open();
        return Centre.click(centre.getActivity(), centre.getView().findViewById(R.id.login_btn), LoginByValidateCodeActivity.class);
    }

    /** Types the mobile, asks for a code and types the code the stand-in sent. */
    private static void codeFor(Activity a, String mobile, int codeButton) {
        type(a, R.id.mobile_et, mobile);
        a.findViewById(codeButton).performClick();
        Centre.await(() -> code(mobile) != null);
        type(a, R.id.validate_code_et, code(mobile));
    }

    @Test
    public void codeLoginRegistersANewMobileWithTheNewUserReward() {
        LoginByValidateCodeActivity login = loginScreen();
        codeFor(login, "13700000001", R.id.validate_code_btn);
        login.findViewById(R.id.login_btn).performClick();
        Centre.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reward_title_tv) != null);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("新用户奖励", ((TextView) reward.findViewById(R.id.reward_title_tv)).getText().toString());
        reward.dismiss();
        Centre.await(login::isFinishing);
        assertEquals("13700000001", Centre.user().getMobile());
    }

    @Test
    public void passwordLoginSignsTheMemberIn() {
        LoginByValidateCodeActivity code = loginScreen();
        LoginByPassWordActivity login = Centre.click(code, code.findViewById(R.id.login_by_password_tv), LoginByPassWordActivity.class);
        type(login, R.id.mobile_et, "13800000000");
        type(login, R.id.password_et, "123456");
        login.findViewById(R.id.login_btn).performClick();
        Centre.await(login::isFinishing);
        assertEquals("MC10001", Centre.user().getMember_code());
    }

    @Test
    public void loginsRefuseEmptyMalformedOrWrongInputAndUsedUpCodes() throws Exception {
        Looping.server();
        LoginByValidateCodeActivity login = Robolectric.buildActivity(LoginByValidateCodeActivity.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        toast("请输入手机号");
        type(login, R.id.mobile_et, "1380000");
        login.findViewById(R.id.login_btn).performClick();
        toast("手机号格式不正确");
        type(login, R.id.mobile_et, "13700000002");
        login.findViewById(R.id.login_btn).performClick();
        toast("请输入验证码");
        type(login, R.id.validate_code_et, "000000");
        login.findViewById(R.id.login_btn).performClick();
        toast("验证码错误");
        codeFor(login, "13700000002", R.id.validate_code_btn);
        Looping.server().data().getAsJsonArray("smsCodes").get(0).getAsJsonObject().addProperty("expires", 0);
        login.findViewById(R.id.login_btn).performClick();
        toast("验证码已过期，请重新获取");

        LoginByPassWordActivity password = Robolectric.buildActivity(LoginByPassWordActivity.class).setup().get();
        type(password, R.id.mobile_et, "13800000000");
        password.findViewById(R.id.login_btn).performClick();
        toast("请输入密码");
        type(password, R.id.password_et, "654321");
        password.findViewById(R.id.login_btn).performClick();
        toast("账号或密码错误");
        assertTrue(Centre.user().getMember_code() == null || Centre.user().getMember_code().isEmpty());
    }

    @Test
    public void weChatLoginWithoutAMobileBindsOneButNotAMobileAlreadyBound() throws Exception {
        LoginByValidateCodeActivity login = loginScreen();
        login.findViewById(R.id.weichatThirhLogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Field f = LoginActivity.class.getDeclaredField("listener");
        f.setAccessible(true);
        HashMap<String, Object> weChat = new HashMap<>();
        weChat.put("uid", "wx-x");
        weChat.put("type", 2);
        weChat.put("member_name", "微信新用户");
        weChat.put("head_pic", "");
        weChat.put("sex", 1);
        weChat.put("openid", "o-x");
        ((LoginUtil.LoginListener) f.get(null)).onComplete(2, weChat);
        BindMobileNewActivity bind = Centre.next(login, BindMobileNewActivity.class); // 510: no account has this WeChat yet
        assertTrue(bind.getIntent().getStringExtra("data").contains("wx-x"));

        codeFor(bind, "13900000000", R.id.validate_code_btn);
        bind.findViewById(R.id.bind_btn).performClick();
        Centre.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog bound = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) bound.findViewById(android.R.id.message)).getText().toString().contains("该手机号已经被绑定"));
        bound.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("wx-demo-uid", member(2).get("wx").getAsString());

        Thread.sleep(1100); // the code and bind buttons take one click a second
        codeFor(bind, "13700000003", R.id.validate_code_btn);
        bind.findViewById(R.id.bind_btn).performClick();
        Centre.await(bind::isFinishing);
        assertEquals("13700000003", Centre.user().getMobile());
        assertEquals("wx-x", Centre.user().getWx());
    }

    @Test
    public void forgottenPasswordIsSetAgainByCode() {
        LoginByValidateCodeActivity code = loginScreen();
        LoginByPassWordActivity login = Centre.click(code, code.findViewById(R.id.login_by_password_tv), LoginByPassWordActivity.class);
        ForgetPasswordNewActivity forget = Centre.click(login, login.findViewById(R.id.forget_password_tv), ForgetPasswordNewActivity.class);
        codeFor(forget, "13800000000", R.id.validate_code_btn);
        type(forget, R.id.psw_1, "654321");
        type(forget, R.id.psw_2, "654320");
        forget.findViewById(R.id.login_btn).performClick();
        toast("请确保两次输入的密码一致");
        type(forget, R.id.psw_2, "654321");
        forget.findViewById(R.id.login_btn).performClick();
        Centre.await(forget::isFinishing);
        assertEquals("654321", member(1).get("password").getAsString());
    }

    @Test
    public void passwordIsChangedByACodeSentToTheMembersMobile() {
        Fragment centre = Centre.openSignedIn();
        PersonalDataActivity data = Centre.click(centre.getActivity(), centre.getView().findViewById(R.id.login_btn), PersonalDataActivity.class);
        ModifyPasswordMobileActivity send = Centre.click(data, data.findViewById(R.id.password_rl), ModifyPasswordMobileActivity.class);
        ChangePswActivity change = Centre.click(send, send.findViewById(R.id.validate_mobile_btn), ChangePswActivity.class);
        type(change, R.id.validate_code_et, code("13800000000"));
        type(change, R.id.psw_1, "abcdef");
        type(change, R.id.psw_2, "abcdef");
        change.findViewById(R.id.login_btn).performClick();
        Centre.await(send::isFinishing);
        assertTrue(change.isFinishing());
        assertEquals("abcdef", member(1).get("password").getAsString());
    }

    @Test
    public void mobileIsChangedByACodeSentToTheNewOne() {
        Fragment centre = Centre.openSignedIn();
        PersonalDataActivity data = Centre.click(centre.getActivity(), centre.getView().findViewById(R.id.login_btn), PersonalDataActivity.class);
        BindingMobileActivity change = Centre.click(data, data.findViewById(R.id.mobile_rl), BindingMobileActivity.class);
        codeFor(change, "13700000004", R.id.validate_code_btn);
        change.findViewById(R.id.login_btn).performClick();
        Centre.await(change::isFinishing);
        assertEquals("13700000004", Centre.user().getMobile());
        assertEquals("13700000004", member(1).get("mobile").getAsString());
    }

    @Test
    public void anExpiredSessionIsClearedAndTheMemberCentreOpens() {
        Looping.server();
        Centre.signIn("dead");
        BindingMobileActivity change = Robolectric.buildActivity(BindingMobileActivity.class).setup().get();
        codeFor(change, "13700000005", R.id.validate_code_btn);
        change.findViewById(R.id.login_btn).performClick();
        toast("用户信息过期，请重新登录");
        assertEquals("", Centre.user().getMember_code() == null ? "" : Centre.user().getMember_code());
        Centre.next(change, UserCenterActivity.class);

        Centre.signIn("dead");
        PcFeedInfoActivity feedback = Robolectric.buildActivity(PcFeedInfoActivity.class).setup().get();
        type(feedback, R.id.yijiantext, "很好用");
        feedback.findViewById(R.id.tijiao).performClick();
        toast("用户信息过期，请重新登录");
        Centre.next(feedback, UserCenterActivity.class);
        assertTrue(Centre.user().getToken() == null || Centre.user().getToken().isEmpty());
    }
}
