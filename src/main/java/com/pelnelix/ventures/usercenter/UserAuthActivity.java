/*
 * Shows the member's real-name verification form: a name, an ID number and two card photos, with
 * the layout driven by the stored certification status. Each picked photo is previewed at once and
 * uploaded in the background. Its returned URL is stored on the shared MemberInfo, and uploadNum
 * counts the uploads still running. goSave checks the form, and while uploads are pending it only
 * sets a flag so that the next successful upload calls it again. A successful submission sets the
 * status to 2, posts ModifyMemberSuccessEvent and closes the screen.
 */
package com.pelnelix.ventures.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.plugins.multi_image_selector.MultiImageSelector;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.base.NewBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserAuthActivity extends NewBaseActivity {
    private ImageView authIv1, authIv2;
    private TextView nameTv, idTv;
    /**
     * Request codes for the image picker. They also tell onActivityResult and goUpload which of
     * the two image views and MemberInfo photo fields a result belongs to.
     */
    private final int AUTH_IMAGE_1 = 1;
    private final int AUTH_IMAGE_2 = 2;
    /**
     * Number of uploads started but not yet answered. It is raised in goUpload and lowered on each
     * onNext outcome and on onError.
     */
    private volatile int uploadNum = 0;
    /**
     * Set when a save is requested while uploads are pending. Once set, each later successful
     * upload calls goSave again.
     */
    private boolean goSave = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        initView();
        initMessage();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText("实名认证");
        authIv1 = findViewById(R.id.auth_image_1);
        authIv2 = findViewById(R.id.auth_image_2);
        nameTv = findViewById(R.id.name_tv);
        idTv = findViewById(R.id.idcard_tv);
    }

    private void initMessage() {
        MemberInfo info = MemberInfo.getInstance();
        // Photo URLs already stored on MemberInfo are loaded into the two views when present.
        if (!TextUtils.isEmpty(info.getPicIdcardZ())) {
            Glide.with(this).load(info.getPicIdcardZ()).into(authIv1);
        }
        if (!TextUtils.isEmpty(info.getPicIdcardF())) {
            Glide.with(this).load(info.getPicIdcardF()).into(authIv2);
        }
        nameTv.setText(info.getRealName());
        idTv.setText(info.getIdcard());
        View authLl = findViewById(R.id.auth_ll);
        TextView saveTv = findViewById(R.id.save_tv);
        // Status 0 shows the upload area and clears the fields. Status 1 hides the upload area and
        // save and locks both fields. Status 2, the value set after a successful submission,
        // relabels save as under review. Status 3 shows the upload area; any other value keeps the
        // inflated layout.
        switch (info.getIsCertification()) {
            case 0:
                authLl.setVisibility(View.VISIBLE);
                nameTv.setText("");
                idTv.setText("");
                break;
            case 1:
                authLl.setVisibility(View.GONE);
                saveTv.setVisibility(View.GONE);
                nameTv.setEnabled(false);
                idTv.setEnabled(false);
                break;
            case 2:
                saveTv.setText("审核中");
                break;
            case 3:
                authLl.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_rl) {
            finish();
        } else if (id == R.id.auth_fl_1) {
            getImage(AUTH_IMAGE_1);
        } else if (id == R.id.auth_fl_2) {
            getImage(AUTH_IMAGE_2);
        } else if (id == R.id.save_tv) {
            MemberInfo info = MemberInfo.getInstance();
            // Taps on save are ignored while the status is 2.
            if (info.getIsCertification() == 2) return;
            goSave();
        }
    }

    private void getImage(int authIndex) {
        // Single-image selection with a camera option; the authIndex request code comes back in
        // onActivityResult.
        MultiImageSelector selector = MultiImageSelector.create();
        selector.single();
        selector.showCamera(true);
        selector.start(this, authIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, and only the first path in the select_result list is used.
        if (resultCode != Activity.RESULT_OK) return;
        List<String> result = data.getStringArrayListExtra("select_result");
        if (result != null && result.size() > 0) {
            String path = result.get(0);
            File imageFile = new File(path);
            if (!imageFile.exists()) {
                Toast.makeText(this, getString(R.string.common_file_not_exists), Toast.LENGTH_LONG).show();
                return;
            }
            // The preview appears before the upload completes, so it is shown even if that upload
            // later fails.
            if (requestCode == AUTH_IMAGE_1) {
                Glide.with(this).load(imageFile).into(authIv1);
            } else if (requestCode == AUTH_IMAGE_2) {
                Glide.with(this).load(imageFile).into(authIv2);
            }
            goUpload(imageFile, requestCode);
        }

    }

    private void goUpload(File file, int type) {
        // Counted before the request starts, so a save tapped meanwhile is deferred.
        uploadNum++;
        RxStringCallback callback = new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Gson gson = new Gson();
                JsonObject result = gson.fromJson(response, JsonObject.class);
                if (result == null || !result.has("code")) {
                    Toast.makeText(UserAuthActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    uploadNum--;
                    return;
                }
                int code = result.get("code").getAsInt();
                if (code == 200) {
                    // On success, data holds the uploaded image URL as a string, which is stored
                    // in the MemberInfo field matching the slot.
                    String imageUrl = result.get("data").getAsString();
                    uploadNum--;
                    if (type == AUTH_IMAGE_1) {
                        MemberInfo.getInstance().setPicIdcardZ(imageUrl);
                    } else if (type == AUTH_IMAGE_2) {
                        MemberInfo.getInstance().setPicIdcardF(imageUrl);
                    }
                    // Resumes a deferred save. If other uploads are still pending, goSave just
                    // sets the flag again and waits.
                    if (goSave) {
                        goSave();
                    }
                } else {
                    Toast.makeText(UserAuthActivity.this, result.has("msg") ? result.get("msg").getAsString() : "上传失败", Toast.LENGTH_LONG).show();
                    uploadNum--;
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                uploadNum--;
                Toast.makeText(UserAuthActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable cancel) {

            }
        };
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMLoginedUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader()).uploadFile(file, callback);
    }

    private void goSave() {
        String message;
        String name = nameTv.getText().toString();
        if (TextUtils.isEmpty(name)) {
            message = "请输入姓名";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        String id = idTv.getText().toString();
        if (!TextUtils.isEmpty(id)) {
            // An empty ID skips this check. A non-empty one must be 18 characters with a valid
            // check digit, and because length is tested first, checkId only ever receives 18
            // characters.
            if (id.length() != 18 || !checkId(id)) {
                message = "请输入正确的18位身份证号";
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        MemberInfo info = MemberInfo.getInstance();
        // Both photo URLs must already be stored, either from earlier member info or from a
        // finished upload.
        if (TextUtils.isEmpty(info.getPicIdcardZ()) || TextUtils.isEmpty(info.getPicIdcardF())) {
            message = "请上传身份证";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Defer submission until pending uploads finish
        if (uploadNum > 0) {
            // Reached only when both URLs already exist, e.g. when a slot is re-picked after an
            // earlier upload; the next successful upload resumes the save.
            goSave = true;
            return;
        }
        RxStringCallback callback = new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Gson gson = new Gson();
                JsonObject result = gson.fromJson(response, JsonObject.class);
                if (result == null || !result.has("code")) {
                    Toast.makeText(UserAuthActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    return;
                }
                int code = result.get("code").getAsInt();
                // Only code 200 acts; other codes and errors show nothing.
                if (code == 200) {
                    Toast.makeText(UserAuthActivity.this, "提交审核成功，请耐心等待审核！", Toast.LENGTH_LONG).show();
                    // Status 2 makes a reopened screen show the under-review label and ignore save
                    // taps.
                    MemberInfo.getInstance().setIsCertification(2);
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    finish();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {

            }

            @Override
            public void onCancel(Object tag, Throwable cancel) {

            }
        };
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMLoginedUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader()).putAuth(name, id, info.getPicIdcardZ(), info.getPicIdcardF(), callback);
    }

    // Verifies the check digit (last character) of an 18-digit ID number
    private boolean checkId(String id) {
        // Each of the first 17 characters must be a digit, or the check fails.
        String n17 = id.substring(0, 17);
        int[] weight = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] verify = new char[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        String n = "";
        int result = 0;
        for (int i = 0; i < n17.length(); i++) {
            if (!Character.isDigit(n17.charAt(i))) return false;
            n = new String(String.valueOf(n17.charAt(i)));
            // Adds each digit times its weight; e.g. seventeen zeros give a sum of 0.
            result += Integer.parseInt(n) * weight[i];
        }
        // The remainder, 0 to 10, indexes verify to get the expected last character; e.g. a sum of
        // 0 gives index 0, so 000000000000000001 passes.
        int modResult = result % 11;
        int validate = id.charAt(17);
        // Characters are compared by code. A lowercase x is accepted only at remainder 2, where
        // the table expects X.
        if (modResult == 2 && validate == 'x') return true;
        return validate == verify[modResult];
    }
}
