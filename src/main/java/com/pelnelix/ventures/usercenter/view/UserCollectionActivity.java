/*
 * Shows the signed-in user's saved items in two tabs (articles and videos), loads them page by
 * page from the server and opens a tapped item either as a native screen or in a web page. Every
 * load goes through getStarList, which reads the shared fields index, tabNum and tmUser; tab
 * switches, pull-to-refresh and deletions set index back to 1 before calling it, while load-more
 * reuses the advanced index. Edit mode, toggled only by changeEdit, shows a delete bar for
 * removing the selected items or clearing the whole current tab, and each successful deletion
 * reloads from the first page.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.pelnelix.ventures.usercenter.server.bean.UcCollectionListData;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.adapter.CollectionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收藏
 */
public class UserCollectionActivity extends UCBaseActivity implements View.OnClickListener {

    private final static String TAG = UserCollectionActivity.class.getSimpleName();
    private TabLayout shouchang_tab_layout;
    private RecyclerView recyclerView;
    private CollectionAdapter collectionAdapter;
    /**
     * Holds every page loaded so far for the current tab; it is emptied only when a page-1
     * response is accepted, and the whole list is handed to the adapter after each page.
     */
    private List<UcCollectionListData> mDatas = new ArrayList<>();
    private TMUser tmUser;
    private SpringView springView;
    /**
     * Sent as the type value in both the list request and the clear request, so both act on the
     * tab that is showing.
     */
    private int tabNum = 1;//1为文章2为视频
    /**
     * Next page to request: getStarList sends it and increments it only after an accepted
     * response, so after pages 1 and 2 have loaded it holds 3 for the next load-more.
     */
    private int index = 1;//请求页数默认为第一页
    private int page_size = 20;//条数默认为20


    private View deleteLl;
    private TextView deleteTv1;
    private TextView deleteTv2;
    /**
     * Changed only inside changeEdit, which keeps this flag, the delete bar, the adapter mode, the
     * title text and pull-to-refresh in step.
     */
    private boolean isEdit = false;
    private TextView editTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collection);

        findViewById(R.id.common_back_iv).setOnClickListener(this);

        // Read once here; its member code is sent with the list and clear requests.
        tmUser = TMSharedPUtil.getTMUser(this);

        shouchang_tab_layout = (TabLayout) findViewById(R.id.shouchang_tab_layout);
        shouchang_tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Leaves edit mode first so the delete bar closes before the list is replaced with
                // another tab's items.
                if (isEdit){
                    changeEdit();
                }

                index = 1;
                // The tab is picked by its label text; a label matching neither string leaves
                // tabNum as it was, and the list is still reloaded from page 1.
                if (tab.getText().toString().equals("视频")) {
                    tabNum = 2;
                }
                if (tab.getText().toString().equals("文章")) {
                    tabNum = 1;
                }
                getStarList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        getStarList();

        recyclerView = (RecyclerView) findViewById(R.id.collection_list);
        collectionAdapter = new CollectionAdapter(this);
        collectionAdapter.setClickListener(
                new CollectionAdapter.CollectionItemListener() {
                    @Override
                    public void onCollectionItemClick(UcCollectionListData data) {

                        // The item's extend value is a JSON string describing where to go; items
                        // without it ignore the click.
                        String extend = data.getExtend();
                        if (TextUtils.isEmpty(extend)) {
                            return;
                        }

                        JsonObject jsonObject = new Gson().fromJson(extend, JsonObject.class);
                        if (jsonObject != null && jsonObject.has("androidInfo")) {
                            JsonObject androidInfo = jsonObject.get("androidInfo").getAsJsonObject();
                            // All four keys must be present, otherwise the click does nothing; the
                            // two branches below split on the native flag and both need a
                            // non-empty src.
                            if (androidInfo != null && androidInfo.has("native") && androidInfo.has("src") && androidInfo.has("paramStr") && androidInfo.has("wwwFolder")) {
                                if (androidInfo.get("native").getAsBoolean() && !"".equals(androidInfo.get("src").getAsString())) {
                                    /*    原生跳转   */
                                    Class clazz = null;
                                    // For native items src is a fully qualified class name loaded
                                    // by reflection; if no such class exists the error is printed
                                    // and the click is ignored, and paramStr is passed on
                                    // unchanged to the started screen.
                                    String content = androidInfo.get("src").getAsString();
                                    try {
                                        clazz = Class.forName(content);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    Intent intent = new Intent(UserCollectionActivity.this, clazz);
                                    intent.putExtra("paramStr", androidInfo.get("paramStr").getAsString());
                                    startActivity(intent);
                                }

                                if (!androidInfo.get("native").getAsBoolean() && !"".equals(androidInfo.get("src").getAsString())) {
                                    /*     webView跳转        */
                                    Intent intent = new Intent();
                                    intent.putExtra("paramStr", androidInfo.get("src").getAsString().startsWith("http") ? androidInfo.get("src").getAsString() : "file:///android_asset/pages/" + androidInfo.get("wwwFolder").getAsString() + androidInfo.get("src").getAsString());
                                    intent.setClass(UserCollectionActivity.this, PcUserCollectionWebActivity.class);
                                    startActivity(intent);
                                }
                            }

                        }
                    }

                    @Override
                    public void onSelectSizeChange(int selectSize) {
                        // The delete button is enabled only while at least one item is selected,
                        // and its label shows the count, for example "删除(3)" for three items.
                        if (selectSize == 0){
                            deleteTv2.setEnabled(false);
                            deleteTv2.setText("删除");
                        }else {
                            deleteTv2.setEnabled(true);
                            deleteTv2.setText("删除("+selectSize+")");
                        }
                    }
                });

        recyclerView.setAdapter(collectionAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));



        editTv = findViewById(R.id.title_edit);
        editTv.setOnClickListener(this);
        deleteLl = findViewById(R.id.delete_ll);
        deleteTv1 = findViewById(R.id.delete_tv_1);
        deleteTv1.setOnClickListener(this);
        deleteTv2 = findViewById(R.id.delete_tv_2);
        deleteTv2.setOnClickListener(this);


        springView = (SpringView) findViewById(R.id.springview);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // After a 100 ms delay the spring animation is finished and the list is reloaded
                // from page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView.onFinishFreshAndLoad();
                        index = 1;
                        getStarList();
                    }
                }, 100);
            }

            @Override
            public void onLoadmore() {
                // Load-more does not touch index, so it requests the page after the last one
                // accepted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView.onFinishFreshAndLoad();
                        getStarList();
                    }
                }, 100);
            }
        });
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_back_iv) {
            finish();
        } else if (id == R.id.title_edit) {
            changeEdit();
        } else if (id == R.id.delete_tv_1) {
            // The clear button asks for confirmation first; only the positive button goes on to
            // clearAll.
            showClearDialog();
        } else if (id == R.id.delete_tv_2) {
            sendDeleteMessage();
        }
    }

    private void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认要清空吗？清空后将永久无法找回，请谨慎操作。")
                .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        clearAll();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Removes all saved items of the current tab for this member, using tabNum so only the showing
     * tab is cleared.
     */
    private void clearAll() {
        JsonObject params = new JsonObject();
        params.addProperty("member_code",tmUser.getMember_code());
        params.addProperty("type",tabNum);//1文章2视频

        TMLoginedUserAjaxModelImpl.getInstance(this).clearCollection(params.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                // The event lets other listeners know member data changed; changeEdit then leaves
                // edit mode, because the clear button sits in the delete bar that is visible only
                // while editing.
                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                Toast.makeText(UserCollectionActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                changeEdit();
                index = 1;
                getStarList();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(UserCollectionActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                Toast.makeText(UserCollectionActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendDeleteMessage() {
        // A null id string means there is nothing to delete, so no request is sent.
        String deleteIdString = collectionAdapter.getSelectIdString();
        if (deleteIdString == null) {
            return;
        }

        JsonObject params = new JsonObject();
        params.addProperty("star_id",deleteIdString);
        TMLoginedUserAjaxModelImpl.getInstance(this).deleteStarList(params.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                // Same success path as clearing: notify listeners, leave edit mode and reload from
                // page 1.
                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                Toast.makeText(UserCollectionActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                changeEdit();
                index = 1;
                getStarList();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(UserCollectionActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                Toast.makeText(UserCollectionActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getStarList() {
        // Snapshots the page and tab at request time so a late response can be recognised as stale
        // when it arrives.
        final int requestIndex = index;
        final int requestTab = tabNum;
        // This request is made through an instance created with the encryption header, unlike the
        // two delete requests.
        TMLoginedUserAjaxModelImpl.getInstance(this, new TMEncryptBean().getEncryptHeader()).getStarList(index, tmUser.getMember_code(), page_size, tabNum, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.d(TAG, "onNext: " + response);
                Gson gson = new Gson();
                JsonObject startList = gson.fromJson(response, JsonObject.class);
                // Code 200 loads data, 501 means the login has expired, any other code shows the
                // server's msg text, and a body without a code shows a network error.
                if (startList != null && startList.has("code")) {
                    if (200 == startList.get("code").getAsInt()) {
                        JsonObject data = startList.get("data").getAsJsonObject();
                        if (data != null && data.has("totla_page") && data.has("list")) {
                            // Drops the response if the tab or page changed while it was in
                            // flight, for example a page-3 load-more still pending when a refresh
                            // sets index back to 1, or an article load finishing after the video
                            // tab was chosen.
                            if (requestIndex != index || requestTab != tabNum) {
                                return;
                            }
                            // Page 1 replaces the list; later pages append to it.
                            if (index == 1) {
                                mDatas.clear();
                            }
                            // Advanced only once the response is accepted, so a failed or dropped
                            // request retries the same page next time.
                            index++;
                            JsonArray array = data.get("list").getAsJsonArray();
                            if (array != null) {
                                for (JsonElement jsonElement : array) {
                                    UcCollectionListData collectionListData = gson.fromJson(jsonElement, UcCollectionListData.class);
                                    mDatas.add(collectionListData);
                                }
                            }

                            collectionAdapter.setData(mDatas, tabNum);
                        }

                        // The edit button is usable only when there are items; this check also
                        // runs when the data lacks the expected keys.
                        if (mDatas.size() == 0){
                            editTv.setEnabled(false);
                        }else {
                            editTv.setEnabled(true);
                        }
                        return;
                    } else if (501 == startList.get("code").getAsInt()) {
                        Toast.makeText(UserCollectionActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_LONG).show();
                        // The stored user is cleared and listeners notified before the user centre
                        // screen is opened; this activity is not finished.
                        TMSharedPUtil.clearTMUser(UserCollectionActivity.this);
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                        startActivity(new Intent(UserCollectionActivity.this, UserCenterActivity.class));
                        return;
                    }
                    Toast.makeText(UserCollectionActivity.this, startList.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(UserCollectionActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(UserCollectionActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                Toast.makeText(UserCollectionActivity.this, "请求取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Toggles edit mode. Entering it shows the delete bar, resets its labels and turns off
     * pull-to-refresh and load-more so the list cannot be reloaded while items are being selected;
     * leaving it reverses each step.
     */
    private void changeEdit() {
        if (isEdit){
            deleteLl.setVisibility(View.GONE);
            collectionAdapter.setEdit(false);
            isEdit = false;
            editTv.setText("编辑");
            springView.setEnable(true);
        }else {
            deleteLl.setVisibility(View.VISIBLE);
            deleteTv1.setText("一键清空");
            deleteTv2.setText("删除");
            // Starts disabled until the adapter reports a selection through onSelectSizeChange.
            deleteTv2.setEnabled(false);
            collectionAdapter.setEdit(true);
            isEdit = true;
            editTv.setText("取消");
            springView.setEnable(false);
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // The header bar is tinted with themeColor in day mode and with the night header colour
        // otherwise; it is skipped when the layout has no view with this id.
        LinearLayout base_header_rl = (LinearLayout) findViewById(R.id.base_header_rl);
        if (base_header_rl != null) {
            base_header_rl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));
        }
    }
}
