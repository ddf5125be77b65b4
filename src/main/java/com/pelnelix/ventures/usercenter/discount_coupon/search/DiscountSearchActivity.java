/*
 * Drives the coupon search screen: an input box, hot word and history chips, a live suggestion
 * list and a result list. Each change to the text goes through afterTextChanged, which toggles
 * those sections and asks the presenter for suggestions. The keyboard action and the search button
 * run a full search through the presenter instead. The presenter fills the views through the
 * contract methods and calls showResult once results arrive. setEditShow writes text from code and
 * raises autoChange, so the watcher skips that one change.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.search;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.cyflowlayoutlibrary.FlowLayout;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountCardAdapter;
import com.pelnelix.ventures.usercenter.discount_coupon.adapter.DiscountSearchIndexAdapter;

public class DiscountSearchActivity extends UCBaseActivity implements DiscountSearchContract.View, TextWatcher {

    private FlowLayout hotWordFlowLayout;

    private FlowLayout historyWordFlowLayout;

    private DiscountSearchContract.Presenter presenter;

    private View searchHistoryView;

    private View searchHotView;

    private RecyclerView searchIndexRv;

    private EditText searchEt;

    private RecyclerView searchResultRv;

    private ImageView searchDeleteIv;

    /**
     * Set by setEditShow just before setText. afterTextChanged clears it and returns, so a chosen
     * word fills the box without a suggestion lookup and without hiding the results.
     */
    private boolean autoChange = false;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_search);
        hotWordFlowLayout = findViewById(R.id.discount_search_hot_flow_layout);
        historyWordFlowLayout = findViewById(R.id.discount_search_history_flow_layout);
        searchHistoryView = findViewById(R.id.search_history_rl);
        searchHotView = findViewById(R.id.search_hot_ll);
        searchIndexRv = findViewById(R.id.discount_search_index_rv);
        searchEt = findViewById(R.id.discount_search_et);
        searchEt.addTextChangedListener(this);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches only when the text is non-empty. The listener returns true in every
                // case, so the action always counts as handled.
                if (presenter != null && !TextUtils.isEmpty(searchEt.getText().toString()))
                    presenter.goSearch(searchEt.getText().toString());
                return true;
            }
        });
        searchResultRv = findViewById(R.id.discount_search_result_rv);
        searchDeleteIv = findViewById(R.id.discount_search_delete_iv);
        searchDeleteIv.setOnClickListener(this);
        findViewById(R.id.discount_search_tv).setOnClickListener(this);
        findViewById(R.id.discount_search_clear).setOnClickListener(this);
        findViewById(R.id.discount_search_back_iv).setOnClickListener(this);
        // The presenter is created after all views are found and all click handlers are set. Its
        // start installs the adapters and reads the history flow layout straight away.
        presenter = new DiscountSearchPresenter(this, this);
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public FlowLayout getHotSearchFlowLayout() {
        return hotWordFlowLayout;
    }

    @Override
    public FlowLayout getSearchHistoryFlowLayout() {
        return historyWordFlowLayout;
    }

    @Override
    public void hideSearchHistory() {
        searchHistoryView.setVisibility(View.GONE);
    }

    @Override
    public void showSearchHistory() {
        searchHistoryView.setVisibility(View.VISIBLE);
    }

    public void hideSearchHot() {
        searchHotView.setVisibility(View.GONE);
    }

    public void showSearchHot() {
        searchHotView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSearchIndexAdapter(DiscountSearchIndexAdapter adapter) {
        searchIndexRv.setAdapter(adapter);
        searchIndexRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setSearchResultAdapter(DiscountCardAdapter adapter) {
        searchResultRv.setAdapter(adapter);
        searchResultRv.setLayoutManager(new LinearLayoutManager(this));
    }

    public void searchIndex(String s) {
        if (presenter != null)
            presenter.searchIndex(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.discount_search_clear) {
            if (presenter != null)
                presenter.clearSearch();
        } else if (v.getId() == R.id.discount_search_tv) {
            if (presenter != null && !TextUtils.isEmpty(searchEt.getText().toString()))
                presenter.goSearch(searchEt.getText().toString());
        } else if (v.getId() == R.id.discount_search_back_iv) {
            finish();
        } else if (v.getId() == R.id.discount_search_delete_iv) {
            // Clearing the text runs afterTextChanged with an empty string. That restores history
            // and hot words and hides both the suggestion list and this icon.
            searchEt.setText("");
        }
    }

    @Override
    public void showResult() {
        // Only the result list stays visible; history, hot words and suggestions are all hidden.
        hideSearchHistory();
        hideSearchHot();
        searchIndexRv.setVisibility(View.GONE);
        searchResultRv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEditShow(String s) {
        // The flag must be set before setText, because setText calls afterTextChanged
        // synchronously. The cursor is then moved to the end of the new text.
        autoChange = true;
        searchEt.setText(s);
        searchEt.setSelection(s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (autoChange) {
            autoChange = false;
            return;
        }
        // Any edit by the user hides old results. Empty text shows history through refreshHistory,
        // which hides it again when the history is empty, and shows hot words. Non-empty text
        // hides both and requests suggestions for the whole text.
        searchResultRv.setVisibility(View.GONE);
        String str = s.toString();
        if (TextUtils.isEmpty(str)) {
            presenter.refreshHistory();
            showSearchHot();
            searchIndexRv.setVisibility(View.GONE);
            searchDeleteIv.setVisibility(View.GONE);
        } else {
            hideSearchHistory();
            hideSearchHot();
            searchIndex(str);
            searchIndexRv.setVisibility(View.VISIBLE);
            searchDeleteIv.setVisibility(View.VISIBLE);
        }
    }

    protected GradientDrawable createSearchButton(int color) {
        // Builds a filled rectangle in the given color, with corners rounded by the dimen_3 size.
        int radius = getResources().getDimensionPixelOffset(R.dimen.dimen_3);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Applies the inherited themeColor to the search button after the base class has set up
        // its theme.
        findViewById(R.id.discount_search_tv).setBackground(createSearchButton(themeColor));
    }
}
