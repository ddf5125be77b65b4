/*
 * Shows a form for creating or editing one shipping address, in edit mode when the launching
 * intent carries the address as a JSON "addressInfo" extra. initIntent must run before initView,
 * because initView picks the title and pre-fills the fields from the parsed bean. The district
 * picker writes its choice into the three *Temp fields. goSave copies those names, the checked
 * text fields and the default switch into the bean, then sends either an add or an edit request.
 * On a 200 reply it posts an AddressSettingEvent so the address list reloads, and the screen
 * closes.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.base.NewBaseActivity;
import com.pelnelix.ventures.usercenter.event.AddressSettingEvent;
import com.pelnelix.ventures.usercenter.server.bean.UserAddressList;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import org.greenrobot.eventbus.EventBus;

public class UserAddressEditActivity extends NewBaseActivity {
    private TextView nameTv, mobileTv, districtTv, detailTv;
    private SwitchCompat defaultSwitch;
    /**
     * Stays null until goSave when the screen opens without an address, so a non-null value at
     * initView time means edit mode.
     */
    private UserAddressList.UserAddressBean addressBean;

    private CityPickerView mPicker = new CityPickerView();

    /**
     * Current province, city and district names. They are seeded from the edited address, passed
     * to the picker as its starting position, replaced on each pick and copied into the bean on
     * save. For a new address they stay empty until the user picks.
     */
    private String provinceTemp = "";
    private String cityTemp = "";
    private String districtTemp = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        initIntent();
        initView();
    }

    /**
     * Leaves addressBean null when there is no intent or the extra is null or empty, which puts
     * the screen in create mode.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        String addressInfo = intent.getStringExtra("addressInfo");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(addressInfo)) {
            addressBean = gson.fromJson(addressInfo, UserAddressList.UserAddressBean.class);
            provinceTemp = addressBean.getProvince();
            cityTemp = addressBean.getCity();
            districtTemp = addressBean.getDistrict();
        }
    }

    private void initView() {
        nameTv = findViewById(R.id.name);
        mobileTv = findViewById(R.id.mobile);
        districtTv = findViewById(R.id.district);
        detailTv = findViewById(R.id.details);
        defaultSwitch = findViewById(R.id.default_switch);
        // Tints the switch from themeColor, so it has to run after the switch has been looked up.
        setSwitchColor(defaultSwitch);
        // The picker must be initialised with this activity before showCityPicker can display it.
        mPicker.init(this);
        TextView titleTv = findViewById(R.id.title_tv);
        if (addressBean == null) {
            titleTv.setText("新建地址");
        } else {
            titleTv.setText("修改地址");
            nameTv.setText(addressBean.getReal_name());
            mobileTv.setText(addressBean.getMobile());
            // The three names are joined with no separator, e.g. province A, city B, district C
            // shows as ABC; the picker callback joins them the same way.
            districtTv.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getDistrict());
            detailTv.setText(addressBean.getDetails());
            // Only an is_default of exactly 1 turns the switch on.
            defaultSwitch.setChecked(addressBean.getIs_default() == 1);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_rl) {
            finish();
        } else if (id == R.id.district) {
            showDistrictPicker();
        } else if (id == R.id.save_tv) {
            goSave();
        }
    }

    private void showDistrictPicker() {
        // Hides the soft keyboard of whichever view has focus so it does not cover the picker;
        // with no focused view there is nothing to hide.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The config is rebuilt on every open, so the wheel starts at the last chosen (or edited)
        // province, city and district, with the confirm text in the stored theme color.
        CityConfig cityConfig = new CityConfig.Builder().confirTextColor(TMSharedPUtil.getTMThemeColor(this))
                .province(provinceTemp)
                .city(cityTemp)
                .district(districtTemp).build();
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Updates both the visible text and the *Temp fields. The text is only used by the
                // check in goSave, while the *Temp names are what get saved.
                districtTv.setText(province.getName() + city.getName() + district.getName());
                provinceTemp = province.getName();
                cityTemp = city.getName();
                districtTemp = district.getName();
            }
        });
        mPicker.showCityPicker();
    }

    private void goSave() {
        // A bean is created here in create mode. Setters run as each check passes, so a failed
        // later check leaves the earlier values already written to the bean.
        if (addressBean == null) addressBean = new UserAddressList.UserAddressBean();
        String message;
        String name = nameTv.getText().toString();
        if (TextUtils.isEmpty(name)) {
            message = "请输入姓名";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        addressBean.setReal_name(name);
        String mobile = mobileTv.getText().toString();
        // Only the length is checked: any 11-character text passes, e.g. 13800000000, while 10 or
        // 12 characters bring up the prompt.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            message = "请输入11位手机号";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        addressBean.setMobile(mobile);
        String district = districtTv.getText().toString();
        // Checks the displayed district text, not the *Temp fields that are actually stored.
        if (TextUtils.isEmpty(district)) {
            message = "请选择地区";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        addressBean.setProvince(provinceTemp);
        addressBean.setCity(cityTemp);
        addressBean.setDistrict(districtTemp);
        String details = detailTv.getText().toString();
        if (TextUtils.isEmpty(details)) {
            message = "请输入详细地址";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        addressBean.setDetails(details);
        addressBean.setIs_default(defaultSwitch.isChecked() ? 1 : 0);
        // An empty id selects the add request; any other id is sent as an edit of that address.
        if (TextUtils.isEmpty(addressBean.getId())) {
            goNewAddress();
        } else {
            goSettingAddress();
        }
    }

    private void goNewAddress() {
        // Parses the reply as a JSON object; a missing reply or a missing code is reported as a
        // network error.
        RxStringCallback callback = new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Gson gson = new Gson();
                JsonObject result = gson.fromJson(response, JsonObject.class);
                if (result == null || !result.has("code")) {
                    Toast.makeText(UserAddressEditActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    return;
                }
                int code = result.get("code").getAsInt();
                if (200 == code) {
                    Toast.makeText(UserAddressEditActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                    // UserAddressSettingActivity subscribes to this event and reloads its list;
                    // the event is posted before this screen closes.
                    EventBus.getDefault().post(new AddressSettingEvent());
                    finish();
                } else {
                    // Shows the server's msg when present, otherwise a generic add-failed text.
                    Toast.makeText(UserAddressEditActivity.this, result.has("msg") ? result.get("msg").getAsString() : "添加失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(UserAddressEditActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable cancel) {

            }
        };
        // A fresh TMEncryptBean supplies the header that is handed to the request model for this
        // call.
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMLoginedUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader()).addAddress(addressBean, callback);
    }

    /**
     * Handles the reply the same way as goNewAddress, but sends editAddress and uses the
     * edit-success and edit-failed texts.
     */
    private void goSettingAddress() {
        RxStringCallback callback = new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Gson gson = new Gson();
                JsonObject result = gson.fromJson(response, JsonObject.class);
                if (result == null || !result.has("code")) {
                    Toast.makeText(UserAddressEditActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    return;
                }
                int code = result.get("code").getAsInt();
                if (200 == code) {
                    Toast.makeText(UserAddressEditActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new AddressSettingEvent());
                    finish();
                } else {
                    Toast.makeText(UserAddressEditActivity.this, result.has("msg") ? result.get("msg").getAsString() : "修改失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(UserAddressEditActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable cancel) {

            }
        };
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMLoginedUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader()).editAddress(addressBean, callback);
    }

    private void setSwitchColor(SwitchCompat v) {
        // The checked state set comes first because ColorStateList returns the color of the first
        // matching entry. The empty set matches every state, so it acts as the fallback for
        // unchecked.
        int[][] state = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        // The thumb is the theme color when checked and a light grey otherwise.
        int[] thumbColor = new int[]{this.themeColor, 0xfff1f1f1};
        ColorStateList thumbList = new ColorStateList(state, thumbColor);
        DrawableCompat.setTintList(v.getThumbDrawable(), thumbList);

        // Track uses the theme color with a shifted alpha byte
        int themeTrackColor = this.themeColor;
        // The comparison is on the signed int. A value above 0x4d000000 has 0x4d taken from its
        // top byte; any other value has it added, with int wraparound. For example, an opaque
        // 0xFF336699 is negative as an int, takes the add branch and becomes 0x4C336699.
        themeTrackColor = themeTrackColor > 0x4d000000 ? themeTrackColor -0x4d000000 : themeTrackColor +0x4d000000;
        // The unchecked track uses a fixed translucent dark grey.
        int[] trackColor = new int[]{themeTrackColor, 0x4d2f2f2f};
        ColorStateList trackList = new ColorStateList(state, trackColor);
        DrawableCompat.setTintList(v.getTrackDrawable(), trackList);
    }
}
