/*
 * Lists the logged-in member's shipping addresses and lets the user add, edit or delete them. The
 * list is fetched on create and again whenever an AddressSettingEvent arrives, which
 * UserAddressEditActivity posts after a successful save; a successful delete triggers the same
 * reload directly. Edit passes the address as JSON in the "addressInfo" extra, while add starts
 * the edit screen with no extra so it opens in create mode. The EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.pelnelix.ventures.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.base.NewBaseActivity;
import com.pelnelix.ventures.usercenter.event.AddressSettingEvent;
import com.pelnelix.ventures.usercenter.server.bean.UserAddressList;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.adapter.AddressAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAddressSettingActivity extends NewBaseActivity {
    private RecyclerView recyclerView;
    private View emptyView;
    private AddressAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_setting);
        // EventBus rejects registering the same subscriber twice, hence the check. Registration
        // comes before the first request so that reload events can arrive while this activity
        // lives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        requestData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText("管理收货地址");
        emptyView = findViewById(R.id.empty_iv);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new AddressAdapter();
        // The adapter reports edit and delete taps through this listener.
        adapter.setListener(new AddressAdapter.OnItemSelectListener() {
            @Override
            public void itemEdit(UserAddressList.UserAddressBean addressInfo) {
                Gson gson = new Gson();
                // Serialised with Gson so UserAddressEditActivity can parse it back into the same
                // bean type from the addressInfo extra.
                String addressBean = gson.toJson(addressInfo);
                Intent intent = new Intent(UserAddressSettingActivity.this, UserAddressEditActivity.class);
                intent.putExtra("addressInfo", addressBean);
                startActivity(intent);
            }

            @Override
            public void itemDelete(UserAddressList.UserAddressBean addressBean) {
                // Deletion only runs after the user confirms in the dialog; cancel just dismisses
                // it.
                new AlertDialog.Builder(UserAddressSettingActivity.this)
                        .setMessage("确认删除地址")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAddress(addressBean);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void requestData() {
        // Requires a stored user, since its member id is read for the request below.
        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        RxStringCallback callback = new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Gson gson = new Gson();
                JsonObject result = gson.fromJson(response, JsonObject.class);
                if (result == null || !result.has("code")) {
                    Toast.makeText(UserAddressSettingActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    return;
                }
                int code = result.get("code").getAsInt();
                // Only code 200 updates the list. Other codes and request errors leave the current
                // list as it is and show nothing.
                if (200 == code) {
                    // The list payload sits under data as an object that maps onto
                    // UserAddressList.
                    JsonObject obj = result.get("data").getAsJsonObject();
                    UserAddressList addressList = gson.fromJson(obj, UserAddressList.class);
                    refreshData(addressList);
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
        TMLoginedUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader()).getAddressList(tmUser.getMember_id(), callback);
    }

    private void refreshData(UserAddressList list) {
        // Replaces the adapter contents and shows the empty view only when the list has zero
        // entries; the list must be non-null.
        adapter.refreshData(list.getList());
        emptyView.setVisibility(list.getList().size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void deleteAddress(UserAddressList.UserAddressBean addressBean) {
        RxStringCallback callback = new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Gson gson = new Gson();
                JsonObject result = gson.fromJson(response, JsonObject.class);
                if (result == null || !result.has("code")) {
                    Toast.makeText(UserAddressSettingActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    return;
                }
                int code = result.get("code").getAsInt();
                if (200 == code) {
                    Toast.makeText(UserAddressSettingActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                    // Reuses the event handler to reload. The event argument is never read, so
                    // null is passed.
                    refreshAddressInfo(null);
                } else {
                    // Shows the server's msg when present, otherwise a generic delete-failed text.
                    Toast.makeText(UserAddressSettingActivity.this, result.has("msg") ? result.get("msg").getAsString() : "删除失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(UserAddressSettingActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable cancel) {

            }
        };
        TMEncryptBean encryptBean = new TMEncryptBean();
        TMLoginedUserAjaxModelImpl.getInstance(this, encryptBean.getEncryptHeader()).deleteAddress(addressBean.getId(), callback);
    }

    /**
     * MAIN delivery runs the reload on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAddressInfo(AddressSettingEvent event) {
        requestData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_rl) {
            finish();
        } else if (id == R.id.add_address_tv) {
            // No extra is attached, so the edit screen opens in create mode.
            startActivity(new Intent(UserAddressSettingActivity.this, UserAddressEditActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered, matching the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
