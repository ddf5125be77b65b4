/*
 * Shows the logged-in member's browsing footprints as a paged list. Pages are loaded from
 * TMLoginedUserAjaxModelImpl.getFootprintList into mDatas and pushed to HistoryAdapter. The index
 * field holds the next page to request. Pull-to-refresh and every successful delete reset it to 1
 * so the next response replaces the list, while load-more keeps it so the next page is appended.
 * An edit mode, toggled by the title button, lets the adapter select rows and reveals a bar to
 * delete the selection or clear everything. Tapping a row reads the row's extend JSON and opens
 * either a native screen by class name or a web page.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.UcHistoryListData;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PcUserHistoryActivity extends UCBaseActivity implements View.OnClickListener {
    private static final String TAG = PcUserHistoryActivity.class.getSimpleName();

    private ImageView common_back_iv;
    private TextView editTextView;
    private View deleteLl;
    private TextView deleteTv1;
    private TextView deleteTv2;
    private RecyclerView recyclerView;
    private SpringView springView;
    private HistoryAdapter historyAdapter;
    private TMUser tmUser;
    /**
     * Rows accumulated across pages. They are cleared only when a page-1 response is accepted, and
     * handed to the adapter after each accepted page.
     */
    private List<UcHistoryListData> mDatas = new ArrayList<>();
    /**
     * One-based number of the next page to request. It goes up by one per accepted response and is
     * set back to 1 by refresh, delete and clear.
     */
    private int index = 1;
    /**
     * Rows asked for per page, sent with every list request.
     */
    private int page_size = 20;

    /**
     * Whether edit mode is on. Only changeEdit flips it, together with the title text, the adapter
     * mode and the delete bar.
     */
    private boolean isEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_user_history);
        common_back_iv = ((ImageView) findViewById(R.id.common_back_iv));
        common_back_iv.setOnClickListener(this);
        // Stored member whose member_code is sent with the list and clear-all requests.
        tmUser = TMSharedPUtil.getTMUser(PcUserHistoryActivity.this);
        getFootprintList();

        recyclerView = ((RecyclerView) findViewById(R.id.history_rv));
        historyAdapter = new HistoryAdapter(this);
        recyclerView.setAdapter(historyAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter.setClickListener(new HistoryAdapter.HistoryItemListener() {
            @Override
            public void onHistoryItemClick(UcHistoryListData ucHistoryListData) {
                // extend is a JSON string, and a usable one looks like
                // {"androidInfo":{"native":true,"src":...,"paramStr":...,"wwwFolder":...}}. An
                // empty string, a missing androidInfo or any of the four keys missing ends the tap
                // with no navigation.
                String extend = ucHistoryListData.getExtend();
                JsonObject jsonObject;
                JsonObject androidInfoJsonObject;
                if (TextUtils.isEmpty(extend)) {
                    return;
                } else {
                    jsonObject = (new Gson())
                            .fromJson(extend, JsonObject.class);
                }

                if (jsonObject == null || !jsonObject.has("androidInfo")) {
                    return;
                } else {
                    androidInfoJsonObject = jsonObject.get("androidInfo").getAsJsonObject();
                }
                if (androidInfoJsonObject == null || !androidInfoJsonObject.has("native")
                        || !androidInfoJsonObject.has("src")
                        || !androidInfoJsonObject.has("paramStr")
                        || !androidInfoJsonObject.has("wwwFolder")) {
                    return;
                }
                // With native true and a non-empty src, src is taken as a fully qualified activity
                // class name and loaded by reflection, and paramStr travels as an extra of the
                // same name. If the class cannot be found, the stack trace is printed and nothing
                // opens.
                if (androidInfoJsonObject.get("native").getAsBoolean() && !"".equals(androidInfoJsonObject.get("src").getAsString())) {
                    String srcName = androidInfoJsonObject.get("src").getAsString();

                    Class<?> targetClass = null;
                    try {
                        targetClass = Class.forName(srcName);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    Intent intent = new Intent(PcUserHistoryActivity.this, targetClass);
                    intent.putExtra("paramStr", androidInfoJsonObject.get("paramStr").getAsString());
                    startActivity(intent);
                }
                if (!androidInfoJsonObject.get("native").getAsBoolean() && !"".equals(androidInfoJsonObject.get("src").getAsString())) {
                    Intent intent = new Intent();

                    intent.putExtra("paramStr", androidInfoJsonObject.get("src").getAsString().startsWith("http") ? androidInfoJsonObject.get("src").getAsString() : "file:///android_asset/pages/" + androidInfoJsonObject.get("wwwFolder").getAsString() + androidInfoJsonObject.get("src").getAsString());
                    intent.setClass(PcUserHistoryActivity.this, PcUserCollectionWebActivity.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onSelectSizeChange(int size) {
                // Called by the adapter when the selection changes. Zero selected disables the
                // delete-selected button; otherwise its label carries the count, so 3 selected
                // reads 删除(3).
                if (size == 0) {
                    deleteTv2.setEnabled(false);
                    deleteTv2.setText("删除");

                } else {
                    deleteTv2.setEnabled(true);
                    deleteTv2.setText("删除(" + size + ")");
                }
            }
        });

        editTextView = (TextView) findViewById(R.id.title_edit);
        editTextView.setOnClickListener(this);
        deleteLl = findViewById(R.id.delete_ll);
        deleteTv1 = (TextView) findViewById(R.id.delete_tv_1);
        deleteTv1.setOnClickListener(this);
        deleteTv2 = (TextView) findViewById(R.id.delete_tv_2);
        deleteTv2.setOnClickListener(this);

        springView = (SpringView) findViewById(R.id.springview);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // After a 100 ms delay the spring animation is closed and index goes back to 1, so
                // the response clears mDatas before adding page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView.onFinishFreshAndLoad();
                        index = 1;
                        getFootprintList();
                    }
                }, 100);
            }

            @Override
            public void onLoadmore() {
                // Load-more leaves index as the last accepted response set it, so the next page is
                // appended. A page whose response was never accepted is simply requested again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView.onFinishFreshAndLoad();
                        getFootprintList();
                    }
                }, 100);
            }
        });
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the back icon, the edit toggle, the clear-all button and the
        // delete-selected button; other ids only reach the base class.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_back_iv) {
            finish();
        } else if (id == R.id.title_edit) {
            changeEdit();
        } else if (id == R.id.delete_tv_1) {
            showClearDialog();
        } else if (id == R.id.delete_tv_2) {
            sendDeleteMessage();
        }
    }

    /**
     * Asks for confirmation before clearAll. The negative button and a back press just close the
     * dialog.
     */
    private void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认要清空吗？清空后将永久无法找回，请谨慎操作。")
                .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearAll();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Clears every footprint of the member by sending only member_code. On success it posts
     * ModifyMemberSuccessEvent, calls changeEdit to leave edit mode and reloads from page 1;
     * changeEdit toggles, and the clear button sits in the delete bar, which is shown only in edit
     * mode. Errors and cancellation only show a toast and keep edit mode.
     */
    private void clearAll() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("member_code", tmUser.getMember_code());
        TMLoginedUserAjaxModelImpl.getInstance(this).clearHistory(jsonObject.toString(), new RxStringCallback() {

            @Override
            public void onNext(Object tag, String response) {
                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                Toast.makeText(PcUserHistoryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                changeEdit();
                index = 1;
                getFootprintList();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(PcUserHistoryActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
                Toast.makeText(PcUserHistoryActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendDeleteMessage() {
        // A null id string from the adapter means nothing is selected, so no request is sent.
        if (historyAdapter.getSelectIdString() == null) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // The adapter's selection string goes out as it is under footprint_id, and success is
        // handled as in clearAll.
        jsonObject.addProperty("footprint_id", historyAdapter.getSelectIdString());
        TMLoginedUserAjaxModelImpl.getInstance(this).deleteHistory(jsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                Toast.makeText(PcUserHistoryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                changeEdit();
                index = 1;
                getFootprintList();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(PcUserHistoryActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
                Toast.makeText(PcUserHistoryActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Toggles edit mode. Entering it disables the delete-selected button until the adapter reports
     * a selection, and turns off pull-to-refresh and load-more so pages are not reloaded during
     * selection. Leaving it hides the bar and turns them back on.
     */
    private void changeEdit() {
        if (isEdit) {
            editTextView.setText("编辑");
            historyAdapter.setEdit(false);
            isEdit = false;
            deleteLl.setVisibility(View.GONE);
            springView.setEnable(true);
        } else {
            editTextView.setText("取消");
            historyAdapter.setEdit(true);
            isEdit = true;
            deleteLl.setVisibility(View.VISIBLE);
            deleteTv2.setEnabled(false);
            springView.setEnable(false);
        }
    }

    private void getFootprintList() {
        // Captures the page this request was sent for, and a response is applied only if index
        // still holds that value. If a refresh resets index to 1 while a page-3 request is in
        // flight, the late page-3 rows are dropped instead of being appended after the new page 1.
        final int requestIndex = index;
        TMLoginedUserAjaxModelImpl.getInstance(this, new TMEncryptBean().getEncryptHeader())
                .getFootprintList(index, tmUser.getMember_code(), page_size, 1, 1,new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        Log.d(TAG, "onNext: " + response);
                        String msg = "网络错误";

                        Gson gson = new Gson();

                        // A null response skips parsing and falls through to the network error
                        // toast at the end.
                        if (response != null) {
                            JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                            // A body without a code key is treated as a network error.
                            if (jsonObject == null || !jsonObject.has("code")) {
                                Toast.makeText(PcUserHistoryActivity.this, msg, Toast.LENGTH_LONG).show();
                                return;
                            }
                            JsonObject dataJsonObject;
                            int code = jsonObject.get("code").getAsInt();
                            if (200 == code) {
                                dataJsonObject = jsonObject.get("data").getAsJsonObject();
                                // Rows are taken only when data has both "totla_page" and "list",
                                // the key names as the server sends them; the page count itself is
                                // not read.
                                if (dataJsonObject != null && dataJsonObject.has("totla_page") && dataJsonObject.has("list")) {
                                    if (requestIndex != index) {
                                        return;
                                    }
                                    if (index == 1) {
                                        mDatas.clear();
                                    }
                                    // index advances before the rows are parsed, so an accepted
                                    // page that brings no rows still moves load-more on to the
                                    // next page.
                                    index++;

                                    JsonArray jsonArray = dataJsonObject.get("list").getAsJsonArray();
                                    JsonArray time_jsonArray = null;
                                    if (dataJsonObject.has("time_list")){
                                        time_jsonArray = dataJsonObject.get("time_list").getAsJsonArray();
                                    }

                                    // Rows are added only when time_list is also present, and each
                                    // parsed row is marked as a normal entry with
                                    // setIs_title(false).
                                    if (jsonArray != null && time_jsonArray != null) {
                                        Log.d(TAG, "onNext: cfscds");
                                        for (JsonElement jsonElement : jsonArray) {
                                            Log.d(TAG, "onNext: 12232");
                                            UcHistoryListData circleNewsListData = gson.fromJson(jsonElement, UcHistoryListData.class);
                                            circleNewsListData.setIs_title(false);
                                            mDatas.add(circleNewsListData);
                                        }
                                    }

                                    historyAdapter.setData(mDatas);
                                }
                                // The edit toggle is usable only while there are rows. This is
                                // checked after every 200 response, including one without the
                                // expected data keys.
                                if (mDatas.size() == 0) {
                                    editTextView.setEnabled(false);
                                } else {
                                    editTextView.setEnabled(true);
                                }
                                return;
                            } else if (501 == code) {
                                msg = "用户信息过期，请重新登录";
                                Toast.makeText(PcUserHistoryActivity.this, msg, Toast.LENGTH_LONG).show();
                                TMSharedPUtil.clearTMUser(PcUserHistoryActivity.this);
                                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                                startActivity(new Intent(PcUserHistoryActivity.this, UserCenterActivity.class));
                                return;
                            } else {
                                // Any other code shows the server's msg text.
                                msg = jsonObject.get("msg").getAsString();
                            }
                        }
                        Toast.makeText(PcUserHistoryActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        Toast.makeText(PcUserHistoryActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(Object tag, Throwable cause) {
                        Toast.makeText(PcUserHistoryActivity.this, "请求取消", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void initTheme() {
        // Colours the header with themeColor in day mode and with the night header colour
        // otherwise. The null check covers a layout without base_header_rl.
        super.initTheme();
        LinearLayout headerRL = (LinearLayout) findViewById(R.id.base_header_rl);
        if (null != headerRL)
            headerRL.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));
    }
}
