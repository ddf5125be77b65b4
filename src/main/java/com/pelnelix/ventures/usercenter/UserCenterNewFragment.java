/*
 * Runs the member-center screen, which shows either a logged-out or a logged-in layout depending
 * on the TMUser stored by TMSharedPUtil. It also handles phone and third-party login, persists the
 * settings switches, and shows and clears the cache size. onViewCreated binds every view and click
 * stream first, because showMemberInfo, initTheme and refreshPoint all read those fields and
 * mContentView. showMemberInfo renders the user and requests member info; parsingMessageData
 * stores the reply in the MemberInfo singleton and posts MemberPointChangeEvent, which comes back
 * through EventBus to refreshPoint. Two Handlers move results from the third-party login callback
 * and from the cache-size thread back onto the handler's looper.
 */
package com.pelnelix.ventures.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.tools.TMCacheManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.MemberPointChangeEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.BindMobileNewActivity;
import com.pelnelix.ventures.usercenter.view.PcAboutActivity;
import com.pelnelix.ventures.usercenter.view.PcUserHistoryActivity;
import com.pelnelix.ventures.usercenter.view.PcUserThreeFragmentActivity;
import com.pelnelix.ventures.usercenter.view.PcWeiduNewActivity;
import com.pelnelix.ventures.usercenter.view.UserCollectionActivity;
import com.pelnelix.ventures.usercenter.view.setting.AboutUsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself on the default EventBus for ModifyMemberSuccessEvent and
 * MemberPointChangeEvent. Those events are also posted from within this class (logout,
 * parsingMessageData), so its own actions redraw the screen by going through the bus rather than
 * by direct calls.
 */
public class UserCenterNewFragment extends TMFragment implements View.OnClickListener {
    private static final String TAG = "UserCenterFragment";

    private RelativeLayout backRl;

    /**
     * Becomes true in onActivityCreated and gates setUserVisibleHint, so that visibility callbacks
     * arriving before the views are bound do not reach showMemberInfo.
     */
    private boolean isActivityCreated = false;
    private LinearLayout no_login_collect,no_login_history,logined_collect;
    private RelativeLayout logined_history,about_us_rl_new;
    private LinearLayout one_login,one_logined;
    private LinearLayout loginBtn;
    private ImageView mobile_login;
    private RelativeLayout personalDataRl;
    private RelativeLayout logoutRl;
    private TextView nickNameTv;
    private ImageView avatarIv;
    private RelativeLayout toolsRl;
    private RelativeLayout activityRl;
    private TextView fontSizeTv;
    private RelativeLayout fontSizeRl;
    private RelativeLayout clearCacheRl;
    private TextView cacheSizeTv;
    private TextView versionNameTv;
    private RelativeLayout aboutUsRl;
    private RelativeLayout about_us_rl_new_baoliao;
    private SwitchCompat pushSw;
    private SwitchCompat onlyWiFiLoadImg;
    private SwitchCompat listVideoAutoPlay;
    private int themeColor;
    private int nightThemeColor;
    /**
     * Labels from R.array.font_size; the position of each label is the picker index that
     * onOptionsSelect maps to a pixel size.
     */
    private List<String> fontSize;
    /**
     * Built lazily on the first call to initFontSizePickerView and reused after that, so its
     * colours reflect the theme mode at that first build.
     */
    private OptionsPickerView fontSizePickerView;
    /**
     * Holds the most recent LoginUtil result between onComplete and thirdMHandler; the handler
     * reads whatever the field holds at the moment it runs.
     */
    private HashMap<String, Object> thirdhashMap ;
    private ImageView weichatThirhLogin,qqThirhLogin,weiboThirhLogin;

    private View mContentView;

    private RelativeLayout weidu_new;
    private TextView aboutusrltext;

    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new UserCenterNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center_new, container, false);
    }

    /**
     * The stored user last read by showMemberInfo; a null user or an empty member code means the
     * logged-out layout is shown.
     */
    private TMUser tmUser;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered guard matters because onViewCreated can run again on the same instance
        // when its view is recreated, and EventBus rejects registering a subscriber twice;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // stored theme colour strings must be valid colour strings before this view is created.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(getActivity()));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(getActivity()));

        mContentView = view;

        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleTv.setText("会员中心");
        backRl = view.findViewById(R.id.back_rl);
        backRl.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        // The back row stays GONE unless the arguments carry SHOW_BACK_BUTTON set to true; a
        // missing bundle or a missing key both count as false.
        if (bundle != null && bundle.getBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON)) {
            backRl.setVisibility(View.VISIBLE);
        }

        no_login_collect = (LinearLayout) view.findViewById(R.id.no_login_collect);
        no_login_history = (LinearLayout) view.findViewById(R.id.no_login_history);
        logined_collect = (LinearLayout) view.findViewById(R.id.logined_collect);
        logined_history = (RelativeLayout) view.findViewById(R.id.logined_history);
        about_us_rl_new = (RelativeLayout) view.findViewById(R.id.about_us_rl_new);
        one_login = (LinearLayout) view.findViewById(R.id.one_login);
        one_logined = (LinearLayout) view.findViewById(R.id.one_logined);
        loginBtn = view.findViewById(R.id.login_btn);
        mobile_login = view.findViewById(R.id.mobile_login);
        personalDataRl = view.findViewById(R.id.personal_data_rl);
        logoutRl = view.findViewById(R.id.logout_rl);
        nickNameTv = view.findViewById(R.id.nick_name_tv);
        avatarIv = view.findViewById(R.id.avatar_iv);
        toolsRl = view.findViewById(R.id.tools_rl);
        activityRl = view.findViewById(R.id.activity_rl);
        fontSizeTv = view.findViewById(R.id.font_size_tv);
        fontSizeRl = view.findViewById(R.id.font_size_rl);
        clearCacheRl = view.findViewById(R.id.clear_cache_rl);
        cacheSizeTv = view.findViewById(R.id.cache_size_tv);
        versionNameTv = view.findViewById(R.id.version_name_tv);
        aboutUsRl = view.findViewById(R.id.about_us_rl);
        aboutusrltext = view.findViewById(R.id.about_us_rl_text);
        pushSw = view.findViewById(R.id.push_sw);
        onlyWiFiLoadImg = view.findViewById(R.id.onlyWiFiLoadImg);
        listVideoAutoPlay = view.findViewById(R.id.listVideoAutoPlay);

        weichatThirhLogin = view.findViewById(R.id.weichatThirhLogin);
        qqThirhLogin = view.findViewById(R.id.qqThirhLogin);
        weiboThirhLogin = view.findViewById(R.id.weiboThirhLogin);
        weidu_new = view.findViewById(R.id.weidu_new);
        about_us_rl_new_baoliao = view.findViewById(R.id.about_us_rl_new_baoliao);

        // Arrays.asList gives a fixed-size view of the array, and both the picker options and the
        // label lookup by index use this list.
        fontSize = Arrays.asList(getResources().getStringArray(R.array.font_size));

        // The checked states are restored before the listeners are attached, so loading the saved
        // values does not fire the listeners and write the same values back.
        pushSw.setChecked(TMSharedPUtil.getTMPush(getActivity()));
        onlyWiFiLoadImg.setChecked(TMSharedPUtil.getTMOnlyWiFiLoad(getActivity()));
        listVideoAutoPlay.setChecked(TMSharedPUtil.getTMListVideoAutoPlay(getActivity()));

        pushSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TMSharedPUtil.saveTMPush(getActivity(), isChecked);
            }
        });

        onlyWiFiLoadImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TMSharedPUtil.saveTMOnlyWiFiLoad(getActivity(), isChecked);
            }
        });

        listVideoAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TMSharedPUtil.saveTMListVideoAutoPlay(getActivity(), isChecked);
            }
        });

        // Renders the screen once straight away; later refreshes arrive through EventBus events or
        // setUserVisibleHint.
        showMemberInfo(null);
        // The cache size is computed on a worker thread, so cacheSizeTv stays at its layout text
        // until mHandler delivers the result.
        showCacheSize();

        // throttleFirst lets through only the first click in each one-second window, so a double
        // tap cannot run clearCache, start an activity or send a login request twice; every click
        // stream below uses the same pattern.
        RxView.clicks(clearCacheRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        clearCache();
                    }
                });
        RxView.clicks(loginBtn).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        login();
                    }
                });
        RxView.clicks(mobile_login).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        login();
                    }
                });

        // The integer passed to thirdLoginNew is the login type handed to LoginUtil; type 2, which
        // this button passes, is also the only value for which thirdTMLoginUtilCancel adds openid
        // to the request.
        RxView.clicks(weichatThirhLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        thirdLoginNew(2);
                    }
                });

        RxView.clicks(qqThirhLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        thirdLoginNew(1);
                    }
                });

        RxView.clicks(weiboThirhLogin).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        thirdLoginNew(3);
                    }
                });

        RxView.clicks(logoutRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        logout();
                    }
                });
        RxView.clicks(about_us_rl_new).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToPcAboutActivity();
                    }
                });
        // In the logged-out layout, the history and collection entries only show a toast asking
        // the user to log in first, instead of opening the screens that the logged-in entries
        // open.
        RxView.clicks(no_login_history).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_LONG).show();
                    }
                });
        RxView.clicks(no_login_collect).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_LONG).show();
                    }
                });

        RxView.clicks(logined_history).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToPcUserHistoryActivity();
                    }
                });
        RxView.clicks(logined_collect).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToUserCollectionActivity();
                    }
                });
        RxView.clicks(weidu_new).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToPcWeiduNewActivity();
                    }
                });
        RxView.clicks(about_us_rl_new_baoliao).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToPcUserThreeFragmentActivity();
                    }
                });


    }

    @Override
    public void onStart() {
        super.onStart();
        // isAdded keeps getActivity from being used after the fragment has been detached, since
        // the theme mode is read from preferences through it.
        if (isAdded()) {
            TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(getActivity()) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
            onThemeChanged();
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Message what 0 is the only case handled; it sends the stored
     * thirdhashMap to the server login.
     */
    @SuppressLint("HandlerLeak")
    private Handler thirdMHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    thirdTMLoginUtilCancel(thirdhashMap);
                    break;
            }
        }
    };
    /**
     * LoginUtil performs the platform authorisation. On success the platform data is not used
     * inside the callback: it is stored in thirdhashMap and a message is sent, so the server
     * request starts from thirdMHandler's looper.
     */
    private void thirdLoginNew(int loginType){
        //登录
        LoginUtil.Login(loginType, getActivity(), new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int type, HashMap<String, Object> hashMap) {

                // The map is passed through the field rather than in msg.obj, so handleMessage
                // takes it from thirdhashMap.
                thirdhashMap = hashMap;
                Message msg = new Message();
                msg.what = 0;
                thirdMHandler.sendMessage(msg);

            }

            @Override
            public void onError(int errorcode, String msg) {
                // Platform errors and cancellations end here with a short toast; thirdhashMap and
                // the stored user are left unchanged.
                Toast.makeText(getActivity(),"登录失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(int type) {
                Toast.makeText(getActivity(),"登录取消",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes when a pager makes this page visible again, but only after onActivityCreated
        // has run, because the first render already happened in onViewCreated.
        if (isVisibleToUser && isActivityCreated) {
            showMemberInfo(null);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after super, so any visibility hint delivered before this point is ignored by
        // setUserVisibleHint.
        isActivityCreated = true;
    }

    /**
     * Used both as an EventBus subscriber on the main thread and as a direct call with null. A
     * null argument, or an event without isGetMemberNewMessage, triggers a network fetch; an event
     * with it set only redraws the points from the cached MemberInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent modifyMemberSuccessEvent) {
        tmUser = TMSharedPUtil.getTMUser(getActivity());
        // The logged-out branch resets the avatar to the default drawable and hides logout, then
        // returns before any network call, so after logging out nothing more is requested.
        if (tmUser == null || TextUtils.isEmpty(tmUser.getMember_code())) {
            one_logined.setVisibility(View.GONE);
            one_login.setVisibility(View.VISIBLE);
            avatarIv.setImageResource(R.drawable.uc_ic_setting_default_avatar);
            logoutRl.setVisibility(View.GONE);
            return;
        }

        one_logined.setVisibility(View.VISIBLE);
        // Falls back to member_name when the nickname is null or empty; for example, an empty
        // nickname with member_name "abc" shows "abc".
        nickNameTv.setText(TextUtils.isEmpty(tmUser.getMember_nickname()) ? tmUser.getMember_name() : tmUser.getMember_nickname());
        one_login.setVisibility(View.GONE);
        logoutRl.setVisibility(View.VISIBLE);

        // The personal-data row is wired only on the logged-in path, so it does nothing until a
        // logged-in render has happened.
        RxView.clicks(personalDataRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        personalData();
                    }
                });

        Log.d(TAG, "showMemberInfo: "+tmUser.getHead_pic());
        if (!TextUtils.isEmpty(tmUser.getHead_pic())) {
            Log.d(TAG, "showMemberInfo11: "+tmUser.getHead_pic());
            // Any head_pic that contains "http" anywhere is loaded as it is; otherwise it is
            // treated as relative and prefixed with TMServerConfig.BASE_URL, so "/img/a.png" loads
            // BASE_URL + "/img/a.png". An empty head_pic leaves the avatar image unchanged.
            if(tmUser.getHead_pic().indexOf("http") != -1 ){
                Log.d(TAG, "showMemberInfo12: "+tmUser.getHead_pic());
                Glide.with(getActivity()).load(tmUser.getHead_pic()).into(avatarIv);
            } else {
                Log.d(TAG, "showMemberInfo13: "+tmUser.getHead_pic());
                Glide.with(getActivity()).load(TMServerConfig.BASE_URL + tmUser.getHead_pic()).into(avatarIv);
            }
        }

        // Prevents a loop: a successful fetch posts MemberPointChangeEvent, which only calls
        // refreshPoint, so fetching never triggers another fetch through this method.
        if (modifyMemberSuccessEvent != null && modifyMemberSuccessEvent.isGetMemberNewMessage()) {
            refreshPoint();
        } else {
            TMEncryptBean encryptBean = new TMEncryptBean();
           TMLoginedUserAjaxModelImpl.getInstance(getActivity(), encryptBean.getEncryptHeader())
                    .getMemberInfoNew(tmUser.getMember_code(), new RxStringCallback() {
                        @Override
                        public void onNext(Object tag, String response) {
                            Log.d(TAG, "onNext: "+response);
                            if (getActivity() == null) return;
                            // A reply that parses to null or has no "code" field is shown as a
                            // network error; anything with a code is passed to parsingMessageData
                            // to branch on.
                            JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                            if (jsonObject != null && jsonObject.has("code")) {
                                parsingMessageData(jsonObject);
                            } else {
                                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onError(Object tag, Throwable e) {
                            if (getActivity() != null) Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onCancel(Object tag, Throwable e) {

                        }
                    });
        }
    }

    /**
     * Posted by parsingMessageData after MemberInfo has been updated, so refreshPoint reads fresh
     * values here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberPointInfo(MemberPointChangeEvent memberPointChangeEvent) {
        refreshPoint();
    }

    /**
     * Clears the stored user and then posts ModifyMemberSuccessEvent. This fragment receives it in
     * showMemberInfo and switches to the logged-out layout, and any other subscriber receives it
     * as well.
     */
    private void logout() {
        TMSharedPUtil.clearTMUser(getActivity());

        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
    }

    private void login() {
        Intent intent = new Intent(getActivity(), LoginByValidateCodeActivity.class);
        startActivity(intent);
    }

    private void aboutUs() {
        Intent intent = new Intent(getActivity(), AboutUsActivity.class);
        startActivity(intent);
    }
    private void goToPcAboutActivity(){
        Intent intent = new Intent(getActivity(), PcAboutActivity.class);
        startActivity(intent);
    }

    private void goToPcWeiduNewActivity(){
        Intent intent = new Intent(getActivity(), PcWeiduNewActivity.class);
        startActivity(intent);
    }
    private void goToPcUserHistoryActivity(){
        Intent intent = new Intent(getActivity(), PcUserHistoryActivity.class);
        startActivity(intent);
    }
    private void goToUserCollectionActivity(){
        Intent intent = new Intent(getActivity(), UserCollectionActivity.class);
        startActivity(intent);
    }
    private void personalData() {
        Intent intent = new Intent(getActivity(), PersonalDataActivity.class);
        startActivity(intent);
    }

    private void goToPcUserThreeFragmentActivity(){
        Intent intent = new Intent(getActivity(), PcUserThreeFragmentActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the picker once and then only shows it again. Its colours come from the theme mode at
     * build time: the day mode uses themeColor and the night mode uses nightThemeColor, with
     * matching wheel resource colours.
     */
    private void initFontSizePickerView() {
        if (fontSizePickerView == null) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    fontSizeTv.setText(fontSize.get(options1));
                    // Maps the picker index to the saved size in a non-monotonic order: index 0
                    // gives 16, 1 gives 14 and 2 gives 18. Any other index keeps the default of
                    // 16.
                    int fontSizeValue = 16;
                    switch (options1) {
                        case 0:
                            fontSizeValue = 16;
                            break;
                        case 1:
                            fontSizeValue = 14;
                            break;
                        case 2:
                            fontSizeValue = 18;
                            break;
                    }

                    // Only the numeric size is persisted, and the label shown in fontSizeTv is set
                    // just above from the same index.
                    TMSharedPUtil.saveTMFontSize(getActivity(), fontSizeValue);
                }
            }).setSubmitText("确定").setCancelText("取消")
                    .setTitleText("设置字体").setSubCalSize(18)
                    .setTitleSize(20).setTextColorCenter(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor)
                    .setTitleColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_title_color : R.color.wheel_title_color_night))
                    .setSubmitColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor)
                    .setCancelColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor)
                    .isCenterLabel(false).setOutSideCancelable(false)
                    .setBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .setTitleBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night));
            // setPicker is given the same fontSize list whose indices the listener maps, so the
            // order of the list and the switch cases must stay in step.
            fontSizePickerView = builder.build();
            fontSizePickerView.setPicker(fontSize);
        }
        fontSizePickerView.show();
    }

    private void clearCache() {
        TMCacheManager.clearAllCache(getActivity());
        showCacheSize();
    }

    /**
     * Receives the cache-size string from showCacheSize's worker thread and writes it to
     * cacheSizeTv on the handler's looper, because views must not be touched from the worker
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    cacheSizeTv.setText((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Each call starts a new thread. An exception thrown while measuring is caught and dropped, so
     * the label simply keeps its previous text. clearCache calls this again right after clearing,
     * so the label shows the size after clearing.
     */
    private void showCacheSize() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String cacheSize = TMCacheManager.getTotalCacheSize(getActivity());
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = cacheSize;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /*
     * 第三方授权完成后，用平台返回的信息登录
     */
    private void thirdTMLoginUtilCancel(HashMap<String, Object> platformInfoMap) {
        // Expects the map from LoginUtil to hold String values for uid, member_name, head_pic and
        // (for type 2) openid, and Integer values for type and sex. A missing type makes the
        // unboxing in the type == 2 check throw.
        final TMEncryptBean encryptBean = new TMEncryptBean();
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("uid", (String) platformInfoMap.get("uid"));
        jsonObject.addProperty("type", (Integer) platformInfoMap.get("type"));
        jsonObject.addProperty("member_nickname", (String) platformInfoMap.get("member_name"));
        // openid is added only for login type 2; the other types send uid alone as their
        // identifier.
        if((Integer) platformInfoMap.get("type") == 2) {
            jsonObject.addProperty("openid", (String) platformInfoMap.get("openid"));
        }
        jsonObject.addProperty("head_pic", (String) platformInfoMap.get("head_pic"));
        jsonObject.addProperty("sex", (Integer) platformInfoMap.get("sex"));
        // site_code and channel_sources come from local configuration rather than from the
        // platform map, so every third-party login request carries them.
        jsonObject.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(getActivity()).getSiteCode());
        jsonObject.addProperty("channel_sources", TMUCConstant.CANNEL_SROUCE);
        TMUserAjaxModelImpl.getInstance(getActivity(), encryptBean.getEncryptHeader())
                .thirdLogin(jsonObject.toString(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        Log.d(TAG, "onNext: "+response);
                        Gson gson = new Gson();
                        JsonObject loginResultJson = gson.fromJson(response, JsonObject.class);
                        // A body that does not parse into an object with a code is treated as a
                        // network error, and nothing is stored.
                        if (loginResultJson == null || !loginResultJson.has("code")) {
                            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // 200 logs in, 510 opens phone binding, and any other code shows the
                        // server's msg text.
                        int code = loginResultJson.get("code").getAsInt();
                        if (200 == code) { // 登录成功
                            if (loginResultJson.has("data")) {
                                JsonObject dataJson = loginResultJson.getAsJsonObject("data");
                                if (dataJson != null && dataJson.has("member_info")) {
                                    JsonObject memberJson = dataJson.getAsJsonObject("member_info");
                                    TMUser tmUser = gson.fromJson(memberJson.toString(), TMUser.class);
                                    // The user is saved only if both member_info and token are
                                    // present; appname is optional. After saving,
                                    // showMemberInfo(null) redraws the screen and fetches member
                                    // info.
                                    if (dataJson.has("token") && tmUser != null) {
                                        if (dataJson.has("appname")) {
                                            tmUser.setAppName(dataJson.get("appname").getAsString());
                                        }
                                        tmUser.setToken(dataJson.get("token").getAsString());
                                        TMSharedPUtil.saveTMUser(getActivity(), tmUser);
                                        showMemberInfo(null);
                                    }
                                }
                            }
                        } else if (code == 510) { // 未绑定手机号
                            // The original request JSON is passed on as the "data" extra, so the
                            // binding screen can repeat the same third-party details after a phone
                            // number is bound.
                            Intent intent = new Intent(getActivity(), BindMobileNewActivity.class);
                            intent.putExtra("data", jsonObject.toString());
                            startActivity(intent);
                        } else {
                            // This branch reads "msg" without checking for it, so error replies
                            // are expected to include it.
                            Toast.makeText(getActivity(), loginResultJson.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(Object tag, Throwable e) {
                        Toast.makeText(getActivity(), "请求取消", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // The title bar is coloured by the current mode, but the login button below always uses
        // the day themeColor.
        mContentView.findViewById(R.id.personal_data_title).setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);

        View statusBar = mContentView.findViewById(R.id.base_status_ll_view);
        ViewGroup.LayoutParams lp =  statusBar.getLayoutParams();
        // Sets the placeholder view to the system status-bar height, so the content starts below
        // the status bar.
        lp.height = getStatusBarHeight();
        statusBar.setLayoutParams(lp);

        GradientDrawable drawable = new GradientDrawable();//创建drawable
        float density = getResources().getDisplayMetrics().density;
        // Corner radius of 18dp converted to pixels; at density 3.0 it is 54px.
        drawable.setCornerRadius(density * 18);
        drawable.setColor(themeColor);
        drawable.setShape(GradientDrawable.RECTANGLE);
        loginBtn.setBackground(drawable);

        // Recolours the switches each time the theme is applied, using the themeColor that was
        // parsed in onViewCreated.
        setSwitchColor(pushSw);
        setSwitchColor(onlyWiFiLoadImg);
        setSwitchColor(listVideoAutoPlay);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated. Unregistering here, rather than in
        // onDestroyView, keeps events flowing between a destroyed view and a new one.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    private void setSwitchColor(SwitchCompat switchCompat) {
        // The thumb uses themeColor when checked and opaque 0xFFF1F1F1 in every other state; the
        // empty state set matches everything that is not checked.
        DrawableCompat.setTintList(switchCompat.getThumbDrawable(), new ColorStateList(new int[][] {new int[] {android.R.attr.state_checked}, new int[] {}},
                new int[] {themeColor, 0xFFF1F1F1}));

        // The comparison is on a signed int, so any colour with alpha at or above 0x80 is negative
        // and takes the else branch. For example, 0xFF2196F3 plus 0x4D000000 wraps the alpha byte
        // from 0xFF to 0x4C, which gives a translucent track of the same hue.
        int trackColor = themeColor;
        if (trackColor > 0x4D000000) {
            trackColor -= 0x4D000000;
        } else {
            trackColor += 0x4D000000;
        }
        DrawableCompat.setTintList(switchCompat.getTrackDrawable(), new ColorStateList(new int[][] {new int[] {android.R.attr.state_checked}, new int[] {}},
                new int[] {trackColor, 0x4D2F2F2F}));
    }

    private int getStatusBarHeight() {
        int result = 0;
        try {
            // Looks up the platform's status_bar_height dimension by name. An id of 0 means it was
            // not found, and result stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
                result = getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(result == 0) {
            // Fallback of 20dp rounded up; at density 2.75 this is ceil(55.0), which is 55px.
            result = (int) Math.ceil(getResources().getDisplayMetrics().density * 20);
        }
        return result;
    }

    private void parsingMessageData(JsonObject jsonObject) {
        // Requires a "code" field, which the caller has already checked; getAsInt throws if the
        // value is not numeric.
        int code = jsonObject.get("code").getAsInt();

        if (200 == code) {
            // A success reply without data is ignored silently: MemberInfo keeps its previous
            // values and no event is posted.
            if (!jsonObject.has("data")) {
                return;
            }
            JsonObject dataJson = jsonObject.getAsJsonObject("data");
            MemberInfo.getInstance().parsingMessage(dataJson);

            // Posting the event instead of calling refreshPoint directly lets every
            // MemberPointChangeEvent subscriber pick up the new points.
            EventBus.getDefault().post(new MemberPointChangeEvent());
        } else if (501 == code) {
            // Code 501 ends the session. It clears the stored user and posts
            // ModifyMemberSuccessEvent, so showMemberInfo finds no user and shows the logged-out
            // layout.
            Toast.makeText(getActivity(), "用户信息过期，请重新登录", Toast.LENGTH_LONG).show();
            TMSharedPUtil.clearTMUser(getActivity());
            EventBus.getDefault().post(new ModifyMemberSuccessEvent());
        } else {
            Toast.makeText(getActivity(), jsonObject.get("msg").getAsString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Draws only from the MemberInfo singleton and never from the network, so it shows whatever
     * the last successful parsingMessageData stored.
     */
    private void refreshPoint() {
        TextView pointTv = mContentView.findViewById(R.id.uc_point);
        pointTv.setText(String.valueOf(MemberInfo.getInstance().getPoint()));
        // The sign-in row is visible and clickable only when the point config's sign switch is on.
        if (MemberInfo.getInstance().getPointConfig().isSignSwitch()) {
            mContentView.findViewById(R.id.sign_in_ll).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.sign_in_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MemberSignInActivity.class));
                }
            });
        } else {
            // INVISIBLE keeps the row's space in the layout, and the listener is cleared so a
            // hidden row cannot open the sign-in screen.
            mContentView.findViewById(R.id.sign_in_ll).setVisibility(View.INVISIBLE);
            mContentView.findViewById(R.id.sign_in_ll).setOnClickListener(null);
        }
    }
}
