/*
 * Shows the member centre: a header with the logged-in user's nickname and avatar, or a login
 * button when nobody is logged in, plus settings rows for font size, push, night mode, clearing
 * the cache and logging out. Settings are read from and written straight to TMSharedPUtil, so the
 * screen holds no state of its own beyond cached views. The header is rebuilt by showMemberInfo,
 * which runs once from onCreate and again on every ModifyMemberSuccessEvent, including the one
 * logout posts itself. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. Rows use one-second throttled click streams, and the font picker is built on first
 * use.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMCacheManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 个人中心页面 ，用户功能都在这里
 */
public class UserCenterActivity extends TMActivity {

    //登录按钮（未登录）
    private Button loginBtn;
    //个人信息布局
    private RelativeLayout personalDataRl;
    //退出按钮布局
    private RelativeLayout logoutRl;
    //昵称
    private TextView nickNameTv;
    //头像
    private ImageView avatarIv;

    //设置部分视图
    //字体大小布局
    private RelativeLayout fontSizeRl;
    //字体大小
    private TextView fontSizeTv;
    //清除缓存布局
    private RelativeLayout clearCacheRl;
    //缓存大小
    private TextView cacheSizeTv;
    //推送开关
    private Switch pushSw;
    //夜间模式开关
    private Switch nightSw;

    //弹窗
    //字体大小数据
    private List<String> fontSize;
    /**
     * Built lazily on the first font-size tap and then reused, so its colours reflect the theme
     * mode at that moment.
     */
    private OptionsPickerView fontSizePickerView;

    /**
     * Refreshed on each showMemberInfo call; null or a member_id of zero or less counts as logged
     * out.
     */
    private TMUser tmUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_bk);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ((TextView) findViewById(R.id.title_tv)).setText("会员中心");
        loginBtn = (Button) findViewById(R.id.login_btn);
        personalDataRl = (RelativeLayout) findViewById(R.id.personal_data_rl);
        logoutRl = (RelativeLayout) findViewById(R.id.logout_rl);
        nickNameTv = (TextView) findViewById(R.id.nick_name_tv);
        avatarIv = (ImageView) findViewById(R.id.avatar_iv);
        fontSizeTv = (TextView) findViewById(R.id.font_size_tv);
        fontSizeRl = (RelativeLayout) findViewById(R.id.font_size_rl);
        clearCacheRl = (RelativeLayout) findViewById(R.id.clear_cache_rl);
        cacheSizeTv = (TextView) findViewById(R.id.cache_size_tv);
        pushSw = (Switch) findViewById(R.id.push_sw);
        nightSw = (Switch) findViewById(R.id.night_sw);

        // The order of this resource array must match the index-to-size mapping used here and in
        // the picker listener.
        fontSize = Arrays.asList(getResources().getStringArray(R.array.font_size));
        int size = TMSharedPUtil.getTMFontSize(this);
        // Stored size 16 shows entry 0, 14 shows entry 1, 18 shows entry 2; any other stored value
        // leaves the text the layout set.
        if (size == 16) {
            fontSizeTv.setText(fontSize.get(0));
        } else if (size == 14) {
            fontSizeTv.setText(fontSize.get(1));
        } else if (size == 18) {
            fontSizeTv.setText(fontSize.get(2));
        }
        pushSw.setChecked(TMSharedPUtil.getTMPush(this));
        nightSw.setChecked(TMSharedPUtil.getTMNight(this));
        // Syncs the theme manager with the stored night flag before any listener or picker reads
        // the current mode.
        TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(this) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);

        // Listeners are attached after setChecked, so restoring the saved states does not fire
        // them and write the values back.
        pushSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TMSharedPUtil.saveTMPush(UserCenterActivity.this, b);
            }
        });

        nightSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TMSharedPUtil.saveTMNight(UserCenterActivity.this, b);
                // The new mode is the opposite of the current mode, not taken from b; it tracks
                // the switch only because the mode was synced to the stored flag on start.
                TMThemeManager.setThemeMode(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
            }
        });

        // Called directly with a null event; the method never reads its argument.
        showMemberInfo(null);

        //监听
        RxView.clicks(loginBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                login();
            }
        });
        // Each row uses throttleFirst of one second, so only the first tap in any one-second
        // window acts; e.g. three quick taps open the picker once.
        RxView.clicks(fontSizeRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                initFontSizePickerView();
            }
        });
        RxView.clicks(clearCacheRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Clears the cache, then refreshes the size label.
                clearCache();
            }
        });
        RxView.clicks(logoutRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                logout();
            }
        });
        // The cache label is filled here and updated again only after a clear.
        showCacheSize();
    }

    @Override
    public void onClick(View v) {
        // The back area closes the screen; other clicks are ignored.
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }


    /**
     * Describe:显示用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {
        // Reads the user anew each time, so any ModifyMemberSuccessEvent, including the one logout
        // posts, redraws the header from storage.
        tmUser = TMSharedPUtil.getTMUser(this);
        // Logged-out branch: hides logout, shows the login button and resets the avatar.
        if (tmUser == null || tmUser.getMember_id() <= 0) {
            logoutRl.setVisibility(View.GONE);
            nickNameTv.setText(getString(R.string.common_not_login));
            loginBtn.setVisibility(View.VISIBLE);
            // RxView.clicks installs the view's click listener, so this newer binding replaces an
            // earlier personalData one; the empty consumer makes taps on the header do nothing
            // while logged out.
            RxView.clicks(personalDataRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                }
            });
            avatarIv.setImageResource(R.drawable.uc_ic_setting_default_avatar);
        } else {
            logoutRl.setVisibility(View.VISIBLE);
            // Falls back to the mobile number when the member name is null or empty.
            nickNameTv.setText(TextUtils.isEmpty(tmUser.getMember_name()) ? tmUser.getMobile() : tmUser.getMember_name());
            loginBtn.setVisibility(View.GONE);
            RxView.clicks(personalDataRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    personalData();
                }
            });
            // Only loads when a picture URL exists; otherwise the avatar keeps whatever image it
            // already shows.
            if(!TextUtils.isEmpty(tmUser.getHead_pic()))
            Glide.with(this).load(tmUser.getHead_pic()).into(avatarIv);
        }
    }

    /**
     * Describe:执行登出
     */
    private void logout() {
        //清除用户信息
        TMSharedPUtil.clearTMUser(this);
        //通知用户登出
        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
    }

    /**
     * Describe:登录点击事件
     */
    private void login() {
        // This class refreshes the header only through ModifyMemberSuccessEvent, not on returning
        // from this screen.
        startActivity(new Intent(UserCenterActivity.this, LoginByValidateCodeActivity.class));
    }

    /**
     * Describe:个人资料点击事件
     */
    private void personalData() {
        // Opens the profile editor; reachable only while logged in because of the header binding
        // above.
        startActivity(new Intent(UserCenterActivity.this, PersonalDataActivity.class));
    }

    /**
     * Describe:字体大小滚轮弹窗
     */
    private void initFontSizePickerView() {
        // Building happens once; later theme changes do not recolour an existing picker.
        if (fontSizePickerView == null) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View view) {
                    // options1 indexes fontSize; e.g. choosing index 2 shows the third entry and
                    // saves 18.
                    fontSizeTv.setText(fontSize.get(options1));
                    // Stays 16 if the index falls outside 0 to 2.
                    int size = 16;
                    switch (options1) {
                        case 0:
                            size = 16;
                            break;
                        case 1:
                            size = 14;
                            break;
                        case 2:
                            size = 18;
                            break;
                    }
                    TMSharedPUtil.saveTMFontSize(UserCenterActivity.this, size);
                }
            }).setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("设置字体")
                    .setSubCalSize(18)
                    .setTitleSize(20)
                    .setTextColorCenter(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_center_text_color : R.color.wheel_center_text_color_night))
                    .setTitleColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_title_color : R.color.wheel_title_color_night))
                    .setSubmitColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_btn_color : R.color.wheel_btn_color_night))
                    .setCancelColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_btn_color : R.color.wheel_btn_color_night))
                    .isCenterLabel(false)
                    .setOutSideCancelable(false)
                    .setBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .setTitleBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night));
            // Caches the picker so later taps skip the builder.
            fontSizePickerView = builder.build();
            // The wheel shows the same list the label texts come from, keeping index and text in
            // step.
            fontSizePickerView.setPicker(fontSize);
        }
        // Shown on every tap, whether just built or reused.
        fontSizePickerView.show();
    }

    /**
     * Describe:清空缓存
     */
    private void clearCache() {
        // The label is re-read afterwards rather than set to zero, so it shows what remains.
        TMCacheManager.clearAllCache(this);
        showCacheSize();
    }

    /**
     * Describe:查询缓存大小
     */
    private void showCacheSize() {
        //显示缓存大小信息
        try {
            // Any exception is swallowed and the label keeps its previous text.
            cacheSizeTv.setText(TMCacheManager.getTotalCacheSize(this));
        } catch (Exception e) {

        }
    }

    @Override
    protected void initTheme() {
        // Base theming runs first; this method then colours the page's own containers.
        super.initTheme();
        LinearLayout basicsLl = (LinearLayout) findViewById(R.id.basics_ll);
        RelativeLayout baseHeaderRl = (RelativeLayout) findViewById(R.id.base_header_rl);
        LinearLayout itemOneLl = (LinearLayout) findViewById(R.id.item_one_ll);
        LinearLayout itemTwoLl = (LinearLayout) findViewById(R.id.item_two_ll);
        TextView line1Tv = (TextView) findViewById(R.id.line1_tv);
        TextView line2Tv = (TextView) findViewById(R.id.line2_tv);
        TextView line3Tv = (TextView) findViewById(R.id.line3_tv);
        TextView line4Tv = (TextView) findViewById(R.id.line4_tv);
        TextView line5Tv = (TextView) findViewById(R.id.line5_tv);
        TextView line6Tv = (TextView) findViewById(R.id.line6_tv);
        // Each colour id is passed through TMThemeManager.getCurrentThemeRes for the current theme
        // before being resolved.
        basicsLl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.basics_bg_color)));
        baseHeaderRl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.user_head_bg_color)));
        itemOneLl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.item_bg_color)));
        itemTwoLl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.item_bg_color)));
        // Relies on logoutRl and personalDataRl having been assigned in onCreate; the other views
        // are looked up locally.
        logoutRl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.item_bg_color)));
        personalDataRl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.user_head_bg_color)));
        // All six divider views get the same line colour.
        line1Tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.line_color)));
        line2Tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.line_color)));
        line3Tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.line_color)));
        line4Tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.line_color)));
        line5Tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.line_color)));
        line6Tv.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.line_color)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in onCreate so the bus no longer holds this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
