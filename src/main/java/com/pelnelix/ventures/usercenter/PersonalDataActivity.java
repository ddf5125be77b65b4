/*
 * Shows and edits the signed-in member's profile: member number, invite code, verification status,
 * nickname, sex, birthday, masked mobile number, bound third-party accounts and avatar. The
 * displayed data comes from the user stored through TMSharedPUtil and from the MemberInfo
 * singleton. showMemberInfo and showMemberPointInfo fill the screen on create, and again when
 * EventBus delivers ModifyMemberSuccessEvent or MemberPointChangeEvent. Edits come from pickers or
 * input dialogs and go to the server through TMModelManager as a JSON body that carries
 * member_code and site_code in every request; on success they are saved locally and usually
 * announced with ModifyMemberSuccessEvent. The avatar change runs from image selection through
 * square cropping and downscaled Base64 encoding to upload, chained through onActivityResult.
 */
package com.pelnelix.ventures.usercenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.kevin.crop.UCrop;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.model.TMModelManager;
import com.pelnelix.ventures.tools.TMBase64;
import com.pelnelix.ventures.tools.TMCalendar;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.MemberPointChangeEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.PointConfig;
import com.pelnelix.ventures.usercenter.view.BindingMobileActivity;
import com.pelnelix.ventures.usercenter.view.PcBindingThirdAccoutActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile screen activity; its fields hold the views found in onCreate, pickers built on first
 * use, the input dialog currently open and the reward values for pending sex and birthday edits.
 */
public class PersonalDataActivity extends UCBaseActivity {

    /**
     * Working copy of the stored user. showMemberInfo replaces it from TMSharedPUtil, and the edit
     * methods change it and save it back only once the server accepts a change.
     */
    private TMUser tmUser;
    private TMModelManager tmModelManager;
    /**
     * Input field of whichever input dialog was opened last; the nickname dialog and the
     * invite-code dialog both reassign it, and each confirm button reads it at click time.
     */
    private EditText diglog_nick_name_et;

    private RelativeLayout passwordRl;//密码
    private RelativeLayout mobileRl;//手机号码
    private RelativeLayout sexRl;//性别
    private RelativeLayout birthdayRl;//生日
    private RelativeLayout nickNameRl;//昵称
    private RelativeLayout avatarRl;//头像
    private RoundedImageView avatarIv;
    private RelativeLayout logoutRl;//注销登录

    private RelativeLayout authRl;//实名认证
    private TextView authTv;
    private TextView member_name_tv;//会员编号
    private TextView nickNameTv;//昵称
    private TextView sexTv;//性别
    private TextView birthdayTv;//生日
    private TextView channelTv;//推广
    private TextView mobileTv;//手机号码
    private TextView third_platform_binded;
    private RelativeLayout third_platform_binding;//绑定第三方平台账号

    //性别选择pickerview
    private OptionsPickerView sexPickerView;
    /**
     * Labels loaded from R.array.sex when the picker is first built; the chosen index plus one is
     * the value sent to the server as sex.
     */
    private List<String> sex;
    /**
     * Built on the first tap and reused afterwards, so its colours follow the theme mode that was
     * active when it was built.
     */
    private TimePickerView birthdayPickerView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);

        // The guard matters because EventBus throws if the same subscriber is registered twice;
        // onDestroy removes the registration again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //初始化title
        ((TextView) findViewById(R.id.title_tv)).setText("个人资料");

        authRl = findViewById(R.id.authentication_rl);
        authTv = findViewById(R.id.authentication_tv);


        passwordRl = findViewById(R.id.password_rl);
        mobileRl = findViewById(R.id.mobile_rl);
        sexRl = findViewById(R.id.sex_rl);
        birthdayRl = findViewById(R.id.birthday_rl);
        nickNameRl = findViewById(R.id.nick_name_rl);
        avatarRl = findViewById(R.id.avatar_rl);
        avatarIv = findViewById(R.id.avatar_iv);

        member_name_tv = findViewById(R.id.member_name_tv);
        nickNameTv = findViewById(R.id.nick_name_tv);
        sexTv = findViewById(R.id.sex_tv);
        birthdayTv = findViewById(R.id.birthday_tv);
        channelTv = findViewById(R.id.channel_tv);
        mobileTv = findViewById(R.id.mobile_tv);
        third_platform_binded = findViewById(R.id.third_platform_binded);
        third_platform_binding = findViewById(R.id.third_platform_binding);

        logoutRl = findViewById(R.id.logout_rl);

        // The invite-code row uses a plain listener, without the one-second throttle that the rows
        // below use.
        findViewById(R.id.channel_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeChannelDialog();
            }
        });

        // Must be assigned before any edit can fire a request, because every server call in this
        // activity goes through this instance.
        tmModelManager = TMModelManager.getInstance(this);

        // Both display methods are also EventBus handlers; calling them with null fills the screen
        // once without waiting for an event, and neither method reads its argument.
        showMemberInfo(null);

        showMemberPointInfo(null);

        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap does not open the screen twice. The same pattern is used for the mobile, sex,
        // birthday, nickname, avatar, third-party and logout rows.
        RxView.clicks(passwordRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                modifyPassword();
            }
        });

        RxView.clicks(mobileRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
               modifyMobile();
            }
        });

        // Each tap shows the sex picker, creating it only on the first tap.
        RxView.clicks(sexRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                initSexPickerView();
            }
        });

        // Each tap shows the birthday picker, creating it only on the first tap.
        RxView.clicks(birthdayRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                initTimePickerView();
            }
        });

        RxView.clicks(nickNameRl).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        popNicknameDialog();
                    }
                });

        // Starts the avatar chain: the image selector (request 17), then the crop screen (request
        // 69), then the upload.
        RxView.clicks(avatarRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        modifyHeadPic();
                    }
                });

        RxView.clicks(third_platform_binding).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToPcBindingThirdAccoutActivity();
                    }
                });

        // Logout is local only: it clears the stored user and closes the screen without any server
        // call.
        RxView.clicks(logoutRl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        logout();
                    }
                });

        // The address and verification rows have no throttle, so every click reaches its handler.
        RxView.clicks(findViewById(R.id.address_rl)).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goAddressSetting();
                    }
                });

        RxView.clicks(findViewById(R.id.authentication_rl)).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goAuth();
                    }
                });

    }

    /**
     * Only the back row is handled here; the other rows respond through the listeners attached in
     * onCreate.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_rl) {
            finish();
        }
    }

    private void logout() {

        // The stored user is cleared before the event is posted, so any subscriber that reloads
        // the user on ModifyMemberSuccessEvent reads the cleared state.
        TMSharedPUtil.clearTMUser(this);

        //发送用户信息变更事件
        EventBus.getDefault().post(new ModifyMemberSuccessEvent());

        finish();
    }

    private void goAddressSetting() {
        startActivity(new Intent(this, UserAddressSettingActivity.class));
    }

    private void goAuth() {
        startActivity(new Intent(this, UserAuthActivity.class));
    }

    /**
     * 显示用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberInfo(ModifyMemberSuccessEvent event) {

        // Reloads from storage on every call. This also discards any unsaved change on the
        // previous tmUser object, for example a sex value that the picker set locally before its
        // update request failed.
        tmUser = TMSharedPUtil.getTMUser(PersonalDataActivity.this);

        //用户编号
        member_name_tv.setText(TextUtils.isEmpty(tmUser.getMember_name()) ? "" : tmUser.getMember_name());
        // The member number from the stored user is shown first and is replaced by MemberInfo's
        // memberSn whenever that value is non-empty.
        if(!TextUtils.isEmpty(MemberInfo.getInstance().getMemberSn())){
            member_name_tv.setText(MemberInfo.getInstance().getMemberSn());
        }

        // 通道来源是用于记录邀请码的，也有可能为空
        // 通道来源如果为'default'和 "openinstall"的话表示该用户没有填入邀请码，则显示为'请输入邀请码'
        String channelSources = MemberInfo.getInstance().getChannelSources();
        // An empty value, or "default" or "openinstall" in any letter case, counts as no invite
        // code and shows the prompt; any other value, for example "abc123", is shown as it is.
        if(TextUtils.isEmpty(channelSources)){
            channelTv.setText("请输入邀请码");
        }else if(channelSources.equalsIgnoreCase("Default")){
            channelTv.setText("请输入邀请码");
        }else if(channelSources.equalsIgnoreCase("OpenInstall")){
            channelTv.setText("请输入邀请码");
        }else{
            channelTv.setText(channelSources);
        }

        // Values outside 0 to 3 match no case and leave the previous label in place.
        switch (MemberInfo.getInstance().getIsCertification()) {
            case 0://未认证
                authTv.setText("未认证");
                break;
            case 1://已认证
                authTv.setText("已认证");
                break;
            case 2://待审核
                authTv.setText("待审核");
                break;
            case 3://未通过
                authTv.setText("未通过");
                break;
        }

        //昵称(为空也可以获取)
        nickNameTv.setText(TextUtils.isEmpty(tmUser.getMember_nickname()) ? "" : tmUser.getMember_nickname());
        //性别
        sexTv.setText(TextUtils.isEmpty(tmUser.getSex()) ? "" : getString("1".equals(tmUser.getSex()) ?
                R.string.sex_male : R.string.sex_female));

        //生日
        birthdayTv.setText(TextUtils.isEmpty(tmUser.getBirthday()) ? "" : tmUser.getBirthday());
        //手机号码
        String mobile = tmUser.getMobile();
        // Masks the fourth to seventh digits: "13812345678" gives "+86 138****5678" from
        // substring(0, 3) and substring(7). Any non-empty value shorter than seven characters
        // makes substring throw StringIndexOutOfBoundsException.
        mobileTv.setText(TextUtils.isEmpty(mobile) ? ""
                : "+86 " + mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()));
        //第三方平台绑定信息
        String platforms = "";
        // The "已绑定" prefix is added once if any of the three accounts is bound, then each bound
        // platform name is appended. WeChat and QQ bound gives "已绑定 微信 QQ"; nothing bound gives an
        // empty label.
        if (!TextUtils.isEmpty(tmUser.getWb())
                || !TextUtils.isEmpty(tmUser.getWx())
                || !TextUtils.isEmpty(tmUser.getQq())) {
            platforms += "已绑定";
        }
        if (!TextUtils.isEmpty(tmUser.getWb())) {
            platforms += " 微博";
        }
        if (!TextUtils.isEmpty(tmUser.getWx())) {
            platforms += " 微信";
        }
        if (!TextUtils.isEmpty(tmUser.getQq())) {
            platforms += " QQ";
        }
        third_platform_binded.setText(platforms);
        //头像
        if (!TextUtils.isEmpty(tmUser.getHead_pic())) {
            if (tmUser.getHead_pic().indexOf("http") != -1
                    || tmUser.getHead_pic().indexOf("https") != -1
                    || tmUser.getHead_pic().indexOf(".com") != -1) {
                Glide.with(PersonalDataActivity.this)
                        .load(tmUser.getHead_pic())
                        .into(avatarIv);
            } else {
                Glide.with(PersonalDataActivity.this)
                        .load(TMServerConfig.BASE_URL + tmUser.getHead_pic())
                        .into(avatarIv);
            }
        }

    }

    /**
     * 显示会员积分变动提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMemberPointInfo(MemberPointChangeEvent event) {

        //更新积分提示信息
        MemberInfo memberInfo = MemberInfo.getInstance();
        // The hints combine the server's point configuration with the fields of the stored user.
        PointConfig pointConfig = memberInfo.getPointConfig();

        // A fresh local copy read from storage; the tmUser field is not changed here.
        TMUser tmUser = TMSharedPUtil.getTMUser(PersonalDataActivity.this);

        // A hint shows only when all four hold: the field is empty, it has never been edited (edit
        // time 0), the perfect-information switch is on, and the configured reward is positive.
        if (TextUtils.isEmpty(tmUser.getSex())
                && memberInfo.getSexEditTime() == 0
                && pointConfig.isPerfectInformationSwitch()
                && pointConfig.getSex() > 0) {
            findViewById(R.id.sex_hint_ll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.sex_hint_point_tv)).setText("+" + pointConfig.getSex());
            // Kept for updateMember, which shows the reward dialog instead of a toast when this
            // value is above zero. It is reset to 0 whenever the hint is hidden.
            sexPoint = pointConfig.getSex();
        } else {
            findViewById(R.id.sex_hint_ll).setVisibility(View.GONE);
            sexPoint = 0;
        }

        if (TextUtils.isEmpty(tmUser.getBirthday())
                && memberInfo.getBirthdayEditTime() == 0
                && pointConfig.isPerfectInformationSwitch()
                && pointConfig.getBirthday() > 0) {
            findViewById(R.id.birthday_hint_ll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.birthday_hint_point_tv)).setText("+" + pointConfig.getBirthday());
            birthdayPoint = pointConfig.getBirthday();
        } else {
            findViewById(R.id.birthday_hint_ll).setVisibility(View.GONE);
            birthdayPoint = 0;
        }

        // The mobile hint is only displayed and its points are not kept, because the mobile number
        // is changed in BindingMobileActivity rather than through updateMember.
        if (TextUtils.isEmpty(tmUser.getMobile())
                && memberInfo.getMobileEditTine() == 0
                && pointConfig.isPerfectInformationSwitch()
                && pointConfig.getMobile() > 0) {
            findViewById(R.id.mobile_hint_ll).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mobile_hint_point_tv)).setText("+" + pointConfig.getMobile());
        } else {
            findViewById(R.id.mobile_hint_ll).setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection or crop returns here without doing anything.
        if (resultCode != RESULT_OK)
            return;

        // 17 is the request code that modifyHeadPic gives the image selector; 69 is the one
        // startCrop uses.
        if (requestCode == 17) {
            List<String> resultList = data.getStringArrayListExtra("select_result");

            // Only the first path is read; modifyHeadPic puts the selector in single mode.
            if (resultList != null && resultList.size() > 0) {
                String path = resultList.get(0);//得到选择的图片地址

                File file = new File(path);
                // Stops with a toast when the selected file no longer exists, so the crop screen
                // is never started with an unreadable path.
                if (!file.exists()) {
                    Toast.makeText(this, getString(R.string.common_file_not_exists), Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                //剪切
                startCrop(path);
            }
        } else if (requestCode == 69) {
            // Decodes, encodes and uploads the cropped image.
            handleCropResult(data);
        }
    }

    private void startCrop(String path) {
        Uri imageUri = Uri.parse("file://" + path);
        Intent intent = new Intent();
        intent.setClass(this, UCCropActivity.class);
        intent.putExtra("com.kevin.crop.InputUri", imageUri);
        //设置宽高比
        intent.putExtra("com.kevin.crop.AspectRatioSet", true);
        // An aspect ratio of 1 by 1 forces a square crop for the avatar.
        intent.putExtra("com.kevin.crop.AspectRatioX", 1f);
        intent.putExtra("com.kevin.crop.AspectRatioY", 1f);
        intent.putExtra("com.kevin.crop.MaxSizeSet", true);
        startActivityForResult(intent, 69);
    }


    private void handleCropResult(Intent result) {
        // A result without an output URI does nothing.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            String path = Uri.decode(resultUri.getEncodedPath());

            // The text after the last dot becomes the image subtype: "/cache/crop.jpg" gives "jpg"
            // and the prefix "data:image/jpg;base64,". A path with no dot gives lastIndexOf -1, so
            // the whole path is used.
            String imageName = path.substring(path.lastIndexOf(".") + 1, path.length());

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half the width and half the height, a quarter of the
            // pixels; 1000x1000 becomes 500x500, which keeps the Base64 body smaller.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            String base64 = TMBase64.convertBitmapToString(bitmap);
            //拼接图片字符串
            StringBuffer headPic = new StringBuffer();
            // The upload value is a data URI string: "data:image/" and the subtype, then
            // ";base64,", then the encoded bitmap.
            headPic.append("data:image/").append(imageName);
            headPic.append(";base64,");
            headPic.append(base64);

            uploadHeadPic(headPic.toString());
        }

    }


    /**
     * 选择头像进行裁剪
     */
    private void modifyHeadPic() {
        com.pelnelix.ventures.plugins.multi_image_selector.MultiImageSelector selector =
                com.pelnelix.ventures.plugins.multi_image_selector.MultiImageSelector.create();
        // single() limits the choice to one image, which matches onActivityResult reading only the
        // first path.
        selector.single();
        //是否显示拍照
        selector.showCamera(true);
        // onActivityResult matches request code 17 to start cropping.
        selector.start(this, 17);
    }

    /**
     * 上传修改头像图片
     */
    private void uploadHeadPic(final String headPic) {

        JsonObject data = new JsonObject();
        // member_code and site_code identify the member, and every request in this class sends
        // both.
        data.addProperty("member_code", tmUser.getMember_code());//用户代码
        data.addProperty("site_code", tmUser.getSite_code());//站点代码
        data.addProperty("head_pic", headPic);//头像

        tmModelManager.changeHeadPic(data.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int resultCode, String cacheKey, TMResponse response) {

                // A non-200 code shows the server message and leaves both the stored avatar and
                // the displayed avatar unchanged.
                if (response.getCode() != 200) {

                    Toast.makeText(PersonalDataActivity.this, response.getMsg(), Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // The response data is cast to a list, and its first element is taken as the new
                // avatar path; a null list or an empty path skips saving and the event.
                ArrayList headPics = (ArrayList) response.getData();
                if (headPics != null) {
                    String headPic = headPics.get(0).toString();
                    if (!TextUtils.isEmpty(headPic)) {

                        // Saved before the event is posted, so showMemberInfo, which reloads from
                        // storage when the event arrives, loads the new avatar.
                        tmUser.setHead_pic(headPic);
                        TMSharedPUtil.saveTMUser(PersonalDataActivity.this, tmUser);

                        Toast.makeText(PersonalDataActivity.this, response.getMsg(), Toast.LENGTH_LONG)
                                .show();

                        //修改用户信息
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    }
                }

            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {

            }

            @Override
            public void onError(Object tag, Throwable throwable) {
                throwable.printStackTrace();
                // A failed request shows a generic failure toast and saves nothing.
                Toast.makeText(PersonalDataActivity.this, getString(R.string.common_modify_fail), Toast.LENGTH_LONG)
                        .show();
            }
        });


    }

    /**
     * Both values are set by showMemberPointInfo and captured by modifySex or modifyBirthday when
     * the request is sent.
     */
    private int sexPoint = 0;// 用于记录完善性别的积分提示信息,值为0代表不显示积分
    private int birthdayPoint = 0;//用于记录完善生日的积分提示信息，值为0代表不显示积分

    /**
     * 编辑性别
     */
    private void modifySex(int sex) {

        // modifySex and modifyBirthday differ only in the field they put into the map and the
        // reward value they pass on.
        Map<String, String> modifyMap = new HashMap<>();
        modifyMap.put("sex", String.valueOf(sex));

        updateMember(modifyMap, sexPoint);

    }


    /**
     * 修改生日
     */
    private void modifyBirthday(String birthday) {

        Map<String, String> modifyMap = new HashMap<>();
        modifyMap.put("birthday", birthday);

        updateMember(modifyMap, birthdayPoint);

    }


    /**
     * Adds each map entry to a body that already holds member_code and site_code. On success it
     * saves tmUser, which the picker listener has already changed, shows the reward dialog when
     * point is above zero or the server message otherwise, and posts ModifyMemberSuccessEvent. On
     * failure both display methods reload from storage, which puts the previous value back on
     * screen.
     */
    private void updateMember(Map<String, String> modifyMap, final int point) {

        JsonObject data = new JsonObject();
        data.addProperty("member_code", tmUser.getMember_code());
        data.addProperty("site_code", tmUser.getSite_code());

        // Each key is added with addProperty, so a map key equal to member_code or site_code would
        // replace that value in the body.
        Iterator<String> iterator = modifyMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            data.addProperty(key, modifyMap.get(key));
        }

        tmModelManager.updateMember(data.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int resultCode, String cacheKey, TMResponse response) {

                if (response.getCode() != 200) {

                    Toast.makeText(PersonalDataActivity.this, response.getMsg(),
                            Toast.LENGTH_LONG).show();
                    showMemberInfo(null);
                    showMemberPointInfo(null);
                    return;
                }

                // tmUser already holds the new value from the picker listener, so this call
                // persists it.
                TMSharedPUtil.saveTMUser(PersonalDataActivity.this, tmUser);
                if (point > 0) {
                    // When points are granted, the reward dialog is shown in place of the server
                    // message toast.
                    showRewardDialog(DIALOG_GIFT_PICTURE, point, "获得奖励", null);
                } else {
                    Toast.makeText(PersonalDataActivity.this, response.getMsg(),
                            Toast.LENGTH_LONG)
                            .show();
                }

                //修改用户信息
                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {

            }

            @Override
            public void onError(Object tag, Throwable throwable) {
                throwable.printStackTrace();
                Toast.makeText(PersonalDataActivity.this, getString(R.string.common_modify_fail), Toast.LENGTH_LONG)
                        .show();
                //恢复已保存的用户信息显示
                showMemberInfo(null);
                showMemberPointInfo(null);
            }
        });


    }

    /**
     * 跳转至修改昵称界面
     */
    private void modifyNickName() {
        startActivity(new Intent(this, ModifyNickNameActivity.class));
    }


    /**
     * 跳转至修改密码界面
     */
    private void modifyPassword() {
        Intent intent2 = new Intent(this, ModifyPasswordMobileActivity.class);
        startActivity(intent2);
    }

    public void goToPcBindingThirdAccoutActivity() {
        startActivity(new Intent(this, PcBindingThirdAccoutActivity.class));
    }


    /**
     * 修改手机号码
     */

    private void modifyMobile() {
        Intent intent = new Intent(this, BindingMobileActivity.class);
        startActivity(intent);
    }

    /**
     * 初始化性别选择器
     */
    private void initSexPickerView() {

        // The picker is built once; later taps only show it again.
        if (sexPickerView == null) {

            // Colours are chosen once here from the theme mode: day mode uses themeColor and night
            // mode uses the night colour resources, so a later theme switch does not recolour this
            // picker.
            sex = Arrays.asList(getResources().getStringArray(R.array.sex));

            //性别选择
            sexPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {

                    // The label and the hint change before the request is sent; if the request
                    // fails, the failure path in updateMember shows the stored values again.
                    sexTv.setText(sex.get(options1));
                    findViewById(R.id.sex_hint_ll).setVisibility(View.GONE);
                    // Index 0 becomes "1" and index 1 becomes "2". showMemberInfo shows "1" as
                    // R.string.sex_male and any other non-empty value as R.string.sex_female.
                    int sexValue = options1 + 1;
                    tmUser.setSex(String.valueOf(sexValue));
                    //编辑用户性别
                    modifySex(sexValue);
                }
            }).setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("性别")
                    .setSubCalSize(18)
                    .setTitleSize(20)
                    .setContentTextSize(18)
                    .setTextColorCenter(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                            themeColor : getResources().getColor(R.color.wheel_center_text_color_night))
                    .setTitleColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_title_color
                            : R.color.wheel_title_color_night))
                    .setSubmitColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor
                            : getResources().getColor(R.color.wheel_btn_color_night))//确定按钮文字颜色
                    .setCancelColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor
                            : getResources().getColor(R.color.wheel_btn_color_night))//取消按钮文字颜色
                    .isCenterLabel(false).setOutSideCancelable(false)
                    .setBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .setTitleBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .build();

            sexPickerView.setPicker(sex);

        }
        sexPickerView.show();

    }

    /**
     * 初始化时间选择器
     */
    private void initTimePickerView() {

        //时间选择
        if (birthdayPickerView == null) {
            // setType enables only the year, month and day wheels, and the empty labels remove the
            // unit text; as with the sex picker, the colours are fixed at build time.
            birthdayPickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The pattern gives values such as "1990-05-01", the same text that
                    // showMemberInfo later shows unchanged from storage.
                    String value = TMCalendar.formatStringWithDate(date, "yyyy-MM-dd");
                    birthdayTv.setText(value);
                    findViewById(R.id.birthday_hint_ll).setVisibility(View.GONE);
                    tmUser.setBirthday(value);
                    //编辑生日
                    modifyBirthday(value);
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText("生日")
                    .setSubCalSize(18)
                    .setTitleSize(20)
                    .setTextColorCenter(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ?
                            themeColor : getResources().getColor(R.color.wheel_center_text_color_night))
                    .setTitleColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_title_color
                            : R.color.wheel_title_color_night))
                    .setSubmitColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor
                            : getResources().getColor(R.color.wheel_btn_color_night))//确定按钮文字颜色
                    .setCancelColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor
                            : getResources().getColor(R.color.wheel_btn_color_night))//取消按钮文字颜色
                    .isCenterLabel(false)
                    .setLabel("", "", "", "", "", "")
                    .setOutSideCancelable(false)
                    .setBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .setTitleBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .build();
        }
        birthdayPickerView.show();
    }


    /**
     * 修改昵称
     */
    private void modifyNickName(final String nickName) {

        // An empty trimmed name stops with a toast, and no request is sent.
        if (TextUtils.isEmpty(nickName)) {

            Toast.makeText(this, getString(R.string.common_nick_name_is_null), Toast.LENGTH_LONG)
                    .show();
            return;
        }

        JsonObject data = new JsonObject();
        data.addProperty("member_code", tmUser.getMember_code());//用户代码
        data.addProperty("site_code", tmUser.getSite_code());//站点代码
        data.addProperty("member_nickname", nickName);

        tmModelManager.updateMember(data.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int resultCode, String cacheKey, TMResponse response) {

                // On a non-200 code the dialog is already closed and the old nickname stays,
                // because tmUser is only changed after success.
                if (response.getCode() != 200) {

                    Toast.makeText(PersonalDataActivity.this, response.getMsg(), Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // Unlike sex and birthday, the nickname is written to tmUser only after the server
                // accepts it, so the failure paths here need no reload.
                tmUser.setMember_nickname(nickName);
                TMSharedPUtil.saveTMUser(PersonalDataActivity.this, tmUser);

                Toast.makeText(PersonalDataActivity.this, response.getMsg(), Toast.LENGTH_LONG)
                        .show();

                //修改用户信息
                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {

            }

            @Override
            public void onError(Object tag, Throwable throwable) {

                Toast.makeText(PersonalDataActivity.this, getString(R.string.common_modify_fail), Toast.LENGTH_LONG)
                        .show();
            }
        });


    }

    /**
     * 修改邀请码
     */
    private void modifyChannelSources(final String channelSources) {

        // An empty trimmed code stops with the prompt toast, and no request is sent.
        if (TextUtils.isEmpty(channelSources)) {

            Toast.makeText(this, "请输入邀请码", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        JsonObject data = new JsonObject();
        data.addProperty("member_code", tmUser.getMember_code());//用户代码
        data.addProperty("site_code", tmUser.getSite_code());//站点代码
        //channel_sources
        data.addProperty("channel_sources", channelSources);

        tmModelManager.updateMember(data.toString(), new RxResultCallback<TMResponse>() {
            @Override
            public void onNext(Object tag, int resultCode, String cacheKey, TMResponse response) {

                if (response.getCode() != 200) {

                    Toast.makeText(PersonalDataActivity.this, response.getMsg(), Toast.LENGTH_LONG)
                            .show();
                    return;
                }

                // The invite code is kept in the MemberInfo singleton rather than in the stored
                // user, so it is updated there and showMemberInfo is called directly instead of
                // posting ModifyMemberSuccessEvent.
                MemberInfo.getInstance().setChannelSources(channelSources);

                Toast.makeText(PersonalDataActivity.this, response.getMsg(), Toast.LENGTH_LONG)
                        .show();

                //刷新用户信息显示
                showMemberInfo(null);
            }

            @Override
            public void onCancel(Object tag, Throwable throwable) {

            }

            @Override
            public void onError(Object tag, Throwable throwable) {

                Toast.makeText(PersonalDataActivity.this, getString(R.string.common_modify_fail), Toast.LENGTH_LONG)
                        .show();
            }
        });


    }



    /**
     * Shared by both input dialogs. Each time a dialog opens these are replaced, and the button
     * listeners dismiss whichever dialog is current.
     */
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    private View diglogView;

    /**
     * 弹出修改昵称对话框
     */
    private void popNicknameDialog() {

        builder = new AlertDialog.Builder(this);
        diglogView = getLayoutInflater().inflate(R.layout.activity_common_dialog_input, null, false);
        builder.setView(diglogView);
        // Not cancelable, so the dialog closes only through its own cancel and confirm buttons.
        builder.setCancelable(false);
        alert = builder.create();
        alert.show();

        // Prefilled with the current nickname so the user can edit it rather than type it again.
        diglog_nick_name_et = diglogView.findViewById(R.id.diglog_nick_name_et);
        diglog_nick_name_et.setText(TextUtils.isEmpty(tmUser.getMember_nickname()) ? "" :
                tmUser.getMember_nickname());

        //设置主题色
        diglogView.findViewById(R.id.uc_password_line_tv).setBackgroundColor(themeColor);
        ((TextView) diglogView.findViewById(R.id.btn_dialog_confirm)).setTextColor(themeColor);

        diglogView.findViewById(R.id.btn_dialog_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        diglogView.findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before modifyNickName checks it, so a name of only spaces
                // counts as empty; the dialog closes whatever the result.
                modifyNickName(diglog_nick_name_et.getText().toString().trim());
                alert.dismiss();
            }
        });

        diglogView.findViewById(R.id.diglog_nick_name_et_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diglog_nick_name_et.setText("");
            }
        });

    }


    /**
     * 更改邀请码
     */
    private void showChangeChannelDialog(){
        // Reuses the nickname dialog layout, with a different title and hint.
        builder = new AlertDialog.Builder(this);
        diglogView = getLayoutInflater().inflate(R.layout.activity_common_dialog_input, null, false);
        builder.setView(diglogView);
        builder.setCancelable(false);
        alert = builder.create();
        alert.show();

        ((TextView)diglogView.findViewById(R.id.commom_dialog_input_title)).setText("输入邀请码");
        diglog_nick_name_et = diglogView.findViewById(R.id.diglog_nick_name_et);
        // Uses the same rule as showMemberInfo: an empty, "default" or "openinstall" code in any
        // case prefills an empty field.
        String channelSources = MemberInfo.getInstance().getChannelSources();
        String sourcestext = "";
        if(TextUtils.isEmpty(channelSources)){
            sourcestext = "";
        }else if(channelSources.equalsIgnoreCase("Default")){
            sourcestext = "";
        }else if(channelSources.equalsIgnoreCase("OpenInstall")){
            sourcestext = "";
        }else{
            sourcestext = channelSources;
        }
        diglog_nick_name_et.setText(sourcestext);
        diglog_nick_name_et.setHint("邀请码");

        //设置主题色
        diglogView.findViewById(R.id.uc_password_line_tv).setBackgroundColor(themeColor);
        ((TextView) diglogView.findViewById(R.id.btn_dialog_confirm)).setTextColor(themeColor);

        diglogView.findViewById(R.id.btn_dialog_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        diglogView.findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed like the nickname, so spaces alone are rejected by the empty check in
                // modifyChannelSources.
                modifyChannelSources(diglog_nick_name_et.getText().toString().trim());
                alert.dismiss();
            }
        });

        diglogView.findViewById(R.id.diglog_nick_name_et_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diglog_nick_name_et.setText("");
            }
        });
    }

    @Override
    protected void initTheme() {
        super.initTheme();

        // The null check covers layouts without this header. Day mode uses themeColor and night
        // mode a fixed resource colour.
        RelativeLayout base_header_rl = (RelativeLayout) findViewById(R.id.base_header_rl);
        if (base_header_rl != null) {
            base_header_rl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor
                    : getResources().getColor(R.color.base_header_bg_color_night));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters so that EventBus stops delivering events to the destroyed activity; the
        // check mirrors the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
