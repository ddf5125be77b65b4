/*
 * Lets the signed-in member link or unlink QQ, WeChat and Weibo accounts with three switches, and
 * shows reward points for first-time links. Turning a switch on runs LoginUtil's third-party
 * login, and its result is handed through thirdhashMap and a Handler to the bind request. Turning
 * a switch off asks for confirmation and then sends the unbind request. After either request
 * succeeds, the member is reloaded from the server and stored, and refreshMessage recomputes the
 * bound flags from tmUser, after which showMemberInfo redraws the switches, names and point
 * badges. Two shared fields tie this together: autoChange keeps programmatic switch updates from
 * starting new flows, and point carries the toggled platform's reward through to the bind reply.
 */
package com.pelnelix.ventures.usercenter.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.share.login.LoginUtil;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.PointConfig;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定第三方账号
 */
public class PcBindingThirdAccoutActivity extends UCBaseActivity {

    /**
     * The switches reflect the bound state of the stored user; a user toggle starts a bind or
     * unbind flow, while showMemberInfo sets them with autoChange raised.
     */
    private SwitchCompat weibo_switch, wechat_switch, qq_switch;
    private TMUser tmUser;
    private TextView wechat_name, weibo_name, qq_name;
    /**
     * Result map from the last successful third-party login, written in LoginUtil's onComplete and
     * read when the Handler starts the bind request; the keys read are uid, type, member_name,
     * head_pic and sex.
     */
    private HashMap<String, Object> thirdhashMap;
    /**
     * Each flag is true only when the stored user has a non-empty wb, wx or qq value, and
     * refreshMessage recomputes them whenever the user data may have changed.
     */
    private Boolean weibo_switch_bind = false, wechat_switch_bind = false, qq_switch_bind = false;
    /**
     * Each per-platform reward matches its visible badge, or is 0 when the badge is hidden; point
     * takes the value of the switch toggled last and is read only when a bind succeeds, so a
     * second toggle before the reply replaces it.
     */
    private int weibo_point = 0, wechat_point = 0, qq_point = 0, point = 0;
    /**
     * Raised while showMemberInfo calls setChecked, because setChecked fires the change listeners;
     * without it every redraw would reopen a login or the unbind dialog.
     */
    private boolean autoChange = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_bind_third_accout);
        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText("社交账号绑定");
        // The user is read once here and again after each successful reload from the server; the
        // switches, labels and badges are all drawn from it.
        tmUser = TMSharedPUtil.getTMUser(this);
        weibo_switch = (SwitchCompat) findViewById(R.id.weibo_switch);
        wechat_switch = (SwitchCompat) findViewById(R.id.wechat_switch);
        qq_switch = (SwitchCompat) findViewById(R.id.qq_switch);
        wechat_name = (TextView) findViewById(R.id.wx_bind_name);
        weibo_name = (TextView) findViewById(R.id.wb_bind_name);
        qq_name = (TextView) findViewById(R.id.qq_bind_name);

        // Runs before the listeners are attached, so the first setChecked calls cannot start a
        // login or unbind flow.
        refreshMessage();

        weibo_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The new checked state decides the flow; the type codes 3, 2 and 1 pick Weibo,
                // WeChat and QQ for both LoginUtil and the server body.
                if (!autoChange) {
                    // The reward is copied before the flow starts so the bind reply can show it;
                    // if this platform's badge was hidden the value is 0 and no reward dialog
                    // appears.
                    point = weibo_point;
                    thirdTMLoginUtil(b, 3);//3 新浪微博
                }
            }
        });


        wechat_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!autoChange) {
                    point = wechat_point;
                    thirdTMLoginUtil(b, 2);//2微信
                }

            }
        });

        qq_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!autoChange) {
                    point = qq_point;
                    thirdTMLoginUtil(b, 1);//QQ
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back_rl view is handled here; any other clicked view is ignored.
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    /**
     * 刷新信息
     */
    private void refreshMessage() {
        // Each flag is true exactly when the matching id on tmUser is non-empty; for example, an
        // empty wb gives false, and the Weibo switch is drawn off.
        weibo_switch_bind = !TextUtils.isEmpty(tmUser.getWb()) == true ? true : false;
        wechat_switch_bind = !TextUtils.isEmpty(tmUser.getWx()) == true ? true : false;
        qq_switch_bind = !TextUtils.isEmpty(tmUser.getQq()) == true ? true : false;
        // Also called after failures, cancels and declined dialogs, which returns a switch the
        // user flipped to the state that the stored user still records.
        showMemberInfo();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * bind request runs there whichever thread LoginUtil's onComplete uses.
     */
    @SuppressLint("HandlerLeak")
    private Handler thirdMHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the value 0 is sent, from the login onComplete; the map is taken from
            // thirdhashMap, not from the message.
            switch (msg.what) {
                case 0:
                    thirdTMLoginUtilCancel(thirdhashMap);
                    break;
            }
        }
    };


    /**
     * 绑定信息展示
     */
    public void showMemberInfo() {
        // setChecked triggers the listeners, so autoChange stays raised until all three switches
        // and labels are set.
        autoChange = true;
        weibo_switch.setChecked(weibo_switch_bind);
        wechat_switch.setChecked(wechat_switch_bind);
        qq_switch.setChecked(qq_switch_bind);
        MemberInfo memberInfo = MemberInfo.getInstance();
        PointConfig pointConfig = memberInfo.getPointConfig();
        // A badge shows only when the platform is unbound, its edit time is 0, the
        // perfect-information switch is on and the configured points are positive; for example, a
        // wb value of 10 with all of these met shows "+10" and sets weibo_point to 10, and
        // otherwise the badge is hidden and the reward is 0.
        if (!weibo_switch_bind && memberInfo.getWbEditTime() == 0 && pointConfig.isPerfectInformationSwitch() && pointConfig.getWb() > 0) {

            findViewById(R.id.weibo_point_ll).setVisibility(View.VISIBLE);

            weibo_point = pointConfig.getWb();
            ((TextView) findViewById(R.id.weibo_point)).setText("+" + pointConfig.getWb());
        } else {
            findViewById(R.id.weibo_point_ll).setVisibility(View.GONE);
            weibo_point = 0;
        }

        // Same four conditions for WeChat, using getWxEditTime and getWx to decide the badge and
        // wechat_point.
        if (!wechat_switch_bind && memberInfo.getWxEditTime() == 0 && pointConfig.isPerfectInformationSwitch() && pointConfig.getWx() > 0) {

            findViewById(R.id.wechat_point_ll).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.wechat_point)).setText("+" + pointConfig.getWx());
            wechat_point = pointConfig.getWx();
        } else {

            findViewById(R.id.wechat_point_ll).setVisibility(View.GONE);
            wechat_point = 0;
        }

        // Same four conditions for QQ, using getQqEditTime and getQq to decide the badge and
        // qq_point.
        if (!qq_switch_bind && memberInfo.getQqEditTime() == 0 && pointConfig.isPerfectInformationSwitch() && pointConfig.getQq() > 0) {
            findViewById(R.id.qq_point_ll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.qq_point)).setText("+" + pointConfig.getQq());
            qq_point = pointConfig.getQq();
        } else {

            findViewById(R.id.qq_point_ll).setVisibility(View.GONE);
            qq_point = 0;
        }

        // A label shows the platform name only when the account is bound and MemberInfo holds a
        // non-empty name; otherwise it shows "未绑定", even for a bound account with an empty name.
        if (weibo_switch_bind && !TextUtils.isEmpty(memberInfo.getWbName())) {
            weibo_name.setText(memberInfo.getWbName());
        } else {
            weibo_name.setText("未绑定");
        }

        if (qq_switch_bind && !TextUtils.isEmpty(memberInfo.getQqName())) {
            qq_name.setText(memberInfo.getQqName());
        } else {
            qq_name.setText("未绑定");
        }

        if (wechat_switch_bind && !TextUtils.isEmpty(memberInfo.getWxName())) {
            wechat_name.setText(memberInfo.getWxName());
        } else {
            wechat_name.setText("未绑定");
        }

        // Lowered only after every setChecked call, so user toggles made after this reach the
        // flows again.
        autoChange = false;
    }

    /**
     * 第三方登录绑定或解绑
     *
     * @param checked 开关是否打开
     * @param type    1 QQ，2 微信，3 新浪微博
     */
    private void thirdTMLoginUtil(Boolean checked, int type) {
        // Turning on: the login result goes to thirdhashMap, then through the Handler to
        // thirdTMLoginUtilCancel. Turning off: a dialog comes first.
        if (true == checked) {
            LoginUtil.Login(type, this, new LoginUtil.LoginListener() {
                @Override
                public void onComplete(int action, HashMap<String, Object> res) {

                    // Kept in a field because the message sent below carries only its what value.
                    thirdhashMap = res;
                    Message message = new Message();
                    message.what = 0;
                    thirdMHandler.sendMessage(message);
                }

                @Override
                public void onError(int action, String error) {

                    // The switch is already on at this point, so refreshMessage turns it back off
                    // from the stored user while autoChange keeps a new flow from starting.
                    Toast.makeText(PcBindingThirdAccoutActivity.this, "绑定失败", Toast.LENGTH_LONG).show();
                    refreshMessage();
                }

                @Override
                public void onCancel(int action) {
                    Toast.makeText(PcBindingThirdAccoutActivity.this, "绑定失败", Toast.LENGTH_LONG).show();
                    refreshMessage();
                }
            });
        } else {
            // The unbind request is sent only from the positive button; the type captured here is
            // passed through to cancelBindInfo.
            new AlertDialog.Builder(this).setMessage("解绑后将无法使用三方登录，你确定要解绑吗").setPositiveButton("解绑", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelBindInfo(type);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining redraws from the stored user, which puts the switch back on
                    // because the account is still bound.
                    dialog.dismiss();
                    refreshMessage();
                }
            }).show();
        }
    }

    /**
     * 第三方绑定接口
     */
    private void thirdTMLoginUtilCancel(HashMap<String, Object> hashMap) {

        // The bind body takes member_nickname from the map's member_name key; the casts need
        // String for uid, member_name and head_pic and Integer for type and sex, otherwise they
        // throw ClassCastException.
        TMEncryptBean encryptBean = new TMEncryptBean();
        JsonObject params = new JsonObject();
        params.addProperty("uid", (String) hashMap.get("uid"));
        params.addProperty("type", (Integer) hashMap.get("type"));
        params.addProperty("member_nickname", (String) hashMap.get("member_name"));
        params.addProperty("head_pic", (String) hashMap.get("head_pic"));
        params.addProperty("sex", (Integer) hashMap.get("sex"));
        params.addProperty("member_code", tmUser.getMember_code());
        params.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());

        // Each call builds a fresh TMEncryptBean for its header, and the reply arrives in the
        // RxStringCallback below.
        TMLoginedUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader()).bindOtherLoginInfo(
                params.toString()
                , new RxStringCallback() {

                    @Override
                    public void onNext(Object tag, String response) {
                        Log.d(TAG, "onNext: " + response);
                        JsonObject js = new Gson().fromJson(response, JsonObject.class);
                        // A reply that cannot be parsed, or has no code, only shows a network
                        // error, and nothing is redrawn.
                        if (js != null && js.has("code")) {
                            int code = js.get("code").getAsInt();
                            // On 200 the member is reloaded, which redraws the switches; a reward
                            // dialog appears when point is positive, for example 10 copied from
                            // wechat_point when the WeChat switch was toggled.
                            if (200 == code) {
                                //更新本地用户信息
                                getMemberInfoCommon();
                                if (point > 0) {
                                    showRewardDialog(DIALOG_GIFT_PICTURE, point, "绑定成功", null);
                                }
                            } else if (501 == code) {
                                // On 501 the stored user is cleared, subscribers get a
                                // ModifyMemberSuccessEvent, and UserCenterActivity is opened.
                                Toast.makeText(PcBindingThirdAccoutActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_LONG).show();
                                //用户 token 过期
                                TMSharedPUtil.clearTMUser(PcBindingThirdAccoutActivity.this);
                                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                Intent intent = new Intent(PcBindingThirdAccoutActivity.this, UserCenterActivity.class);
                                startActivity(intent);
                            } else {
                                // Any other code shows the server's msg and redraws; the stored
                                // user is unchanged, so the switch goes back off.
                                Toast.makeText(PcBindingThirdAccoutActivity.this, js.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                                refreshMessage();
                            }
                        } else {
                            Toast.makeText(PcBindingThirdAccoutActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onError(Object tag, Throwable throwable) {
                        // On a transport failure a toast is shown and the switches are redrawn
                        // from the stored user.
                        Toast.makeText(PcBindingThirdAccoutActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                        refreshMessage();
                    }

                    @Override
                    public void onCancel(Object tag, Throwable throwable) {
                        // On cancel a toast is shown and the switches are redrawn.
                        Toast.makeText(PcBindingThirdAccoutActivity.this, "请求取消", Toast.LENGTH_LONG).show();
                        refreshMessage();
                    }

                });


    }

    /**
     * 第三方绑定接口（固定测试数据）
     */
    private void thirdTMLoginUtilCancel1(int type) {

        TMEncryptBean encryptBean = new TMEncryptBean();
        JsonObject params = new JsonObject();
        params.addProperty("uid", "4131654545");
        params.addProperty("type", type);
        params.addProperty("member_nickname", "霸气我");
        params.addProperty("head_pic", "http://www.vendor.example/public/images/logo.png");
        params.addProperty("sex", 1);
        params.addProperty("member_code", tmUser.getMember_code());
        params.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());

        TMLoginedUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader()).bindOtherLoginInfo(
                params.toString()
                , new RxStringCallback() {

                    @Override
                    public void onNext(Object tag, String response) {
                        Log.d(TAG, "onNext: " + response);
                        JsonObject js = new Gson().fromJson(response, JsonObject.class);
                        if (js != null && js.has("code")) {
                            int code = js.get("code").getAsInt();
                            if (200 == code) {
                                //更新本地用户信息
                                getMemberInfoCommon();
                            } else if (501 == code) {
                                Toast.makeText(PcBindingThirdAccoutActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_LONG).show();
                                //用户 token 过期
                                TMSharedPUtil.clearTMUser(PcBindingThirdAccoutActivity.this);
                                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                Intent intent = new Intent(PcBindingThirdAccoutActivity.this, UserCenterActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(PcBindingThirdAccoutActivity.this, js.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(PcBindingThirdAccoutActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onError(Object tag, Throwable throwable) {
                        Toast.makeText(PcBindingThirdAccoutActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(Object tag, Throwable throwable) {
                        Toast.makeText(PcBindingThirdAccoutActivity.this, "请求取消", Toast.LENGTH_LONG).show();
                    }

                });


    }


    /**
     * 重新更新用户信息
     */
    public void getMemberInfoCommon() {
        //更新本地用户信息

        TMEncryptBean encryptBean = new TMEncryptBean();
        // Fetches the current member by member_code; bind and unbind both call this on 200 so the
        // screen follows the server.
        TMLoginedUserAjaxModelImpl userAjaxModel = TMLoginedUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader());
        userAjaxModel.getMemberInfoNew(tmUser.getMember_code(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.d(TAG, "onNext: " + response);
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                // A reply that cannot be parsed, or has no code, stops here with a network error
                // toast, and the stored user stays as it was.
                if (null == jsonObject || !jsonObject.has("code")) {
                    Toast.makeText(PcBindingThirdAccoutActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    return;
                }
                int code = jsonObject.get("code").getAsInt();
                if (200 == code) {
                    // If the data is missing or null the method returns without a toast or redraw.
                    if (!jsonObject.has("data")) {
                        return;
                    }

                    JsonObject data = jsonObject.getAsJsonObject("data");
                    if (null == data) {
                        return;
                    }
                    // create_time is removed before parsing into TMUser, and the stored user's
                    // create_time and token are copied onto the new object instead, because
                    // tmUser1 is built from the data object alone.
                    data.remove("create_time");
                    //保存用户信息
                    TMUser tmUser1 = gson.fromJson(data.toString(), TMUser.class);
                    tmUser1.setToken(tmUser.getToken());
                    tmUser1.setCreate_time(tmUser.getCreate_time());
                    TMSharedPUtil.saveTMUser(PcBindingThirdAccoutActivity.this, tmUser1);

                    // Other screens learn of the new stored user through this event.
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());

                    Toast.makeText(PcBindingThirdAccoutActivity.this, "成功", Toast.LENGTH_LONG).show();

                    // The saved user is read back into tmUser and MemberInfo is updated from the
                    // same data before refreshMessage, because refreshMessage reads ids from
                    // tmUser and showMemberInfo reads names, edit times and point config from
                    // MemberInfo; doing this in another order would redraw the old state.
                    tmUser = TMSharedPUtil.getTMUser(PcBindingThirdAccoutActivity.this);
                    MemberInfo.getInstance().parsingMessage(data);
                    refreshMessage();
                } else if (501 == code) {
                    // On 501 this follows the same path as the bind reply: clear the stored user,
                    // post the event, and open UserCenterActivity.
                    Toast.makeText(PcBindingThirdAccoutActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_LONG).show();
                    //用户 token 过期
                    TMSharedPUtil.clearTMUser(PcBindingThirdAccoutActivity.this);
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    Intent intent = new Intent(PcBindingThirdAccoutActivity.this, UserCenterActivity.class);
                    startActivity(intent);

                } else {
                    // Any other code shows the server's msg and redraws from the user already
                    // stored.
                    Toast.makeText(PcBindingThirdAccoutActivity.this, jsonObject.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                    refreshMessage();
                }
            }

            @Override
            public void onError(Object tag, Throwable throwable) {
                Toast.makeText(PcBindingThirdAccoutActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {
                Toast.makeText(PcBindingThirdAccoutActivity.this, "请求取消", Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * 解绑
     *
     * @param type 1 QQ，2 微信，3 新浪微博
     */
    public void cancelBindInfo(int type) {
        // The unbind body carries only type, member_code and site_code; the platform id is not
        // sent.
        TMEncryptBean encryptBean = new TMEncryptBean();
        JsonObject params = new JsonObject();
        params.addProperty("type", type);
        params.addProperty("member_code", tmUser.getMember_code());
        params.addProperty("site_code", TMSharedPUtil.getTMBaseConfig(this).getSiteCode());
        TMLoginedUserAjaxModelImpl userAjaxModel = TMLoginedUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader());
        userAjaxModel.cancelBindInfo(
                params.toString()
                , new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        Log.d(TAG, "onNext: " + response);
                        JsonObject js = new Gson().fromJson(response, JsonObject.class);
                        if (js != null && js.has("code")) {
                            int code = js.get("code").getAsInt();
                            // On 200 the member is reloaded, and its now empty id turns the switch
                            // off and re-evaluates that platform's badge.
                            if (200 == code) {
                                //更新本地用户信息
                                getMemberInfoCommon();
                            } else if (501 == code) {
                                // On 501 this follows the same token-expiry path as bind and
                                // reload.
                                Toast.makeText(PcBindingThirdAccoutActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_LONG).show();
                                //用户 token 过期
                                TMSharedPUtil.clearTMUser(PcBindingThirdAccoutActivity.this);
                                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                Intent intent = new Intent(PcBindingThirdAccoutActivity.this, UserCenterActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(PcBindingThirdAccoutActivity.this, js.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                                refreshMessage();
                            }
                        } else {
                            Toast.makeText(PcBindingThirdAccoutActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable throwable) {
                        // On a transport failure a toast is shown and the switches are redrawn.
                        Toast.makeText(PcBindingThirdAccoutActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                        refreshMessage();
                    }

                    @Override
                    public void onCancel(Object tag, Throwable throwable) {
                        Toast.makeText(PcBindingThirdAccoutActivity.this, "请求取消", Toast.LENGTH_LONG).show();
                        refreshMessage();
                    }

                });

    }

    @Override
    protected void initTheme() {
        super.initTheme();
        RelativeLayout headerLayout = findViewById(R.id.base_header_rl);
        if (null != headerLayout) {
            // Day mode uses the base class's themeColor, and any other mode uses the fixed night
            // header color.
            headerLayout.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY
                    ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));
        }

        // All three switches get the same thumb and track tints from themeColor.
        setSwitchColor(weibo_switch);
        setSwitchColor(qq_switch);
        setSwitchColor(wechat_switch);
    }

    private void setSwitchColor(SwitchCompat switchCompat) {
        // The checked state gets themeColor and any other state gets 0xFFF1F1F1; the empty state
        // array matches every state, so it must stay after the checked entry.
        DrawableCompat.setTintList(switchCompat.getThumbDrawable(), new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, new int[]{}},
                new int[]{themeColor, 0xFFF1F1F1}
        ));
        // The comparison is on signed ints: 0x7F000000 is greater than 0x4D000000 and gives
        // 0x32000000, while 0xFF2196F3 is negative, so 0x4D000000 is added and the result wraps to
        // 0x4C2196F3; in both examples only the top byte changes.
        int color = themeColor > 0x4D000000 ? themeColor - 0x4D000000 : themeColor + 0x4D000000;
        // The checked track uses the derived color and any other state uses 0x4D2F2F2F, in the
        // same state order as the thumb.
        DrawableCompat.setTintList(switchCompat.getTrackDrawable(), new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, new int[]{}},
                new int[]{color, 0x4D2F2F2F}
        ));
    }
}
