/*
 * Lists the features of one live broadcast in a vertical RecyclerView. onActivityCreated sets up
 * the layout manager and adapter and reads the live id from the arguments. loadLazyData then
 * fetches the list on an I/O thread and passes it to the adapter on the main thread. Subscriptions
 * go into a Disposables container that is created in the constructor and cleared in onDetach.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelio.news.mobile.live_xm.adapter.LiveFeatureAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LiveFeatureFragment extends LazyFragment {
    /**
     * The list is requested as page 1 with up to 999 entries, so it arrives in one call with no
     * further paging.
     */
    private static final int PAGE_SIZE = 999;

    private RecyclerView _recyclerView;
    private LiveFeatureAdapter _adapter;
    private Disposables _disposables;
    /**
     * Stays 0 when there are no arguments or no live_id entry.
     */
    private int _liveId;

    public LiveFeatureFragment() {
        _disposables = new Disposables();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_live_feature, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root of the inflated layout must itself be the RecyclerView, or this cast fails.
        _recyclerView = (RecyclerView) view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        _recyclerView.setLayoutManager(layoutManager);

        _adapter = new LiveFeatureAdapter();
        _recyclerView.setAdapter(_adapter);

        if (getArguments() != null) {
            _liveId = getArguments().getInt("live_id", 0);
        }
    }

    @Override
    protected void loadLazyData() {
        // Uses _adapter and _liveId, so it depends on onActivityCreated having run first.
        Disposable disposable = Api.getInstance().service.getLiveFeatureList(_liveId, PAGE_SIZE, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageResult -> {
                    _adapter.setData(pageResult.data.list);
                    _adapter.notifyDataSetChanged();

                }, Throwable::printStackTrace);
        _disposables.add(disposable);
    }

    @Override
    public void onDetach() {
        // Clears the subscriptions collected by loadLazyData when the fragment detaches.
        _disposables.clear();
        super.onDetach();
    }
}
