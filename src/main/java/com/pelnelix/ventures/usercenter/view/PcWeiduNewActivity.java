/*
 * Shows a paged list of messages fetched from the server, with pull-to-refresh and load-more, and
 * opens a tapped message's link in a web screen. onCreate requests the first page, wires the list
 * to the adapter and sets up the SpringView listeners. getFootprintList appends each parsed page
 * to mDatas and advances the index and isMore paging state. The adapter reads mDatas by the same
 * reference. A refresh resets that paging state and fetches from page 1 again. A reply with code
 * 501 clears the stored user and sends the user to the user center to log in.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.UcmessageListData;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PcWeiduNewActivity extends UCBaseActivity implements View.OnClickListener {

    private static final String TAG = "PcUserHistoryActivity";

    private ImageView common_back_iv;
    private TabLayout shouchang_tab_layout;

    /**
     * Messages loaded so far across all pages, in arrival order. The adapter holds this same list,
     * so appending here and calling notifyDataSetChanged is what updates the rows.
     */
    private List<UcmessageListData> mDatas = new ArrayList<>();

    /**
     * Drives the row view type reported by the adapter: 1 maps to type 1, any other value to type
     * 2.
     */
    private int tabNum = 1;
    private ListView listView;
    private TMUser tmUser;
    private SpringView springView;
    private AdapterForList listAdapter;
    /**
     * Page number to request next, starting at 1. It is incremented after each successful page and
     * reset to 1 on refresh.
     */
    private int index = 1;
    private int page_size = 20;
    /**
     * Becomes false once the last page has been received; getFootprintList returns without sending
     * a request while it is false.
     */
    private Boolean isMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_weidu_new);

        ((TextView) findViewById(R.id.title_tv)).setText("消息");

        tmUser = TMSharedPUtil.getTMUser(this);
        // Requests the first page (index 1) as soon as the screen is created.
        getFootprintList();

        listView = findViewById(R.id.collection_list);
        listAdapter = new AdapterForList(this, mDatas);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = mDatas.get(position).getUrl();
                Intent intent;
                // Messages without a URL are not clickable, so the tap is ignored.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("title", "消息");
                // Relative links are resolved against the server base URL
                if (!url.startsWith("http")) {
                    url = TMServerConfig.BASE_URL + url;
                }
                // The web screen receives the absolute URL under paramStr and the header text
                // under title.
                intent.putExtra("paramStr", url);
                intent.setClass(PcWeiduNewActivity.this, PcUserCollectionWebActivity.class);
                startActivity(intent);
            }
        });

        springView = findViewById(R.id.springview);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 100 ms later through a Handler. The spring animation is finished
                // first, then the list is emptied and paging is reset, so getFootprintList fetches
                // page 1 again instead of appending.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView.onFinishFreshAndLoad();
                        mDatas.clear();
                        listAdapter.notifyDataSetChanged();
                        isMore = true;
                        index = 1;
                        getFootprintList();
                    }
                }, 100);
            }

            @Override
            public void onLoadmore() {
                // Load-more only calls getFootprintList, which requests the current index and does
                // nothing once isMore is false. Pulling past the last page therefore just closes
                // the footer.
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
        super.onClick(v);
        // Only the back area closes the screen; other clicks are left to the base class.
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    /**
     * Fetches page index with page_size items and appends them to mDatas. With total_page 3,
     * successive calls request pages 1, 2 and 3. isMore becomes false while page 3 is handled, so
     * a fourth call returns early.
     */
    private void getFootprintList() {
        if (!isMore) {
            return;
        }
        TMLoginedUserAjaxModelImpl.getInstance(this).messageList(index, page_size, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.d(TAG, "onNext: " + response);
                Gson gson = new Gson();
                // A reply that parses to null or has no code field falls through to the generic
                // network-error toast.
                JsonObject jo = gson.fromJson(response, JsonObject.class);
                if (jo != null && jo.has("code")) {
                    int code = jo.get("code").getAsInt();
                    if (200 == code) {
                        JsonObject jsonObject = jo.get("data").getAsJsonObject();
                        if (jsonObject != null && jsonObject.has("total_page") && jsonObject.has("list")) {
                            // index still holds the page just received, so the comparison happens
                            // before the increment below. For example, index 2 with total_page 2
                            // sets isMore to false.
                            if (index >= jsonObject.get("total_page").getAsInt()) {
                                isMore = false;
                            } else {
                                isMore = true;
                            }
                            index++;
                            JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
                            // Items are appended, never replaced, so a refresh depends on mDatas
                            // having been cleared beforehand.
                            if (jsonArray != null) {
                                for (JsonElement entity : jsonArray) {
                                    UcmessageListData mySDHDBean = gson.fromJson(entity, UcmessageListData.class);
                                    mDatas.add(mySDHDBean);
                                }
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (501 == code) {
                        // Code 501 means the login has expired. The stored user is cleared, a
                        // ModifyMemberSuccessEvent is posted, and the user center is opened for a
                        // new login.
                        Toast.makeText(PcWeiduNewActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_LONG).show();
                        TMSharedPUtil.clearTMUser(PcWeiduNewActivity.this);
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                        Intent i = new Intent(PcWeiduNewActivity.this, UserCenterActivity.class);
                        startActivity(i);
                    } else {
                        // Any other code shows the server's msg text in a toast.
                        Toast.makeText(PcWeiduNewActivity.this, jo.get("msg").getAsString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PcWeiduNewActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                Toast.makeText(PcWeiduNewActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable cause) {
                Toast.makeText(PcWeiduNewActivity.this, "请求取消", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void initTheme() {
        super.initTheme();
        RelativeLayout base_header_rl = findViewById(R.id.base_header_rl);
        if (base_header_rl != null) {
            // Day mode uses the theme color from the base class; any other mode uses the night
            // header color resource.
            base_header_rl.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));
        }
    }

    /**
     * Binds UcmessageListData items to rows of content_pc_weidu_new. results is the list passed
     * in, which the activity passes as mDatas, so both sides see the same items.
     */
    private class AdapterForList extends BaseAdapter {
        private List<UcmessageListData> results;
        private ImageView img_icon_video;
        private Context context = null;

        public AdapterForList(Context context, List<UcmessageListData> results) {
            this.context = context;
            this.results = results;
        }

        public Object getItem(int position) {
            return results.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public int getCount() {
            return results.size();
        }

        public int getViewTypeCount() {
            // Two view types are declared, matching the two values getItemViewType can return.
            return 2;
        }

        public int getItemViewType(int position) {
            if (1 == tabNum) {
                return 1;
            } else {
                return 2;
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // Each call inflates a row and fills its title, push time, content and URL text from
            // the item at position.
            view = LayoutInflater.from(context).inflate(R.layout.content_pc_weidu_new, parent, false);
            TextView title = view.findViewById(R.id.title);
            TextView push_time = view.findViewById(R.id.push_time);
            TextView content = view.findViewById(R.id.content);
            TextView url = view.findViewById(R.id.url);
            title.setText(results.get(position).getTitle());
            push_time.setText(results.get(position).getPush_time());
            content.setText(results.get(position).getContent());
            url.setText(results.get(position).getUrl());
            // The URL line is hidden when the item has none, matching the click handler that
            // ignores such items.
            if (TextUtils.isEmpty(results.get(position).getUrl())) {
                url.setVisibility(View.GONE);
            } else {
                url.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Appends one item and refreshes the rows; a null list is replaced with a new one first.
         */
        public void add(UcmessageListData object) {
            if (results == null) {
                results = new ArrayList<UcmessageListData>();
            }
            results.add(object);
            notifyDataSetChanged();
        }

        /**
         * Empties the list when present and notifies in every case, so the rows disappear.
         */
        public void clear() {
            if (results != null) {
                results.clear();
            }
            notifyDataSetChanged();
        }

    }


}
