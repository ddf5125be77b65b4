package com.pelnelix.ventures.usercenter;

import static com.pelnelix.ventures.usercenter.Centre.code;
import static com.pelnelix.ventures.usercenter.Centre.member;
import static com.pelnelix.ventures.usercenter.Centre.tap;
import static com.pelnelix.ventures.usercenter.Centre.toast;
import static com.pelnelix.ventures.usercenter.Centre.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.pelnelix.ventures.share.login.LoginActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.view.BindMobileNewActivity;
import com.pelnelix.ventures.usercenter.view.BindingMobileActivity;
import com.pelnelix.ventures.usercenter.view.ChangePswActivity;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.view.ForgetPasswordNewActivity;
import com.pelnelix.ventures.usercenter.view.PcAboutActivity;
import com.pelnelix.ventures.usercenter.view.PcBindingThirdAccoutActivity;
import com.pelnelix.ventures.usercenter.view.PcFeedInfoActivity;
import com.pelnelix.ventures.usercenter.view.PcMianzheshenminActivity;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void tearDown() {
        Looping.stopServer();
    }

    private static LoginByValidateCodeActivity loginScreen() {
        Centre.open();
        return Centre.fromTab(R.id.login_btn, LoginByValidateCodeActivity.class);
    }

    /** Types the mobile, asks for a code and types the code the stand-in sent. */
    private static void codeFor(Activity a, String mobile) {
        type(a, R.id.mobile_et, mobile);
        tap(a, R.id.validate_code_btn);
        Centre.await(() -> code(mobile) != null);
        type(a, R.id.validate_code_et, code(mobile));
    }

    @Test
    public void codeLoginRegistersANewMobileWithTheNewUserReward() {
        LoginByValidateCodeActivity login = loginScreen();
        codeFor(login, "13700000001");
        tap(login, R.id.login_btn);
        Dialog reward = Centre.reward();
        assertEquals("新用户奖励", Centre.text(reward, R.id.reward_title_tv));
        reward.dismiss();
        Centre.await(login::isFinishing);
        assertEquals("13700000001", Centre.user().getMobile());
    }

    @Test
    public void passwordLoginSignsTheMemberIn() {
        LoginByValidateCodeActivity code = loginScreen();
        LoginByPassWordActivity login = Centre.click(code, R.id.login_by_password_tv, LoginByPassWordActivity.class);
        type(login, R.id.mobile_et, "13800000000");
        type(login, R.id.password_et, "123456");
        tap(login, R.id.login_btn);
        Centre.await(login::isFinishing);
        assertEquals("MC10001", Centre.user().getMember_code());
    }

    @Test
    public void loginsRefuseEmptyMalformedOrWrongInputAndUsedUpCodes() throws Exception {
        Looping.server();
        LoginByValidateCodeActivity login = Robolectric.buildActivity(LoginByValidateCodeActivity.class).setup().get();
        tap(login, R.id.login_btn);
        toast("请输入手机号");
        type(login, R.id.mobile_et, "1380000");
        tap(login, R.id.login_btn);
        toast("手机号格式不正确");
        type(login, R.id.mobile_et, "13700000002");
        tap(login, R.id.login_btn);
        toast("请输入验证码");
        type(login, R.id.validate_code_et, "000000");
        tap(login, R.id.login_btn);
        toast("验证码错误");
        codeFor(login, "13700000002");
        Looping.server().data().getAsJsonArray("smsCodes").get(0).getAsJsonObject().addProperty("expires", 0);
        tap(login, R.id.login_btn);
        toast("验证码已过期，请重新获取");

        LoginByPassWordActivity password = Robolectric.buildActivity(LoginByPassWordActivity.class).setup().get();
        type(password, R.id.mobile_et, "13800000000");
        tap(password, R.id.login_btn);
        toast("请输入密码");
        type(password, R.id.password_et, "654321");
        tap(password, R.id.login_btn);
        toast("账号或密码错误");
        assertTrue(Centre.signedOut());
    }

    @Test
    public void weChatLoginWithoutAMobileBindsOneButNotAMobileAlreadyBound() throws Exception {
        LoginByValidateCodeActivity login = loginScreen();
        tap(login, R.id.weichatThirhLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Centre.weChat("wx-x", "微信新用户");
        BindMobileNewActivity bind = Centre.next(login, BindMobileNewActivity.class); // 510: no account has this WeChat yet
        assertTrue(bind.getIntent().getStringExtra("data").contains("wx-x"));

        codeFor(bind, "13900000000");
        tap(bind, R.id.bind_btn);
        Centre.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog bound = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) bound.findViewById(android.R.id.message)).getText().toString().contains("该手机号已经被绑定"));
        bound.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("wx-demo-uid", member(2).get("wx").getAsString());

        Thread.sleep(1100); // the code and bind buttons take one click a second
        codeFor(bind, "13700000003");
        tap(bind, R.id.bind_btn);
        Centre.await(bind::isFinishing);
        assertEquals("13700000003", Centre.user().getMobile());
        assertEquals("wx-x", Centre.user().getWx());
    }

    @Test
    public void forgottenPasswordIsSetAgainByCode() {
        LoginByValidateCodeActivity code = loginScreen();
        LoginByPassWordActivity login = Centre.click(code, R.id.login_by_password_tv, LoginByPassWordActivity.class);
        ForgetPasswordNewActivity forget = Centre.click(login, R.id.forget_password_tv, ForgetPasswordNewActivity.class);
        codeFor(forget, "13800000000");
        type(forget, R.id.psw_1, "654321");
        type(forget, R.id.psw_2, "654320");
        tap(forget, R.id.login_btn);
        toast("请确保两次输入的密码一致");
        type(forget, R.id.psw_2, "654321");
        tap(forget, R.id.login_btn);
        Centre.await(forget::isFinishing);
        assertEquals("654321", member(1).get("password").getAsString());
    }

    @Test
    public void passwordIsChangedByACodeSentToTheMembersMobile() {
        Centre.openSignedIn();
        PersonalDataActivity data = Centre.fromTab(R.id.login_btn, PersonalDataActivity.class);
        ModifyPasswordMobileActivity send = Centre.click(data, R.id.password_rl, ModifyPasswordMobileActivity.class);
        ChangePswActivity change = Centre.click(send, R.id.validate_mobile_btn, ChangePswActivity.class);
        JsonArray codes = Looping.server().data().getAsJsonArray("smsCodes");
        assertEquals(TMUCConstant.ValidateCodeType.TYPE_MODIFY_PASSWORD, codes.get(codes.size() - 1).getAsJsonObject().get("state").getAsInt());
        type(change, R.id.validate_code_et, code("13800000000"));
        type(change, R.id.psw_1, "abcdef");
        type(change, R.id.psw_2, "abcdef");
        tap(change, R.id.login_btn);
        Centre.await(send::isFinishing);
        assertTrue(change.isFinishing());
        assertEquals("abcdef", member(1).get("password").getAsString());
    }

    @Test
    public void mobileIsChangedByACodeSentToTheNewOne() {
        Centre.openSignedIn();
        PersonalDataActivity data = Centre.fromTab(R.id.login_btn, PersonalDataActivity.class);
        BindingMobileActivity change = Centre.click(data, R.id.mobile_rl, BindingMobileActivity.class);
        codeFor(change, "13700000004");
        tap(change, R.id.login_btn);
        Centre.await(change::isFinishing);
        assertEquals("13700000004", Centre.user().getMobile());
        assertEquals("13700000004", member(1).get("mobile").getAsString());
    }

    @Test
    public void anExpiredSessionIsClearedAndTheMemberCentreOpens() {
        Looping.server();
        Centre.signIn("dead");
        BindingMobileActivity change = Robolectric.buildActivity(BindingMobileActivity.class).setup().get();
        codeFor(change, "13700000005");
        tap(change, R.id.login_btn);
        toast("用户信息过期，请重新登录");
        assertTrue(Centre.signedOut());
        Centre.next(change, UserCenterActivity.class);

        Centre.signIn("dead");
        PcFeedInfoActivity feedback = Robolectric.buildActivity(PcFeedInfoActivity.class).setup().get();
        type(feedback, R.id.yijiantext, "很好用");
        tap(feedback, R.id.tijiao);
        toast("用户信息过期，请重新登录");
        Centre.next(feedback, UserCenterActivity.class);
        assertTrue(Centre.signedOut());
    }

    /** The screen an implicit action of the app's web pages (TMController) opens. */
    private static <T extends Activity> T byAction(String action, Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication().getPackageName() + action);
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void article(PcMianzheshenminActivity page, String title) {
        WebView web = page.findViewById(R.id.about_us_content_tv);
        Centre.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>" + title + "</h3>"));
        assertEquals(title, Centre.text(page, R.id.title_tv));
    }

    @Test
    public void privacyDisclaimerAndAboutPagesShowTheServersArticles() {
        LoginByValidateCodeActivity login = loginScreen();
        article(Centre.click(login, R.id.validate_privacy_agreemen_yinshi, PcMianzheshenminActivity.class), "隐私政策");
        article(Centre.click(login, R.id.validate_privacy_agreement, PcMianzheshenminActivity.class), "免责声明");
        PcAboutActivity about = Centre.fromTab(R.id.about_us_rl_new, PcAboutActivity.class);
        article(Centre.click(about, R.id.aboutus, PcMianzheshenminActivity.class), "关于我们");
    }

    @Test
    public void webPagesOpenTheMemberCentreAndMobileBindingWithItsPrivacyAgreement() {
        Centre.open(); // the splash keeps the app config
        Centre.signIn("seed-session-token");
        UserCenterActivity centre = byAction(".usercenter.UCMain", UserCenterActivity.class);
        assertEquals("u13800000000", Centre.text(centre, R.id.nick_name_tv));
        tap(centre, R.id.logout_rl);
        assertTrue(Centre.signedOut());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.login_btn).getVisibility());
        Centre.click(centre, R.id.login_btn, LoginByValidateCodeActivity.class);

        BindingMobileActivity bind = byAction(".usercenter.bindingMobile", BindingMobileActivity.class);
        PrivacyAgreementActivity privacy = Centre.click(bind, R.id.validate_privacy_agreement, PrivacyAgreementActivity.class);
        assertEquals("http://127.0.0.1:8085/h5/privacy.html", shadowOf((WebView) privacy.findViewById(R.id.main_webview)).getLastLoadedUrl());
    }

    @Test
    public void weChatIsBoundWithItsFirstTimePointsButNotOneOfAnotherMemberAndUnbound() throws Exception {
        Centre.openSignedIn();
        PersonalDataActivity data = Centre.fromTab(R.id.login_btn, PersonalDataActivity.class);
        Centre.await(() -> MemberInfo.getInstance().getPointConfig().getWx() > 0);
        PcBindingThirdAccoutActivity third = Centre.click(data, R.id.third_platform_binding, PcBindingThirdAccoutActivity.class);
        SwitchCompat weChat = third.findViewById(R.id.wechat_switch);
        assertEquals("+10", Centre.text(third, R.id.wechat_point));
        weChat.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        Centre.weChat("wx-demo-uid", "微信用户");
        toast("该微信账号已绑定其他用户");
        assertFalse(weChat.isChecked());

        weChat.performClick();
        Centre.weChat("wx-y", "羌寨微信");
        Dialog reward = Centre.reward();
        assertEquals("绑定成功", Centre.text(reward, R.id.reward_title_tv));
        assertEquals("+10 积分", Centre.text(reward, R.id.reward_point_tv));
        Centre.await(() -> "羌寨微信".equals(Centre.text(third, R.id.wx_bind_name)));
        assertTrue(weChat.isChecked());
        assertEquals("wx-y", member(1).get("wx").getAsString());
        assertEquals("wx-y", Centre.user().getWx());

        weChat.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Centre.await(() -> "未绑定".equals(Centre.text(third, R.id.wx_bind_name)));
        assertFalse(weChat.isChecked());
        assertEquals("", member(1).get("wx").getAsString());
    }
}
