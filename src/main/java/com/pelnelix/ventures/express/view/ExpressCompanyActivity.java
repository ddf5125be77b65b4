/*
 * Lets the user pick a courier company and hands it back to the screen that started it. onCreate
 * wires the list, the letter side bar and the search box, then requests the company list once;
 * each parsed bean gets a sort letter from the first pinyin character of its name, and the list is
 * sorted with PinyinComparator and shown. Typing re-filters through filterData, the side bar jumps
 * to a letter's first entry, and tapping a row returns that bean as the activity result.
 */
package com.pelnelix.ventures.express.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.express.R;
import com.pelnelix.ventures.express.adapter.ExpressCompanyAdapter;
import com.pelnelix.ventures.express.bean.ExpressCompanyBean;
import com.pelnelix.ventures.express.model.TMEPModelManager;
import com.pelnelix.ventures.express.utils.CharacterParser;
import com.pelnelix.ventures.express.utils.PinyinComparator;
import com.pelnelix.ventures.express.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressCompanyActivity extends TMActivity implements ExpressCompanyAdapter.OnItemClickListener, View.OnClickListener {

    private EditText searchEt;
    private RecyclerView expressCompanyLv;
    private WaveSideBar sideBar;

    private RelativeLayout backBtn;

    private CharacterParser characterParser;
    //排序
    private PinyinComparator pinyinComparator;
    /**
     * Full unfiltered list: the adapter receives it at construction, the load callback appends to
     * it, and filterData selects from it.
     */
    private List<ExpressCompanyBean> expressCompanyBeans;
    private ExpressCompanyAdapter expressCompanyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_company);
        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("快递公司");
        searchEt = findViewById(R.id.search_et);
        backBtn = findViewById(R.id.back_rl);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        expressCompanyBeans = new ArrayList<>();
        expressCompanyAdapter = new ExpressCompanyAdapter(this, expressCompanyBeans, this);
        expressCompanyLv = findViewById(R.id.express_company_lv);
        expressCompanyLv.setLayoutManager(new LinearLayoutManager(this));
        expressCompanyLv.setAdapter(expressCompanyAdapter);
        sideBar = findViewById(R.id.side_bar);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                for (int i=0; i<expressCompanyAdapter.getExpressCompany().size(); i++) {
                    String selectLetter = expressCompanyAdapter.getExpressCompany().get(i).getSortLetters();
                    if (selectLetter.equals(index)) {
                        ((LinearLayoutManager) expressCompanyLv.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence e, int start, int before, int count) {
                filterData(e.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Color.parseColor throws IllegalArgumentException unless the stored theme value is a
        // color string such as "#RRGGBB".
        findViewById(R.id.base_header_rl).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));
        getExpressCompany();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_rl) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 透明状态栏
        StatusBarUtil.translucentStatusBar(this, true);
    }

    /**
     * Asks for page 1 with maxSize Integer.MAX_VALUE (sent as "2147483647") and an empty expName;
     * sort letters are built in the callback.
     */
    private void getExpressCompany() {
        Map<String, String> params = new HashMap<>();
        params.put("expName", "");
        params.put("maxSize", String.valueOf(Integer.MAX_VALUE));
        params.put("page", "1");
        TMEPModelManager.getInstance(this).getExpressCompany(params, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Gson gson = new Gson();
                JsonObject result = gson.fromJson(response, JsonObject.class);
                // A nonzero showapi_res_code means the call was rejected; its showapi_res_error
                // text is toasted and the list is left untouched.
                if (0 != result.get("showapi_res_code").getAsInt()) {
                    Toast.makeText(ExpressCompanyActivity.this, result.get("showapi_res_error").getAsString(), Toast.LENGTH_LONG).show();
                } else {
                    JsonObject body = result.getAsJsonObject("showapi_res_body");
                    JsonArray list = body.getAsJsonArray("expressList");
                    for (JsonElement e : list) {
                        ExpressCompanyBean bean = gson.fromJson(e, ExpressCompanyBean.class);
                        String pinyin = characterParser.getSelling(bean.getExpName());
                        // The sort letter is the upper-cased first pinyin character: a spelling
                        // starting with "s" gives "S", while one starting with a digit or symbol
                        // fails [A-Z] and gets "#", which the comparator puts last.
                        String sortString = pinyin.substring(0, 1).toUpperCase();
                        if (sortString.matches("[A-Z]")) {
                            bean.setSortLetters(sortString.toUpperCase());
                        } else {
                            bean.setSortLetters("#");
                        }
                        // Beans are appended, so a second successful response would add to the
                        // existing entries rather than replace them.
                        expressCompanyBeans.add(bean);
                    }
                    // Sorting the shared list in place before notifyDataSetChanged makes the
                    // adapter redraw in letter order.
                    Collections.sort(expressCompanyBeans, pinyinComparator);
                    expressCompanyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Request failures show only the exception message; the list keeps what it had.
                Toast.makeText(ExpressCompanyActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    private void filterData(String filterStr) {
        // Does nothing until the load has put at least one bean in the list, so typing before then
        // has no effect.
        if (expressCompanyBeans == null) {
            return;
        }
        if (expressCompanyBeans.size() == 0) {
            return;
        }
        List<ExpressCompanyBean> filterDateList = new ArrayList<>();
        if(TextUtils.isEmpty(filterStr)) {
            // An empty query uses the full list itself, not a copy, so the sort below reorders the
            // master list in place.
            filterDateList = expressCompanyBeans;
        } else {
            filterDateList.clear();
            for (ExpressCompanyBean bean : expressCompanyBeans) {
                String name = bean.getExpName();
                // Keeps a bean whose name contains the text or whose pinyin spelling starts with
                // it; both String tests are case-sensitive.
                if(name.contains(filterStr) || characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(bean);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        // Later side-bar and tap lookups read expressCompanyAdapter.getExpressCompany(), not
        // expressCompanyBeans.
        expressCompanyAdapter.updateListView(filterDateList);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is looked up in the adapter's list rather than the full list; the launching
        // intent is reused as the result, and the "expressCompany" key must match the one
        // TMExpressActivity reads.
        ExpressCompanyBean bean = expressCompanyAdapter.getExpressCompany().get(position);
        Intent backIntent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("expressCompany", bean);
        backIntent.putExtras(bundle);
        setResult(RESULT_OK, backIntent);
        finish();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
