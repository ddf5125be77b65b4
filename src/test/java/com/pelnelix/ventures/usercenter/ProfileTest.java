package com.pelnelix.ventures.usercenter;

import static com.pelnelix.ventures.usercenter.Centre.count;
import static com.pelnelix.ventures.usercenter.Centre.member;
import static com.pelnelix.ventures.usercenter.Centre.tap;
import static com.pelnelix.ventures.usercenter.Centre.row;
import static com.pelnelix.ventures.usercenter.Centre.toast;
import static com.pelnelix.ventures.usercenter.Centre.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.view.PcAboutActivity;
import com.pelnelix.ventures.usercenter.view.PcFeedInfoActivity;
import com.pelnelix.ventures.usercenter.view.PcUserCollectionWebActivity;
import com.pelnelix.ventures.usercenter.view.PcUserHistoryActivity;
import com.pelnelix.ventures.usercenter.view.PcWeiduNewActivity;
import com.pelnelix.ventures.usercenter.view.UserCollectionActivity;
import com.pelnelix.ventures.tm_discover.DiscoverTest;
import com.pelnelix.ventures.zshnmlayhk.Looping;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @After
    public void tearDown() {
        Looping.stopServer();
    }

    private static <T extends Activity> T fromCentre(int row, Class<T> type) {
        Centre.openSignedIn();
        return Centre.fromTab(row, type);
    }

    private PersonalDataActivity personalData() {
        PersonalDataActivity data = fromCentre(R.id.login_btn, PersonalDataActivity.class);
        Centre.await(() -> MemberInfo.getInstance().getIsCertification() == 0); // the centre has read member 1
        return data;
    }

    private static File png() throws Exception {
        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        return f;
    }

    private static Intent picked() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png().getPath());
        return new Intent().putStringArrayListExtra("select_result", paths);
    }

    /** Takes the district the city picker offers first. */
    private static void pickDistrict(Activity edit) {
        tap(edit, R.id.district);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Centre.idle();
    }

    /** Member 1's items in the stand-in's list, leaving out deleted ones. */
    private static int live(String key) {
        int n = 0;
        for (JsonElement e : Looping.server().data().getAsJsonArray(key)) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (o.get("member_id").getAsInt() == 1 && (!o.has("status") || o.get("status").getAsInt() == 1)) n++;
        }
        return n;
    }

    @Test
    public void nicknameAndCroppedAvatarAreSavedAndLogoutForgetsTheUser() throws Exception {
        PersonalDataActivity data = personalData();
        tap(data, R.id.nick_name_rl);
        AlertDialog nick = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nick.findViewById(R.id.diglog_nick_name_et)).setText("羌山客");
        nick.findViewById(R.id.btn_dialog_confirm).performClick();
        Centre.await(() -> "羌山客".equals(Centre.user().getMember_nickname()));
        assertEquals("羌山客", member(1).get("member_nickname").getAsString());

        data.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra("com.kevin.crop.OutputUri", Uri.fromFile(png())));
        Centre.await(() -> Centre.user().getHead_pic() != null);
        assertTrue(Centre.user().getHead_pic().startsWith("/uploads/"));
        assertEquals(Centre.user().getHead_pic(), member(1).get("head_pic").getAsString());

        tap(data, R.id.logout_rl);
        assertTrue(data.isFinishing());
        assertTrue(Centre.signedOut());
    }

    @Test
    public void addressIsAddedAndDeleted() {
        PersonalDataActivity data = personalData();
        UserAddressSettingActivity list = Centre.click(data, R.id.address_rl, UserAddressSettingActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        Centre.await(() -> count(rows) == 1);
        UserAddressEditActivity edit = Centre.click(list, R.id.add_address_tv, UserAddressEditActivity.class);
        type(edit, R.id.name, "李四");
        type(edit, R.id.mobile, "13900000000");
        type(edit, R.id.details, "新街8号");
        pickDistrict(edit);
        tap(edit, R.id.save_tv);
        Centre.await(edit::isFinishing);
        assertEquals(2, live("ucAddresses"));
        Centre.await(() -> count(rows) == 2);

        row(rows, 1).findViewById(R.id.delete_tv).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Centre.idle();
        Centre.await(() -> count(rows) == 1);
        assertEquals(1, live("ucAddresses"));
    }

    @Test
    public void realNameIsSentWithTwoUploadedPhotos() throws Exception {
        PersonalDataActivity data = personalData();
        UserAuthActivity auth = Centre.click(data, R.id.authentication_rl, UserAuthActivity.class);
        String front = MemberInfo.getInstance().getPicIdcardZ(), back = MemberInfo.getInstance().getPicIdcardF();
        auth.onActivityResult(1, Activity.RESULT_OK, picked());
        auth.onActivityResult(2, Activity.RESULT_OK, picked());
        MemberInfo info = MemberInfo.getInstance();
        Centre.await(() -> info.getPicIdcardZ() != null && !info.getPicIdcardZ().equals(front) && info.getPicIdcardF() != null && !info.getPicIdcardF().equals(back));
        type(auth, R.id.name_tv, "张三");
        type(auth, R.id.idcard_tv, "11010519491231002X");
        tap(auth, R.id.save_tv);
        Centre.await(auth::isFinishing);
        assertEquals(2, member(1).get("is_certification").getAsInt());
        assertTrue(member(1).get("pic_idcard_f").getAsString().startsWith("/uploads/"));
    }

    @Test
    public void formsRefuseEmptyOrMalformedFields() {
        PersonalDataActivity data = personalData();
        tap(data, R.id.nick_name_rl);
        AlertDialog nick = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nick.findViewById(R.id.diglog_nick_name_et)).setText(" ");
        nick.findViewById(R.id.btn_dialog_confirm).performClick();
        toast("请输入昵称");
        tap(data, R.id.channel_rl);
        AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
        invite.findViewById(R.id.btn_dialog_confirm).performClick();
        toast("请输入邀请码");

        UserAddressEditActivity edit = Robolectric.buildActivity(UserAddressEditActivity.class).setup().get();
        tap(edit, R.id.save_tv);
        toast("请输入姓名");
        type(edit, R.id.name, "李四");
        type(edit, R.id.mobile, "1390000000");
        tap(edit, R.id.save_tv);
        toast("请输入11位手机号");
        type(edit, R.id.mobile, "13900000000");
        tap(edit, R.id.save_tv);
        toast("请选择地区");
        pickDistrict(edit);
        tap(edit, R.id.save_tv);
        toast("请输入详细地址");

        UserAuthActivity auth = Robolectric.buildActivity(UserAuthActivity.class).setup().get();
        tap(auth, R.id.save_tv);
        toast("请输入姓名");
        type(auth, R.id.name_tv, "张三");
        type(auth, R.id.idcard_tv, "1101051949X231002X");
        tap(auth, R.id.save_tv);
        toast("请输入正确的18位身份证号");
        type(auth, R.id.idcard_tv, "110105194912310021");
        tap(auth, R.id.save_tv);
        toast("请输入正确的18位身份证号");
        assertEquals(1, live("ucAddresses"));
        assertEquals(0, member(1).get("is_certification").getAsInt());
        assertEquals("Default", member(1).get("channel_sources").getAsString());
    }

    @Test
    public void pickedSexAndBirthdayAreSavedAndTheFirstBirthdayEarnsPoints() {
        PersonalDataActivity data = personalData();
        tap(data, R.id.sex_rl);
        Centre.pick(1);
        Centre.await(() -> "2".equals(member(1).get("sex").getAsString()) && "2".equals(Centre.user().getSex()));
        assertEquals("女", Centre.text(data, R.id.sex_tv));
        assertEquals("+5", Centre.text(data, R.id.birthday_hint_point_tv));
        tap(data, R.id.birthday_rl);
        Centre.pick(1990, 4, 1);
        assertEquals("+5 积分", Centre.text(Centre.reward(), R.id.reward_point_tv));
        assertEquals("1990-05-01", member(1).get("birthday").getAsString());
        assertEquals(125, member(1).get("point").getAsInt());
        assertEquals("1990-05-01", Centre.user().getBirthday());
        assertEquals("1990-05-01", Centre.text(data, R.id.birthday_tv));
    }

    @Test
    public void inviteCodeIsSavedAndShown() {
        PersonalDataActivity data = personalData();
        assertEquals("请输入邀请码", Centre.text(data, R.id.channel_tv)); // "Default" counts as none
        tap(data, R.id.channel_rl);
        AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) invite.findViewById(R.id.diglog_nick_name_et)).setText(" QX2024 ");
        invite.findViewById(R.id.btn_dialog_confirm).performClick();
        Centre.await(() -> "QX2024".equals(Centre.text(data, R.id.channel_tv)));
        assertEquals("QX2024", member(1).get("channel_sources").getAsString());
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[4096]);
        View tab = Centre.open().getView();
        TextView size = tab.findViewById(R.id.cache_size_tv);
        Centre.await(() -> size.getText().toString().endsWith("KB"));
        tab.findViewById(R.id.clear_cache_rl).performClick();
        Centre.await(() -> "0B".equals(size.getText().toString()));
        assertFalse(junk.exists());
    }

    @Test
    public void advertOpensItsPageFromTheServer() {
        Fragment centre = Centre.open();
        ViewPager adverts = (ViewPager) ((ViewGroup) centre.getView().findViewById(R.id.new_user_center_banner)).getChildAt(0);
        Centre.await(() -> adverts.getAdapter() != null && adverts.getAdapter().getCount() == 2);
        Centre.layout(adverts);
        adverts.getChildAt(0).performClick();
        UserCenterAdvActivity adv = Centre.next(centre.getActivity(), UserCenterAdvActivity.class);
        Looping.runUntil(() -> false, 300);
        assertEquals("http://127.0.0.1:8085/uc/page/adv1.html", shadowOf(DiscoverTest.webView(adv.findViewById(R.id.fragment_web))).getLastLoadedUrl());
    }

    @Test
    public void dailySignInRewardsTheNextDaysPoints() {
        MemberSignInActivity sign = fromCentre(R.id.sign_in_ll, MemberSignInActivity.class);
        Centre.await(() -> {
            tap(sign, R.id.center_rl);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reward_point_tv) != null;
        });
        Dialog reward = Centre.reward();
        assertEquals("签到成功", Centre.text(reward, R.id.reward_title_tv));
        assertEquals("+10 积分", Centre.text(reward, R.id.reward_point_tv));
        assertEquals(130, member(1).get("point").getAsInt());
    }

    @Test
    public void favouriteOpensItsPageAndHistoryItemIsDeleted() {
        UserCollectionActivity stars = fromCentre(R.id.logined_collect, UserCollectionActivity.class);
        RecyclerView starRows = stars.findViewById(R.id.collection_list);
        Centre.await(() -> count(starRows) == 2);
        row(starRows, 0).performClick();
        PcUserCollectionWebActivity page = Centre.next(stars, PcUserCollectionWebActivity.class);
        assertEquals("http://uc.example/article/1.html", page.getIntent().getStringExtra("paramStr"));

        PcUserHistoryActivity history = Centre.fromTab(R.id.logined_history, PcUserHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.history_rv);
        Centre.await(() -> count(rows) >= 5); // three items under day titles (今天, 一周内, 更早)
        int shown = count(rows);
        tap(history, R.id.title_edit);
        row(rows, 1).performClick();
        tap(history, R.id.delete_tv_2);
        Centre.await(() -> count(rows) < shown);
        assertEquals(2, live("footprints"));
    }

    @Test
    public void videoTabListsOpensAndDeletesStarredVideos() {
        UserCollectionActivity stars = fromCentre(R.id.logined_collect, UserCollectionActivity.class);
        RecyclerView starRows = stars.findViewById(R.id.collection_list);
        Centre.await(() -> count(starRows) == 2);
        ((TabLayout) stars.findViewById(R.id.shouchang_tab_layout)).getTabAt(1).select();
        Centre.await(() -> count(starRows) == 1);
        assertEquals(View.VISIBLE, row(starRows, 0).findViewById(R.id.bofang).getVisibility());
        row(starRows, 0).performClick();
        assertEquals("http://uc.example/article/3.html", Centre.next(stars, PcUserCollectionWebActivity.class).getIntent().getStringExtra("paramStr"));
        tap(stars, R.id.title_edit);
        row(starRows, 0).performClick();
        tap(stars, R.id.delete_tv_2);
        Centre.await(() -> count(starRows) == 0);
        assertEquals(2, live("stars"));
    }

    @Test
    public void messagesListTheBroadcastsAndTheMembersOwn() {
        PcWeiduNewActivity messages = fromCentre(R.id.weidu_new, PcWeiduNewActivity.class);
        ListView list = messages.findViewById(R.id.collection_list);
        Centre.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    }

    @Test
    public void feedbackIsSent() {
        PcAboutActivity about = fromCentre(R.id.about_us_rl_new, PcAboutActivity.class);
        PcFeedInfoActivity feedback = Centre.click(about, R.id.yijianfankui, PcFeedInfoActivity.class);
        type(feedback, R.id.yijiantext, "希望增加夜间模式");
        tap(feedback, R.id.tijiao);
        toast("反馈意见提交成功");
        assertEquals("希望增加夜间模式", Looping.server().data().getAsJsonArray("ucOpinions").get(0).getAsJsonObject().get("message").getAsString());
    }
}
