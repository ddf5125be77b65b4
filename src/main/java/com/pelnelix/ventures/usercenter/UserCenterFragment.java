/*
 * Drives the member-centre screen: it shows whether a member is signed in, switches between
 * signed-in and signed-out controls, and holds the local settings for push, night mode, font size
 * and cache. Views are looked up once in onViewCreated and kept in fields, which initTheme and
 * showMemberInfo later reuse. Row clicks go through throttled RxView subscriptions to small
 * navigation or settings methods. Member state is read from TMSharedPUtil and redrawn whenever a
 * ModifyMemberSuccessEvent arrives over EventBus, including the one logout posts itself. Cache
 * size and third-party sign-in results come back through two Handlers, which update the views
 * outside the worker or login callbacks.
 */
package com.pelnelix.ventures.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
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
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.tools.TMCacheManager;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.setting.AboutUsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterFragment extends TMFragment implements View.OnClickListener {


    private static final String TAG = "UserCenterFragment";

    private RelativeLayout backRl;

    private Button loginBtn;

    private RelativeLayout personalDataRl;

    private RelativeLayout logoutRl;

    private TextView nickNameTv;

    private ImageView avatarIv;

    /**
     * Reloaded from TMSharedPUtil on every showMemberInfo call, so it reflects the last stored
     * member rather than anything kept by this fragment.
     */
    private TMUser tmUser;

    private RelativeLayout toolsRl;

    private RelativeLayout activityRl;

    private TextView fontSizeTv;

    private RelativeLayout fontSizeRl;

    private RelativeLayout clearCacheRl;

    private TextView cacheSizeTv;

    private TextView versionNameTv;

    private RelativeLayout aboutUsRl;

    private TextView aboutusrltext;
    
    /**
     * Parsed once per onViewCreated from stored colour strings, and reused by initTheme and the
     * font picker; Color.parseColor throws IllegalArgumentException if the stored string is not a
     * valid colour.
     */
    private int themeColor;
    private int nightThemeColor;

    /**
     * Built lazily on the first font-size click and kept, so its colours reflect the theme mode at
     * the time it was first shown.
     */
    private OptionsPickerView fontSizePickerView;

    /**
     * Order of this list sets the index-to-size mapping used both when showing the saved size and
     * when saving a picked one.
     */
    private List<String> fontSize;

    private Switch pushSw;

    private Switch nightSw;

    private View mContentView;

    private Button weichatThirhLogin;

    private Button qqThirhLogin;

    private Button weiboThirhLogin;

    /**
     * Shared between the login callback, which writes it, and thirdMHandler, which reads it after
     * the posted message arrives.
     */
    private HashMap<String,Object> thirdhashMap;

    // 个人资料点击订阅，刷新会员信息时先取消旧订阅
    private Disposable personalDataDisposable;

    /**
     * The bundle becomes the fragment arguments, read in onViewCreated for the back-button flag.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new UserCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center, container, false);
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // The guard matters because onViewCreated can run again for the same instance when its
        // view is recreated, while unregistering only happens in onDestroy; registering twice
        // would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册事件，去掉注解会导致崩溃
            EventBus.getDefault().register(this);
        }
        //主题色
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(getActivity()));
        // The day and night colours are both kept so later code can pick one per current theme
        // mode without reading preferences again.
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(getActivity()));

        mContentView = contentView;
        TextView titleTv = (TextView) contentView.findViewById(R.id.title_tv);
        titleTv.setText("会员中心");

        backRl = (RelativeLayout) contentView.findViewById(R.id.back_rl);
        // Hidden by default; it is shown only when arguments exist and SHOW_BACK_BUTTON is true,
        // so a missing bundle or key leaves it invisible.
        backRl.setVisibility(View.INVISIBLE);
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.getBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON)) {
                backRl.setVisibility(View.VISIBLE);
            }
        }

        loginBtn = (Button) contentView.findViewById(R.id.login_btn);

        personalDataRl = (RelativeLayout) contentView.findViewById(R.id.personal_data_rl);

        logoutRl = (RelativeLayout) contentView.findViewById(R.id.logout_rl);

        nickNameTv = (TextView) contentView.findViewById(R.id.nick_name_tv);

        avatarIv = (ImageView) contentView.findViewById(R.id.avatar_iv);

        toolsRl = (RelativeLayout) contentView.findViewById(R.id.tools_rl);

        activityRl = (RelativeLayout) contentView.findViewById(R.id.activity_rl);

        fontSizeTv = (TextView) contentView.findViewById(R.id.font_size_tv);

        fontSizeRl = (RelativeLayout) contentView.findViewById(R.id.font_size_rl);

        clearCacheRl = (RelativeLayout) contentView.findViewById(R.id.clear_cache_rl);

        cacheSizeTv = (TextView) contentView.findViewById(R.id.cache_size_tv);

        versionNameTv = (TextView) contentView.findViewById(R.id.version_name_tv);

        aboutUsRl = (RelativeLayout) contentView.findViewById(R.id.about_us_rl);

        aboutusrltext = (TextView) contentView.findViewById(R.id.about_us_rl_text);

        pushSw = (Switch) contentView.findViewById(R.id.push_sw);

        nightSw = (Switch) contentView.findViewById(R.id.night_sw);

        weichatThirhLogin = (Button) contentView.findViewById(R.id.weichatThirhLogin);

        qqThirhLogin = (Button) contentView.findViewById(R.id.qqThirhLogin);

        weiboThirhLogin = (Button) contentView.findViewById(R.id.weiboThirhLogin);

        fontSize = Arrays.asList(getResources().getStringArray(R.array.font_size));

        loginBtn.setTextColor(themeColor);

        // Maps the stored size back to a picker index, the inverse of the switch in
        // initFontSizePickerView: 16 shows entry 0, 14 entry 1, 18 entry 2; any other stored value
        // leaves the layout's own text.
        switch (TMSharedPUtil.getTMFontSize(getActivity())) {
            case 16:
                fontSizeTv.setText(fontSize.get(0));
                break;
            case 14:
                fontSizeTv.setText(fontSize.get(1));
                break;
            case 18:
                fontSizeTv.setText(fontSize.get(2));
                break;
        }

        pushSw.setChecked(TMSharedPUtil.getTMPush(getActivity()));

        nightSw.setChecked(TMSharedPUtil.getTMNight(getActivity()));

        // Only persists the flag; nothing else on this screen changes when push is toggled.
        pushSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TMSharedPUtil.saveTMPush(getActivity(), b);
            }
        });

        nightSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TMSharedPUtil.saveTMNight(getActivity(), b);
                // Flips the current mode instead of deriving it from b, so it stays correct only
                // while the mode matches the switch's prior state, which onStart restores from the
                // saved flag.
                TMThemeManager.setThemeMode(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode
                        .DAY ? TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY);
            }
        });

        // Called directly with a null event to draw the initial member state; the method never
        // reads its argument, so null is fine.
        showMemberInfo(null);

        // throttleFirst passes only the first click in each one-second window, so a double tap
        // cannot open two login screens; the same pattern guards every row below.
        RxView.clicks(loginBtn).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                login();
            }
        });

        RxView.clicks(fontSizeRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                initFontSizePickerView();
            }
        });

        RxView.clicks(clearCacheRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                clearCache();
            }
        });

        RxView.clicks(logoutRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                logout();
            }
        });

        RxView.clicks(backRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getActivity().onBackPressed();
            }
        });

        RxView.clicks(aboutUsRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                aboutUs();
            }
        });

        // The integers passed to thirdLoginNew select the sign-in platform in LoginUtil and are
        // echoed back in the result map's type field.
        RxView.clicks(weichatThirhLogin).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                thirdLoginNew(2);
            }
        });

        RxView.clicks(qqThirhLogin).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                thirdLoginNew(1);
            }
        });

        RxView.clicks(weiboThirhLogin).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                thirdLoginNew(3);
            }
        });

        // Starts the background size computation; the text is filled in later by mHandler.
        showCacheSize();

        versionNameTv.setText(TMAndroid.getVersionName(getActivity()));

    }
    @Override
    public void onStart() {
        super.onStart();
        // isAdded ensures getActivity is non-null before preferences are read.
        if (isAdded()) {
            // Restores the theme mode from the saved night flag each time the fragment starts,
            // then calls onThemeChanged so any theme work it triggers sees the restored mode.
            TMThemeManager.setThemeMode(TMSharedPUtil.getTMNight(getActivity()) ? TMThemeManager.ThemeMode
                    .NIGHT : TMThemeManager.ThemeMode.DAY);
            onThemeChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on the main thread when a ModifyMemberSuccessEvent is posted, which lets it touch
     * views; it is also called directly from onViewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {

        tmUser = TMSharedPUtil.getTMUser(getActivity());

        // Disposed before the new subscription below, because both bind the same row's click
        // listener; disposing afterwards would detach the fresh binding instead of the old one.
        if (null != personalDataDisposable) {
            personalDataDisposable.dispose();
        }

        // A stored user counts as signed in only when its member code is non-empty; a user object
        // with an empty code is treated like no user.
        if (null != tmUser && !TextUtils.isEmpty(tmUser.getMember_code())) {

            logoutRl.setVisibility(View.VISIBLE);

            // Falls back to the mobile number when the member name is empty.
            nickNameTv.setText(TextUtils.isEmpty(tmUser.getMember_name()) ? tmUser.getMobile() : tmUser.getMember_name());

            loginBtn.setVisibility(View.GONE);

            personalDataDisposable = RxView.clicks(personalDataRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    personalData();
                }
            });

            if (!TextUtils.isEmpty(tmUser.getHead_pic())) {
                // Values starting with "http" (which also covers "https") are loaded as is;
                // anything else is treated as a server path and prefixed with
                // TMServerConfig.BASE_URL. An empty value leaves the avatar unchanged.
                if(tmUser.getHead_pic().startsWith("http")){
                    Glide.with(getActivity()).load(tmUser.getHead_pic()).into(avatarIv);
                }else{
                    Glide.with(getActivity()).load(TMServerConfig.BASE_URL + tmUser.getHead_pic()).into(avatarIv);
                }

            }

        } else {
            logoutRl.setVisibility(View.GONE);

            nickNameTv.setText(getString(R.string.common_not_login));

            loginBtn.setVisibility(View.VISIBLE);

            // Signed out, the row is still bound, but to a consumer that does nothing, so tapping
            // it has no effect.
            personalDataDisposable = RxView.clicks(personalDataRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                }
            });

            // Reset explicitly so a previous member's avatar does not stay after logout.
            avatarIv.setImageResource(R.drawable.uc_ic_setting_default_avatar);

        }

    }

    /**
     * Clears the stored user and posts the same event used after member edits, so showMemberInfo
     * redraws this screen and any other subscriber refreshes too.
     */
    private void logout() {
        TMSharedPUtil.clearTMUser(getActivity());
        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
    }

    private void login() {
        startActivity(new Intent(getActivity(), LoginByValidateCodeActivity.class));
    }

    private void personalData() {
        startActivity(new Intent(getActivity(), PersonalDataActivity.class));
    }

    private void aboutUs() {
        startActivity(new Intent(getActivity(), AboutUsActivity.class));
    }

    /**
     * Builds the picker on first use only, then reuses it; later calls just show it again.
     */
    private void initFontSizePickerView() {
        if (fontSizePickerView == null) {
            fontSizePickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    fontSizeTv.setText(fontSize.get(options1));
                    int targetSize = 16;
                    // Index 0 saves 16, 1 saves 14, 2 saves 18. For example, picking the second
                    // entry writes 14, and the next onViewCreated reads 14 and shows
                    // fontSize.get(1).
                    switch (options1) {
                        case 0:
                            targetSize = 16;
                            break;
                        case 1:
                            targetSize = 14;
                            break;
                        case 2:
                            targetSize = 18;
                            break;
                    }
                    TMSharedPUtil.saveTMFontSize(getActivity(), targetSize);
                }
            }).setSubmitText("确定").setCancelText("取消").setTitleText("设置字体").setSubCalSize(18)

                    .setTitleSize(20)
                    .setTextColorCenter(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY
                            ? themeColor
                            : nightThemeColor)

                    .setTitleColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY
                            ? R.color.wheel_title_color
                            : R.color.wheel_title_color_night))

                    .setSubmitColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY
                            ? themeColor
                            : nightThemeColor)

                    .setCancelColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY
                            ? themeColor
                            : nightThemeColor).isCenterLabel(false)

                    .setOutSideCancelable(false).setBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY
                    ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))

                    .setTitleBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY
                            ? R.color.wheel_bg_color
                            : R.color.wheel_bg_color_night))

                    .build();

            // Supplies the single picker column from the font_size array, so selection indexes
            // line up with the mapping above.
            fontSizePickerView.setPicker(fontSize);
        }
        fontSizePickerView.show();
    }

    /**
     * Clears first, then recomputes, so the label shows the size after clearing.
     */
    private void clearCache() {

        TMCacheManager.clearAllCache(getActivity());

        showCacheSize();
    }

    private int aaa = 1;

    /**
     * Runs the size calculation on a new thread and passes the result to mHandler with what = 0,
     * since the label may only be set on the handler's thread; any exception is swallowed and
     * leaves the previous text.
     */
    private void showCacheSize() {

        new Thread() {
            @Override
            public void run() {
                try {
                    String totalCacheSize = TMCacheManager
                            .getTotalCacheSize(getActivity());

                    Message message = new Message();

                    message.what = 0;

                    message.obj = totalCacheSize;

                    mHandler.sendMessage(message);

                } catch (Exception e) {
                }
            }

        }.start();

    }
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment; only messages with what = 0 are handled, and obj must be a String.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String totalCacheSize = (String) msg.obj;
                    cacheSizeTv.setText(totalCacheSize);
                    break;
            }
        }
    };
    /**
     * Handles the sign-in result posted by thirdLoginNew: it sends the stored map to the server,
     * then shows the map's uid in aboutusrltext.
     */
    @SuppressLint("HandlerLeak")
    private Handler thirdMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Reads thirdhashMap, which must have been set by onComplete before this
                    // message was sent.
                    thirdTMLoginUtilCancel(thirdhashMap);
                    String name = (String) thirdhashMap.get("uid");
                    Log.i(TAG, "onComplete: " + name);
                    aboutusrltext.setText(name);
                    break;
            }
        }
    };

    /**
     * Starts a third-party sign-in; on success the map is stored in thirdhashMap and work
     * continues in thirdMHandler rather than in the callback itself, while errors and cancellation
     * only show a toast.
     */
    private void thirdLoginNew(int type) {
        LoginUtil.Login(type, getActivity(), new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int platform, HashMap<String, Object> thirdMHashMap) {
                thirdhashMap = thirdMHashMap;
                Message message = new Message();
                message.what = 0;
                thirdMHandler.sendMessage(message);
            }

            @Override
            public void onError(int i, String error) {
                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(int i) {
                Toast.makeText(getActivity(), "登录取消", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Builds the JSON body from the sign-in map and posts it through thirdLogin with an encrypted
     * header. The map must hold uid, member_name and head_pic as Strings and type and sex as
     * Integers; a missing type or sex makes the int cast throw NullPointerException.
     */
    private void thirdTMLoginUtilCancel(HashMap<String, Object> tmHashMap) {
        TMEncryptBean tmEncryptBean = new TMEncryptBean();
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("uid", (String) tmHashMap.get("uid"));
        jsonObject.addProperty("type",(int) tmHashMap.get("type"));
        jsonObject.addProperty("member_name",(String) tmHashMap.get("member_name"));
        // openid is added only when type is 2; other types send no openid field.
        if ((int) tmHashMap.get("type") == 2){
            jsonObject.addProperty("openid",(String) tmHashMap.get("openid"));
        }
        jsonObject.addProperty("head_pic",(String) tmHashMap.get("head_pic"));

        jsonObject.addProperty("sex",(int) tmHashMap.get("sex"));

        // A success stores the answer's member with its token and redraws this screen through the
        // same event as logout; a refusal shows the server's message.
        TMUserAjaxModelImpl.getInstance(getActivity(), tmEncryptBean.getEncryptHeader()).thirdLogin(jsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Gson gson = new Gson();
                JsonObject responseJson = gson.fromJson(response, JsonObject.class);
                if (responseJson == null || !responseJson.has("code") || responseJson.get("code").getAsInt() != 200
                        || !responseJson.has("data") || !responseJson.getAsJsonObject("data").has("member_info")) {
                    Toast.makeText(getActivity(), responseJson != null && responseJson.has("msg") ? responseJson.get("msg").getAsString() : "网络错误", Toast.LENGTH_LONG).show();
                    return;
                }
                JsonObject data = responseJson.getAsJsonObject("data");
                TMUser user = gson.fromJson(data.get("member_info"), TMUser.class);
                user.setToken(data.get("token").getAsString());
                TMSharedPUtil.saveTMUser(getActivity(), user);
                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable cancelException) {
                Toast.makeText(getActivity(), "请求取消", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Depends on mContentView and the row fields set in onViewCreated, so it must run after that
     * method. Background and divider colours come from getCurrentThemeRes, which maps a base
     * colour resource to the one for the current mode.
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        LinearLayout ll_frame =(LinearLayout)mContentView.findViewById(R.id.basics_ll);
        RelativeLayout title =(RelativeLayout)mContentView.findViewById(R.id.base_header_rl);
        LinearLayout ll_item1 = (LinearLayout) mContentView.findViewById(R.id.item_one_ll);
        LinearLayout ll_item2 = (LinearLayout) mContentView.findViewById(R.id.item_two_ll);
        LinearLayout ll_item3 = (LinearLayout) mContentView.findViewById(R.id.item_three_ll);

        TextView line1=(TextView) mContentView.findViewById(R.id.line1_tv);
        TextView line2=(TextView) mContentView.findViewById(R.id.line2_tv);
        TextView line3=(TextView) mContentView.findViewById(R.id.line3_tv);
        TextView line4=(TextView) mContentView.findViewById(R.id.line4_tv);
        TextView line5=(TextView) mContentView.findViewById(R.id.line5_tv);
        TextView line6=(TextView) mContentView.findViewById(R.id.line6_tv);
        TextView line7=(TextView) mContentView.findViewById(R.id.line7_tv);
        TextView line8=(TextView) mContentView.findViewById(R.id.line8_tv);



        ll_frame.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.basics_bg_color)));


        ll_item1.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.item_bg_color)));

        ll_item2.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.item_bg_color)));

        ll_item3.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.item_bg_color)));

        logoutRl.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.item_bg_color)));


        // The profile row and the title bar use the stored theme colour directly instead of a
        // resource, picked per day or night mode.
        personalDataRl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY? themeColor : nightThemeColor);

        //线框色
        line1.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.line_color)));

        line2.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.line_color)));

        line3.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.line_color)));

        line4.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.line_color)));

        line5.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.line_color)));

        line6.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.line_color)));

        line7.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.line_color)));

        line8.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(getActivity(),R.color.line_color)));


        title.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : nightThemeColor);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Pairs with the guarded registration in onViewCreated; unregistering here rather than in
     * onDestroyView keeps the subscription across view recreation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Forwards to the base class; the switch has no cases, since the rows are wired through RxView
     * instead.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        }
    }
}
