/*
 * Shows a live broadcast's picture-and-text posts in a vertical list and keeps them current by
 * polling. The first fetch runs when LazyFragment calls loadLazyData. When that fetch returns a
 * non-empty list, it fills the adapter and schedules refreshLiveImageTextList every 30 seconds
 * through queryTask. Each refresh reschedules itself, while resumed, whether it succeeds or fails;
 * one pending poll at most. onPause and onResume pause and restart that chain, and onDetach ends
 * it by clearing queryTask and disposing the requests in flight.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelio.news.mobile.live_xm.adapter.PicLiveAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PicLiveFragment extends LazyFragment{
	private RecyclerView recyclerView;
	private Disposables disposables = new Disposables();
	private int mPage = 1;
	/**
	 * With page 1 and a page size of 999, one request fetches the whole list, and each poll
	 * replaces the adapter's data.
	 */
	private static final int PAGE_SIZE = 999;
	private int mLiveId;
	private PicLiveAdapter picLiveAdapter;
	private Handler handler = new Handler();
	private static final long DELAY_MILLIS = 30000;
	private Runnable queryTask;


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.live_fragment_pic_live, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		if (getArguments() != null) {
			// Without arguments mLiveId stays 0, and that value is what gets requested.
			mLiveId = getArguments().getInt("liveId");
		}
		// The inflated layout's root is used directly as the RecyclerView.
		recyclerView = (RecyclerView) view;
		picLiveAdapter = new PicLiveAdapter();
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(picLiveAdapter);
	}


	private void getFirstLiveImageTextList() {
		final Disposable disposable = Api.getInstance().service.getLiveImageTextList(mLiveId, PAGE_SIZE, mPage)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(picLivePageTResult -> {
				if (picLivePageTResult.data == null || picLivePageTResult.data.list == null) {
					return;
				}
				// A null or empty first result stops here, so no polling is ever scheduled and
				// queryTask stays null.
				if (picLivePageTResult.data.list.isEmpty()) {
					return;
				}
				picLiveAdapter.setData(picLivePageTResult.data.list);
				picLiveAdapter.notifyDataSetChanged();
				handler.removeCallbacks(null);
				queryTask = this::refreshLiveImageTextList;
				handler.postDelayed(queryTask, DELAY_MILLIS);
			}, Throwable::printStackTrace);
		disposables.add(disposable);
	}

	private void refreshLiveImageTextList() {
		// Each poll adds one Disposable; clear() is called once the collection holds 30, so it
		// doesn't grow with every 30-second poll.
		if (disposables.size() >= 30) {
			disposables.clear();
		}
		final Disposable disposable = Api.getInstance().service.getLiveImageTextList(mLiveId, PAGE_SIZE, mPage)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(picLivePageTResult -> {
				handler.removeCallbacks(queryTask);
				if (isResumed()) handler.postDelayed(queryTask, DELAY_MILLIS);
				// Once onDetach has set queryTask to null, a late result is ignored instead of
				// updating the adapter.
				if (queryTask == null) {
					return;
				}
				if (picLivePageTResult.data == null || picLivePageTResult.data.list == null) {
					return;
				}
				if (picLivePageTResult.data.list.isEmpty()) {
					return;
				}
				picLiveAdapter.setData(picLivePageTResult.data.list);
				picLiveAdapter.notifyDataSetChanged();

			}, throwable -> {
				// A failed request is retried on the same 30-second schedule.
				handler.removeCallbacks(queryTask);
				if (isResumed()) handler.postDelayed(queryTask, DELAY_MILLIS);
			});
		disposables.add(disposable);

	}

	@Override
	public void onDetach() {
		handler.removeCallbacks(queryTask);
		// Setting it to null also keeps onResume from restarting the poll.
		queryTask = null;
		disposables.clear();
		super.onDetach();
	}

	@Override
	protected void loadLazyData() {
		getFirstLiveImageTextList();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (queryTask != null) {
			handler.removeCallbacks(queryTask);
			// Returning to the screen refreshes after only 400 ms instead of waiting out the full
			// 30 seconds; nothing happens if polling never started.
			handler.postDelayed(queryTask, 400);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the pending poll while the fragment is not visible.
		handler.removeCallbacks(queryTask);
	}
}
