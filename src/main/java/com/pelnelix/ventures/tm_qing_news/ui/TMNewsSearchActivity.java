/*
 * Runs a keyword search screen in which submitting a keyword saves it to the search history and
 * shows a single result fragment inside search_group. The saved history loads in the background
 * into a three-column grid; tapping an entry fills the input and searches it. Clearing the input
 * removes the result fragment and shows the history again. lastKeyword stops the same keyword from
 * being searched twice in a row.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.SearchTxtAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.Logger;
import com.pelnelix.ventures.tm_qing_news.common.SearchRecorder;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TMNewsSearchActivity extends TMActivity {

    /**
     * Holds the history-loading subscription so onDestroy can dispose of it.
     */
    private Disposables disposables = new Disposables();

    // 输入框
    private EditText searchEt;
    // 上一次搜索的关键字
    private String lastKeyword;

    private LinearLayout searchHistoryLayout;
    private SearchTxtAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_search);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search_cancel).setOnClickListener(this);
        // 清空搜索记录
        findViewById(R.id.clear_history_btn).setOnClickListener(this);
        searchHistoryLayout = findViewById(R.id.search_history_layout);

        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        int color = ServerConfig.getThemeColor(this);
        // The tag view's background follows the configured theme color.
        findViewById(R.id.tag).setBackgroundColor(color);

        initSearch();

        // History loads off the main thread, and the adapter only exists after it arrives, which
        // is why later code checks it for null.
        Disposable disposable = SearchRecorder.getInstance()
                .loadRecord(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initRecycle, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back || id == R.id.search_cancel) {
            finish();
        } else if (id == R.id.clear_history_btn) {
            // Clears the saved records and empties the grid at once.
            SearchRecorder.getInstance().clear(this);
            if (adapter != null) {
                adapter.setDatas(null);
            }
        }
    }

    /**
     * A non-empty keyword replaces the result fragment and records the keyword. Null or empty
     * removes the fragment, resets lastKeyword and refreshes the grid from the cache. Repeating
     * the last keyword returns at once without changes.
     */
    private void searchOrBack(String keyword) {
        if (lastKeyword != null && TextUtils.equals(keyword, lastKeyword)) {
            Logger.i("search same keyword");
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // At most one result fragment exists, found by its class-name tag, so each search removes
        // the previous one first.
        Fragment front = manager.findFragmentByTag(TMNewsSearchFragment.class.getName());
        if (front != null) {
            transaction.remove(front);
        }

        if (!TextUtils.isEmpty(keyword)) {
            SearchRecorder.getInstance().add2Cache(keyword);
            // The keyword is added to the cache and saved before the fragment is created, so it
            // appears in history even if the search shows nothing.
            SearchRecorder.getInstance().save(this);
            lastKeyword = keyword;
            TMNewsSearchFragment fragment = TMNewsSearchFragment.newInstance(keyword);
            transaction.add(R.id.search_group, fragment, TMNewsSearchFragment.class.getName());
        } else {
            lastKeyword = null;
            if (adapter != null) {
                adapter.setDatas(SearchRecorder.getInstance().getCache());
            }
        }
        // Allows the commit even after the activity's state is saved, accepting that this change
        // may be lost on restore.
        transaction.commitAllowingStateLoss();
        // The history is hidden after every call; the text watcher shows it again after this call
        // when the input is cleared.
        searchHistoryLayout.setVisibility(View.GONE);
    }

    private void initSearch() {
        searchEt = findViewById(R.id.search_et);
        searchEt.setOnKeyListener((v, keyCode, event) -> {
            boolean result = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                // Enter on key-up submits the current text, and returning true consumes that
                // event.
                searchOrBack(searchEt.getText().toString());
                result = true;
            }
            return result;
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied input reacts here. It clears the results and then shows the
                // history, overriding the GONE set inside searchOrBack.
                if (TextUtils.isEmpty(s.toString())) {
                    searchOrBack(null);
                    searchHistoryLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initRecycle(List<String> datas) {
        RecyclerView recyclerView = findViewById(R.id.search_history_rv);
        // History entries are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SearchTxtAdapter();
        adapter.setDatas(datas);
        adapter.setOnItemClickListener((view, data, position) -> {
            // Putting the tapped entry in the input keeps it visible; the search then runs from
            // the tap itself, not from the text change.
            searchEt.setText(data);
            searchOrBack(data);
        });
        recyclerView.setAdapter(adapter);
    }
}
