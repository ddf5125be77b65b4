/*
 * Shows the user-center screen: the login state, avatar, favourite and history counts, sign-in
 * status, a cache-size readout, settings switches, a background image and an advert banner.
 * Everything is set up in onViewCreated, which binds views, restores switch states from
 * TMSharedPUtil, starts the background and advert requests, and calls showMemberInfo(null).
 * showMemberInfo is also an EventBus subscriber, so posting ModifyMemberSuccessEvent anywhere
 * redraws the login-dependent part. A successful member-info reply fills the MemberInfo singleton
 * and posts MemberPointChangeEvent, which reaches showMemberPointInfo and toggles the points row.
 * Cache size is worked out on a worker thread and handed to mHandler for display.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.TMCacheManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.MemberPointChangeEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.MemberPointSign;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.GlideImageLoader;
import com.pelnelix.ventures.usercenter.view.PcAboutActivity;
import com.pelnelix.ventures.usercenter.view.PcUserHistoryActivity;
import com.pelnelix.ventures.usercenter.view.PcUserThreeFragmentActivity;
import com.pelnelix.ventures.usercenter.view.PcWeiduNewActivity;
import com.pelnelix.ventures.usercenter.view.UserCollectionActivity;
import com.pelnelix.ventures.usercenter.view.setting.AboutUsActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterNew2Fragment extends TMFragment implements View.OnClickListener {
    private static final String TAG = "UserCenterFragment";

    /**
     * View references are all looked up in onViewCreated, so every method that touches them must
     * run after that point.
     */
    private ImageView avatarIv, background;
    private TextView cacheSizeTv, versionNameTv, loginBtn, fontSizeTv,logined_collect,logined_history,aboutusrltext,signTv,signInTv;
    private RelativeLayout toolsRl, activityRl, clearCacheRl, aboutUsRl,about_us_rl_new,weidu_new,about_us_rl_new_baoliao;
    private RelativeLayout fontSizeRl;
    private SwitchCompat pushSw, onlyWiFiLoadImg, listVideoAutoPlay;
    /**
     * Both colours are parsed from stored strings in onViewCreated and then reused by initTheme,
     * setSwitchColor and the font-size picker, which pick one or the other by TMThemeManager's
     * mode.
     */
    private int themeColor;
    private int nightThemeColor;

    /**
     * Labels come from the font_size string array; their order must match the picker index cases
     * in initFontSizePickerView (0, 1, 2).
     */
    private List<String> fontSize;
    private OptionsPickerView fontSizePickerView;
    private View mContentView, setting, logined_ll;
    private SwitchCompat nightSw;
    private TMUser tmUser;

    /**
     * imageItems and urls are parallel lists rebuilt together in requestAdvList, so a banner
     * position indexes both the same way.
     */
    private Banner banner;
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();

    /**
     * Becomes true in onActivityCreated; setUserVisibleHint checks it so showMemberInfo never runs
     * before the views exist.
     */
    private boolean isActivityCreated = false;

    /**
     * Builds the fragment and attaches the bundle, which onViewCreated
     * reads for SHOW_BACK_BUTTON.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new UserCenterNew2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center_new_2, container, false);
    }

    /**
     * The isRegistered check matters because onViewCreated can run again while the fragment is
     * still registered, and EventBus throws on a second register; unregistering happens only in
     * onDestroy.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(getActivity()));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(getActivity()));
        mContentView = view;
        Bundle bundle = getArguments();

        // With no arguments, or SHOW_BACK_BUTTON false, the back text stays hidden; when shown it
        // finishes the host activity.
        if(bundle!=null){
            if(bundle.getBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON)){
                TextView backTv = (TextView)view.findViewById(R.id.back_tv);
                backTv.setVisibility(View.VISIBLE);
                backTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
        }

        logined_ll = view.findViewById(R.id.logined_content);
        logined_collect = (TextView) view.findViewById(R.id.logined_collect);
        logined_history = (TextView) view.findViewById(R.id.logined_history);
        about_us_rl_new = (RelativeLayout) view.findViewById(R.id.about_us_rl_new);

        loginBtn = (TextView) view.findViewById(R.id.login_btn);
        setting = view.findViewById(R.id.setting);

        avatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
        toolsRl = (RelativeLayout) view.findViewById(R.id.tools_rl);
        activityRl = (RelativeLayout) view.findViewById(R.id.activity_rl);
        fontSizeTv = (TextView) view.findViewById(R.id.font_size_tv);
        fontSizeRl = (RelativeLayout) view.findViewById(R.id.font_size_rl);
        clearCacheRl = (RelativeLayout) view.findViewById(R.id.clear_cache_rl);
        cacheSizeTv = (TextView) view.findViewById(R.id.cache_size_tv);
        versionNameTv = (TextView) view.findViewById(R.id.version_name_tv);
        aboutUsRl = (RelativeLayout) view.findViewById(R.id.about_us_rl);
        aboutusrltext = (TextView) view.findViewById(R.id.about_us_rl_text);
        pushSw = (SwitchCompat) view.findViewById(R.id.push_sw);
        onlyWiFiLoadImg = (SwitchCompat) view.findViewById(R.id.onlyWiFiLoadImg);
        listVideoAutoPlay = (SwitchCompat) view.findViewById(R.id.listVideoAutoPlay);
        signInTv = (TextView) view.findViewById(R.id.sign_in_ll);
        signTv = (TextView)view.findViewById(R.id.sign_tv);
        background = (ImageView)view.findViewById(R.id.uc_background_iv);
        banner = (Banner)view.findViewById(R.id.new_user_center_banner);
        weidu_new = (RelativeLayout) view.findViewById(R.id.weidu_new);
        about_us_rl_new_baoliao = (RelativeLayout) view.findViewById(R.id.about_us_rl_new_baoliao);

        // Arrays.asList gives a fixed-size list backed by the resource array, used only for
        // reading labels.
        fontSize = Arrays.asList(getResources().getStringArray(R.array.font_size));

        // Switches are set before their listeners are attached, so restoring the saved state does
        // not write the same value straight back.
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
        // The same test showMemberInfo uses for the logged-out state (no user or an empty member
        // code) decides between a toast and opening MemberSignInActivity.
        signInTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tmUser == null || TextUtils.isEmpty(tmUser.getMember_code())) {
                    Toast.makeText(getContext(),"请先登录", Toast.LENGTH_SHORT).show();
                }else{
                startActivity(new Intent(getActivity(), MemberSignInActivity.class));

                }
            }
        });



        // Both requests run whether or not a user is logged in; their replies land later through
        // callbacks and only touch the background image and banner.
        requestBackground();

        requestAdvList();



        // Passing null takes the branch that fetches fresh member info rather than only refreshing
        // the points row.
        showMemberInfo(null);
        showCacheSize();

        // throttleFirst lets through only the first click in each one-second window, so a quick
        // double tap starts one action instead of two; the same pattern is used for each
        // navigation row below.
        RxView.clicks(clearCacheRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                clearCache();
            }
        });

        RxView.clicks(about_us_rl_new).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goToPcAboutActivity();
            }
        });

        RxView.clicks(logined_history).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goToPcUserHistoryActivity();
            }
        });
        RxView.clicks(logined_collect).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goToUserCollectionActivity();
            }
        });

        RxView.clicks(weidu_new).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goToPcWeiduNewActivity();
            }
        });

        RxView.clicks(about_us_rl_new_baoliao).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                goToPcUserThreeFragmentActivity();
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // isAdded guards against getActivity() being null; the stored night flag sets the global
        // theme mode before onThemeChanged re-applies colours.
        if (isAdded()) {
            TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(getActivity()) ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
            onThemeChanged();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before the view exists, so the refresh waits for
        // isActivityCreated; after that each time the page becomes visible the login state is
        // re-read.
        if (isVisibleToUser && isActivityCreated) {
            showMemberInfo(null);
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
    }
    /**
     * Called directly with null and by EventBus with a ModifyMemberSuccessEvent. The user is
     * re-read from shared preferences each time, and both branches reset the login button and
     * avatar listeners, so switching between logged-in and logged-out never leaves stale handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {
        tmUser = TMSharedPUtil.getTMUser(getActivity());
        if (tmUser == null || TextUtils.isEmpty(tmUser.getMember_code())) {
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                }
            });
            avatarIv.setOnClickListener(null);
            loginBtn.setText("注册/登录");
            logined_ll.setVisibility(View.GONE);
            avatarIv.setImageResource(R.drawable.head_default);
        } else {
            // An empty nickname falls back to the member name.
            loginBtn.setText(TextUtils.isEmpty(tmUser.getMember_nickname()) ? tmUser.getMember_name() : tmUser.getMember_nickname());
            logined_ll.setVisibility(View.VISIBLE);
            Log.d(TAG, "showMemberInfo: "+tmUser.getHead_pic());
            if (!TextUtils.isEmpty(tmUser.getHead_pic())){
                Log.d(TAG, "showMemberInfo11: "+tmUser.getHead_pic());
                // A head_pic with "http" anywhere in it is loaded as is; otherwise it is treated
                // as a server path and prefixed with BASE_URL, e.g. "/a.png" becomes BASE_URL +
                // "/a.png".
                if (tmUser.getHead_pic().indexOf("http")!=-1) {
                    Log.d(TAG, "showMemberInfo12: "+tmUser.getHead_pic());
                    Glide.with(getActivity()).load(tmUser.getHead_pic()).into(avatarIv);
                }else{
                    Log.d(TAG, "showMemberInfo13: "+tmUser.getHead_pic());
                    Glide.with(getActivity()).load(TMServerConfig.BASE_URL+tmUser.getHead_pic()).into(avatarIv);
                }
            }
            // The counts and the sign-in state are requested on every logged-in refresh,
            // independent of the member-info branch below.
            requestStarAndFootprint();
            requestMemberPointSign();
            // An event asking for new member messages only re-reads the already-filled MemberInfo;
            // otherwise member info is fetched and parsingMessageData posts
            // MemberPointChangeEvent, which calls refreshPoint through showMemberPointInfo.
            if (event!=null && event.isGetMemberNewMessage()){
                refreshPoint();
            }else{
                TMEncryptBean tmEncryptBean = new TMEncryptBean();
                TMLoginedUserAjaxModelImpl.getInstance(getActivity(), tmEncryptBean.getEncryptHeader()).getMemberInfoNew(tmUser.getMember_code(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        Log.d(TAG, "onNext: "+response);
                        if (getActivity() == null) return;
                        JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                        // A reply without a "code" field, or one Gson cannot turn into an object,
                        // is shown as a network error just like a transport failure.
                        if (jsonObject!=null && jsonObject.has("code")){
                            parsingMessageData(jsonObject);
                        }else{
                            Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        if (getActivity() != null) Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(Object tag, Throwable e) {

                    }
                });
            }
            loginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    personalData();
                }
            });
            avatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    personalData();
                }
            });
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberPointInfo(MemberPointChangeEvent event){
        refreshPoint();
    }
    /**
     * Fills the favourite and history labels from data.starNum and data.footprintNum; a reply
     * missing either field leaves both labels unchanged, and failures are ignored.
     */
    private void requestStarAndFootprint(){
        if (tmUser != null){
            TMEncryptBean tmEncryptBean = new TMEncryptBean();
            TMLoginedUserAjaxModelImpl.getInstance(getActivity(), tmEncryptBean.getEncryptHeader()).getStarAndFoot(tmUser.getMember_code(), new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    Log.d(TAG, "onNext: "+response);
                    JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                    if (jsonObject!=null && jsonObject.has("code")){
                        // The code value itself is not checked here; only the presence of data and
                        // both counts decides whether the labels change.
                        if (!jsonObject.has("data"))return;
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        if (data.has("starNum") && data.has("footprintNum")){
                            logined_collect.setText(data.get("starNum").getAsInt()+" 收藏");
                            logined_history.setText(data.get("footprintNum").getAsInt()+" 历史");
                        }
                    }
                }

                @Override
                public void onError(Object tag, Throwable e) {

                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }
            });
        }
    }

    /**
     * The member code is read again from shared preferences rather than from tmUser; only a reply
     * with code 200 and a data object updates the MemberPointSign singleton and the sign text.
     */
    private void requestMemberPointSign(){
        if (tmUser != null){

            TMEncryptBean tmEncryptBean = new TMEncryptBean();
            TMLoginedUserAjaxModelImpl.getInstance(getActivity(),tmEncryptBean.getEncryptHeader()).getMemberPointSign(TMSharedPUtil.getTMUser(getActivity()).getMember_code(), new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    Log.d(TAG, "onNext: "+response);
                    JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                    if (jsonObject!=null && jsonObject.has("code")){
                        // Any other code, or a missing data object, leaves the previous sign-in
                        // text in place.
                        if (200 == jsonObject.get("code").getAsInt() && jsonObject.has("data")){
                            JsonObject data = jsonObject.getAsJsonObject("data");
                            MemberPointSign.getMemberPointSign().setMessage(data);

                            refreshSignIn();

                        }

                    }
                }

                @Override
                public void onError(Object tag, Throwable e) {

                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }
            });

        }
    }


    /**
     * Reads the shared MemberPointSign singleton filled by requestMemberPointSign; the
     * isTodayIsSign flag picks between the prompt text and the streak text built from getSignNum.
     */
    private void refreshSignIn(){
        MemberPointSign signMessage = MemberPointSign.getMemberPointSign();
        if(signMessage.isTodayIsSign())
            signTv.setText("今天还没签到哦");
        else
            signTv.setText("已连续签到" + signMessage.getSignNum() + "天");

    }

    /**
     * Clearing the stored user and posting ModifyMemberSuccessEvent makes showMemberInfo redraw in
     * the logged-out state.
     */
    private void logout(){
        TMSharedPUtil.clearTMUser(getActivity());
        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
    }
    private void login(){
        startActivity(new Intent(getActivity(), LoginByValidateCodeActivity.class));
    }
    private void aboutUs(){
        startActivity(new Intent(getActivity(), AboutUsActivity.class));
    }

    private void goToPcAboutActivity(){
        startActivity(new Intent(getActivity(), PcAboutActivity.class));
    }

    private void goToPcWeiduNewActivity(){
        startActivity(new Intent(getActivity(), PcWeiduNewActivity.class));
    }

    private void goToPcUserHistoryActivity(){
        startActivity(new Intent(getActivity(), PcUserHistoryActivity.class));
    }

    private void goToUserCollectionActivity(){
        startActivity(new Intent(getActivity(), UserCollectionActivity.class));
    }
    private void personalData(){

        startActivity(new Intent(getActivity(), PersonalDataActivity.class));

    }

    private void goToPcUserThreeFragmentActivity(){
        startActivity(new Intent(getActivity(), PcUserThreeFragmentActivity.class));
    }

    /**
     * The picker is built once and reused, so its colours reflect the theme mode at the time of
     * the first call.
     */
    private void initFontSizePickerView(){
        if (fontSizePickerView == null){
            fontSizePickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    fontSizeTv.setText(fontSize.get(options1));
                    // The chosen index maps to the saved size: 0 gives 16, 1 gives 14, 2 gives 18,
                    // and any other index keeps the starting 16.
                    int fontSize = 16;
                    switch(options1){
                        case 0:
                            fontSize = 16;
                            break;
                        case 1:
                            fontSize = 14;
                            break;
                        case 2:
                            fontSize = 18;
                            break;
                    }
                    TMSharedPUtil.saveTMFontSize(getActivity(), fontSize);
                }
            }).setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("设置字体")
                    .setSubCalSize(18)
                    .setTitleSize(20)
                    .setTextColorCenter(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor)//设置选中项的颜色
                    .setTitleColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_title_color : R.color.wheel_title_color_night))//标题颜色
                    .setSubmitColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor)//确定按钮文字颜色
                    .setCancelColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor)//取消按钮文字颜色
                    .isCenterLabel(false) //是否只显示中间的label
                    .setOutSideCancelable(false)//点击外部dismiss
                    .setBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))//背景颜色
                    .setTitleBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))//标题背景颜色
                    .build();
            // The wheel shows the same fontSize list whose index the selection listener reads
            // back.
            fontSizePickerView.setPicker(fontSize);
        }
        fontSizePickerView.show();

    }
    /**
     * Clearing runs on the calling thread, and showCacheSize then recomputes the total so the
     * label shows the new size.
     */
    private void clearCache(){
        TMCacheManager.clearAllCache(getActivity());
        showCacheSize();
    }

    /**
     * The size is worked out off the main thread and sent as a what=0 Message to mHandler, which
     * sets the label on the thread that created the handler; any exception leaves the previous
     * text.
     */
    private void showCacheSize(){
        new Thread(){
            @Override
            public void run() {
                try {
                    String totalCacheSize = TMCacheManager.getTotalCacheSize(getActivity());
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = totalCacheSize;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                }
            }
        }.start();

    }
    /**
     * Adds to the base theming: the sign-in label gets the theme colour as text and as a 1-pixel
     * outline.
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        signInTv.setTextColor(themeColor);
        GradientDrawable color = new GradientDrawable();//创建drawable
        // The 13dp corner radius is turned into pixels by the screen density, e.g. density 3.0
        // gives 39 pixels.
        float radio = 13 * getResources().getDisplayMetrics().density;
        color.setCornerRadius(radio);
        color.setStroke(1, themeColor);
        color.setShape(GradientDrawable.RECTANGLE);
        signInTv.setBackground(color);

        setSwitchColor(pushSw);
        setSwitchColor(onlyWiFiLoadImg);
        setSwitchColor(listVideoAutoPlay);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Unregistering here pairs with the register in onViewCreated, so events still reach this
     * fragment after its view is destroyed and the subscribers touch view fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment; only what=0 is handled and it carries the size string.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 0:
                    cacheSizeTv.setText((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Both the thumb and the track get a two-state tint list: the checked state first, then an
     * empty state set that matches every other state.
     */
    private void setSwitchColor(SwitchCompat switchCompat){
        DrawableCompat.setTintList(switchCompat.getThumbDrawable(),
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        },
                        new int[]{
                                themeColor,
                                0xFFF1F1F1
                        }));

        // The shift is plain int arithmetic on the packed colour. An opaque colour is a negative
        // int, so it takes the else branch: 0xFF2196F3 + 0x4D000000 wraps to 0x4C2196F3, changing
        // only the top byte.
        int trackColorChecked = themeColor;
        if(trackColorChecked > 0x4D000000)
            trackColorChecked -= 0x4D000000;
        else
            trackColorChecked += 0x4D000000;

        int trackColorUnchecked = 0x4D2F2F2F;
        DrawableCompat.setTintList(switchCompat.getTrackDrawable(),
                new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_checked},
                                new int[]{}
                        },
                        new int[]{
                                trackColorChecked,
                                trackColorUnchecked
                        }));
    }

    /**
     * Looks up the platform status_bar_height dimension by name; any exception is printed and
     * treated as not found.
     */
    private int getStatusBarHeight(){
        int result = 0;
        try{
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // Without a resource value the height falls back to 20dp rounded up, e.g. density 2.75
        // gives 55 pixels.
        if(result == 0)
            result = (int)Math.ceil((getResources().getDisplayMetrics().density * 20));
        return result;
    }
    /**
     * Assumes a "code" field is present, which onNext checks before calling; 200 fills the
     * MemberInfo singleton and posts MemberPointChangeEvent, and any code other than 200 or 501
     * shows the server's "msg" field.
     */
    private void parsingMessageData(JsonObject jsonObject){
        int code = jsonObject.get("code").getAsInt();
        if (200 == code){
            if (!jsonObject.has("data"))return;
            JsonObject data = jsonObject.getAsJsonObject("data");
            MemberInfo memberInfo = MemberInfo.getInstance();
            memberInfo.parsingMessage(data);
            EventBus.getDefault().post(new MemberPointChangeEvent());
        }else if (501 == code){
            Toast.makeText(getActivity(),"用户信息过期，请重新登录",Toast.LENGTH_LONG).show();
            TMSharedPUtil.clearTMUser(getActivity());
            EventBus.getDefault().post(new ModifyMemberSuccessEvent());
        }else{
            Toast.makeText(getActivity(),jsonObject.get("msg").getAsString(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows or hides the points row by the sign switch held in MemberInfo's point config, so it
     * reflects whatever parsingMessageData last stored.
     */
    private void refreshPoint(){
        if (MemberInfo.getInstance().getPointConfig().isSignSwitch()){
            mContentView.findViewById(R.id.point_new_ll).setVisibility(View.VISIBLE);
        }else{
            mContentView.findViewById(R.id.point_new_ll).setVisibility(View.GONE);
        }
    }

    /**
     * Only data.BackGroupPic is used; missing fields or a failed request leave the layout's own
     * background.
     */
    private void requestBackground(){
        TMUserAjaxModelImpl.getInstance(getActivity()).getBackground(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.d(TAG, "onNext: "+response);
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                if (jsonObject!=null && jsonObject.has("data")){
                    JsonObject data = jsonObject.get("data").getAsJsonObject();
                    if (data.has("BackGroupPic")){
                        String imageUrl = data.get("BackGroupPic").getAsString();
                        if (imageUrl == null)return;
                        // Unlike the avatar check, only a value starting with "http" counts as
                        // absolute; anything else gets BASE_URL in front.
                        if (!imageUrl.startsWith("http")){
                            imageUrl = TMServerConfig.BASE_URL+imageUrl;
                        }
                        if (getActivity() == null) return;
                        Glide.with(getActivity()).load(imageUrl).into(background);
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    /**
     * Each reply replaces the banner contents: both lists are cleared, refilled item by item from
     * data, and the loader, images and click listener are set again before start().
     */
    private void requestAdvList(){
        TMUserAjaxModelImpl.getInstance(getActivity()).getAdvList(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.d(TAG, "onNext: "+response);
                if (getActivity() == null) return;
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                if (jsonObject!=null && jsonObject.has("data")){
                    JsonArray data = jsonObject.get("data").getAsJsonArray();
                    // Clearing both lists together keeps them the same length and in the same
                    // order, which bannerClick relies on.
                    imageItems.clear();
                    urls.clear();
                    for (int i =0;i<data.size();i++){
                        JsonObject dataItem = data.get(i).getAsJsonObject();
                        ImageItem imageItem = new Gson().fromJson(dataItem, ImageItem.class);
                        imageItems.add(imageItem);
                        urls.add(imageItem.image);
                    }
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(urls);

                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            bannerClick(position);
                        }
                    });
                    banner.start();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });



    }

    /**
     * Positions outside imageItems are ignored. form 0 with a url opens UserCenterAdvActivity with
     * that link and a one-space title; form 1 sends an action made from the package name plus
     * ".find.normal" with android_info as the url; other forms do nothing.
     */
    private void bannerClick(int position){
        if (position < imageItems.size()){
            ImageItem imageItem = imageItems.get(position);
            if (imageItem.form == 0 && imageItem.url != null){
                Intent intent = new Intent(getActivity(), UserCenterAdvActivity.class);
                intent.putExtra("launchAdvertisingLinksAndroid", imageItem.url);
                intent.putExtra("launchAdvertisingTitleAndroid", " ");
                startActivity(intent);
            }else if (imageItem.form == 1){
                String action = getActivity().getPackageName()+".find.normal";
                Intent intent = new Intent(action);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("model_name", "");
                bundle.putString("url", imageItem.android_info);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Filled by Gson from each advert object, matching JSON keys to these field names; fields with
     * no matching key keep Java defaults (0, false or null).
     */
    private class ImageItem{
        int id;
        String image;
        String url;
        int sort;
        int unitName;
        int unitId;
        int form;
        int status;
        boolean isLoginSkip;
        String android_info;
        String iosInfo;

        /**
         * Builds a single debug line from id, image and url only.
         */
        String print(){
            String print = "id "+id+"  ";
            print += "image "+image+"  ";
            print += "url" + url + " ";
            return print;
        }
    }
}
