/*
 * Shows a screen for managing channels, with the user's channels in one grid and recommended
 * channels in another. onCreate loads both lists on an IO thread and hands them to initRv on the
 * main thread, which builds both adapters and attaches a drag helper to the user's grid. The
 * manage button toggles edit mode through the shared canOperation flag. In edit mode a tap moves a
 * channel between grids: a copy of the tile flies along a straight path over rootView while the
 * adapters' lists change. The animationing flag blocks a second move until the first ends, and
 * save() persists the user's list.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.MyChannelAdapter;
import com.pelnelix.ventures.tm_qing_news.adapter.RecommendChannelAdapter;
import com.pelnelix.ventures.tm_qing_news.common.ChannelTouchCallback;
import com.pelnelix.ventures.tm_qing_news.common.ChannelUtils;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TMNewsManageActivity extends TMActivity {

    /**
     * Cap on how many channels the user's grid may hold; a tap on a recommended channel is refused
     * with a toast once this count is reached.
     */
    private final static int LIMIT = 999;
    /**
     * Holds every subscription this screen starts, so onDestroy can drop them all before the
     * activity goes away.
     */
    private Disposables disposables = new Disposables();

    private RecyclerView myChannelRv;
    private RecyclerView recommendRv;
    private ViewGroup rootView;

    private TextView tvManage;
    private MyChannelAdapter myChannelAdapter;
    private ChannelTouchCallback myTouchCallback;
    private RecommendChannelAdapter recommendAdapter;

    /**
     * Column count for both grids, and also the row width used in recommend2my to decide whether
     * the next slot starts a new row.
     */
    private static final int ROW = 4;
    /**
     * Carries a recommended channel from onAnimationStart, where it leaves the recommend list, to
     * onAnimationEnd, where it joins the user's list. Only one move runs at a time, so it is not
     * overwritten mid-flight.
     */
    private PCategory.Category channel;

    private boolean canOperation;//能否操作
    private boolean animationing = false;//动画是否正在执行

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_manage);

        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        findViewById(R.id.back).setOnClickListener(this);
        this.myChannelRv = findViewById(R.id.my_channel);
        this.recommendRv = findViewById(R.id.recommend_channel);
        this.rootView = findViewById(R.id.root_view);
        this.tvManage = findViewById(R.id.manage_btn);
        View tag1 = findViewById(R.id.tag1);
        View tag2 = findViewById(R.id.tag2);

        tvManage.setOnClickListener(this);
        //设置主题颜色
        int color = ServerConfig.getThemeColor(this);
        tag1.setBackgroundColor(color);
        tag2.setBackgroundColor(color);
        tvManage.setTextColor(color);
        Drawable background = tvManage.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setStroke(1, color);
        }


        // The channel lists are read off the main thread and delivered back on it, because initRv
        // touches views. Errors are only printed, so the grids stay empty and onClickManageEvent
        // does nothing until the adapters exist.
        Disposable disposable = Observable.create((ObservableEmitter<ChannelWarp> e) -> {
            ChannelWarp warp = ChannelUtils.getChannelWarp(this);
            e.onNext(warp);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelWarp -> initRv(channelWarp.myChannel, channelWarp.recommendChannel),
                        Throwable::printStackTrace);
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Drops pending loads and saves so their callbacks do not touch a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.manage_btn) {
            onClickManageEvent();
        }
    }

    private void onClickManageEvent() {
        // Returns early if the lists have not loaded yet, since both objects are created only in
        // initRv.
        if (myChannelAdapter == null || myTouchCallback == null) {
            return;
        }
        canOperation = !canOperation;
        myChannelAdapter.trigger();//拖动开关
        // Dragging in the user's grid is allowed only while in edit mode.
        myTouchCallback.setEnable(canOperation);
        if (canOperation) {
            tvManage.setText(getString(R.string.tm_qing_news_my_complete));
        } else {
            tvManage.setText(getString(R.string.tm_qing_news_my_manage));
            // Leaving edit mode persists the current order and any removals made by my2recommend,
            // which does not save by itself.
            save();//保存我的分类
        }
    }

    private void save() {
        // On a successful write the caller receives RESULT_OK, so it can tell the channel list
        // changed.
        Disposable disposable = ChannelUtils.saveMyChannel(this, myChannelAdapter.getData())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(v -> setResult(RESULT_OK, new Intent()), Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * Both lists are used as the adapters' data, and the move methods later change them in place
     * through getData().
     */
    private void initRv(@NonNull List<PCategory.Category> mChannels,
                        @NonNull List<PCategory.Category> rChannels) {
        myChannelAdapter = new MyChannelAdapter();
        myChannelAdapter.setOnItemClickListener((view, data, position) -> {
            // In edit mode a tap removes the channel, but the last remaining one is kept. Outside
            // edit mode a tap opens the channel and closes this screen.
            if (canOperation) {
                if (myChannelAdapter.getItemCount() <= 1) {
                    Toast.makeText(this, "至少保留1个", Toast.LENGTH_SHORT).show();
                } else if (canOperation && !animationing) {
                    my2recommend(view, position);
                }
            } else {
                // Only channels with isOther equal to 1 keep their own typeName, so only those can
                // route to the live, radio or TV pages. All others are treated as news.
                if(data.isOther != 1){
                    data.typeName = "news";
                }
                if ("live".equals(data.typeName)) {
                    TMNewsNavigateActivity.navigate2Live(this, data.plateName);
                } else if ("radio".equals(data.typeName)) {
                    String url = ServerConfig.VERSION_URL  + "/application/tvradio/h5/gbList.html";
                    TMNewsNavigateActivity.navigate2RadioTV(this, data.plateName, url);
                } else if ("tv".equals(data.typeName)) {
                    String url = ServerConfig.VERSION_URL  + "/application/tvradio/h5/tvList.html";
                    TMNewsNavigateActivity.navigate2RadioTV(this, data.plateName, url);
                } else {
                    // A news channel with a URL opens as an external web page. Without one, it
                    // opens as a native news page by plateId.
                    if(!TextUtils.isEmpty(data.url)){
                        H5Activity.startExternalH5(
                                this,
                                data.plateName,
                                data.url,
                                data.plateName,
                                null
                        );
                    } else {
                        TMNewsNavigateActivity.navigate2News(this, data.plateId, data.plateName);
                    }
                }
                finish();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, ROW);
        myChannelRv.setLayoutManager(layoutManager);
        myChannelRv.setItemAnimator(new DefaultItemAnimator());
        myChannelRv.setAdapter(myChannelAdapter);
        myChannelAdapter.setData(mChannels);

        myTouchCallback = new ChannelTouchCallback(myChannelAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(myTouchCallback);
        itemTouchHelper.attachToRecyclerView(myChannelRv);

        recommendAdapter = new RecommendChannelAdapter();
        recommendAdapter.setOperationEnable(true);
        recommendAdapter.setOnItemClickListener((view, data, position) -> {
            // Recommended channels can be added at any time, not only in edit mode, as long as no
            // move is already running.
            if (myChannelAdapter.getItemCount() >= LIMIT) {
                Toast.makeText(this, "最多添加" + LIMIT + "个", Toast.LENGTH_SHORT).show();
            } else if (!animationing) {
                recommend2my(view, position);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this, ROW);
        recommendRv.setLayoutManager(manager);
        recommendRv.setItemAnimator(new DefaultItemAnimator());
        recommendRv.setAdapter(recommendAdapter);
        recommendAdapter.setData(rChannels);
    }

    @SuppressLint("SetTextI18n")
    private void recommend2my(View view, final int position) {//推荐栏到我的频道
        animationing = true;

        int[] rootLoc = new int[2];
        rootView.getLocationInWindow(rootLoc);

        int[] fromLoc = new int[2];
        view.getLocationInWindow(fromLoc);
        //起点位置(以rootView为参照物)
        final int startX = fromLoc[0] - rootLoc[0];
        final int startY = fromLoc[1] - rootLoc[1];

        //终点位置(以rootView为参照物)
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        int endX;
        int endY;

        int myChCount = myChannelAdapter.getData().size();
        // The target is the empty slot after the user's last channel. Take ROW 4: with 8 channels,
        // 8 % 4 == 0, so it sits under child 4 (the first of the last row), one item height plus
        // vertical margins lower. With 6 channels it sits right of child 5, one item width plus
        // horizontal margins over. With 0 it is the grid's top-left corner inside its padding.
        if (myChCount == 0) {
            endX = myChannelRv.getLeft() + myChannelRv.getPaddingLeft() + params.leftMargin;
            endY = myChannelRv.getTop() + myChannelRv.getPaddingTop() + params.topMargin;
        } else if (myChCount % ROW == 0) {
            int[] loc = new int[2];
            // Child index is taken as equal to data position here, so this lookup depends on every
            // item of the user's grid being attached as a child.
            View lastRowFirst = myChannelRv.getChildAt(myChCount - ROW);
            lastRowFirst.getLocationInWindow(loc);
            endX = loc[0] - rootLoc[0];
            endY = loc[1] - rootLoc[1] + view.getHeight() + params.topMargin + params.bottomMargin;
        } else {
            int[] loc = new int[2];
            View lastChild = myChannelRv.getChildAt(myChCount - 1);
            lastChild.getLocationInWindow(loc);
            endX = loc[0] - rootLoc[0] + view.getWidth() + params.leftMargin + params.rightMargin;
            endY = loc[1] - rootLoc[1];
        }

        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);

        // The real tile is removed at once so only the flying copy is seen. The adapter's data is
        // changed later, in the listener.
        recommendRv.removeView(view);

        //添加到根部
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        final View cacheView = inflater.inflate(R.layout.tm_qing_news_channel_recommend_item, rootView, false);
        TextView tvName = cacheView.findViewById(R.id.tv);
        // The copy is built from the recommend item layout with a leading plus sign, matching the
        // tapped tile.
        tvName.setText("+" + recommendAdapter.getData().get(position).plateName);
        //与原view同样大小
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(view.getWidth(), view.getHeight());
        rootView.addView(cacheView, lp);

        // Animates the copy's x and y together along the path, going straight from the tapped tile
        // to the target slot.
        ObjectAnimator animator = ObjectAnimator.ofFloat(cacheView, "x", "y", path);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                channel = recommendAdapter.getData().remove(position);
                recommendAdapter.notifyItemRemoved(position);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The full refresh redraws both grids from the changed lists, including the tile
                // removed by hand above. The save then persists the new channel at once, unlike
                // removals.
                recommendAdapter.notifyDataSetChanged();
                myChannelAdapter.getData().add(channel);
                myChannelAdapter.notifyDataSetChanged();
                rootView.removeView(cacheView);
                animationing = false;
                save();//保存我的分类
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Mirrors recommend2my. The tile always flies to the first slot of the recommend grid, because
     * the channel is put at the front of that list.
     */
    private void my2recommend(View view, final int position) {//我的频道到推荐栏
        animationing = true;
        int[] rootLoc = new int[2];
        rootView.getLocationInWindow(rootLoc);

        int[] fromLoc = new int[2];
        view.getLocationInWindow(fromLoc);
        //起点位置(以rootView为参照物)
        final int startX = fromLoc[0] - rootLoc[0];
        final int startY = fromLoc[1] - rootLoc[1];

        //终点位置(以rootView为参照物)
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        int endX = recommendRv.getLeft() + recommendRv.getPaddingLeft() + params.leftMargin;
        int endY = recommendRv.getTop() + recommendRv.getPaddingTop() + params.topMargin;

        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);


        myChannelRv.removeView(view);

        //添加到根部
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        final View cacheView = inflater.inflate(R.layout.tm_qing_news_channel_my_item, rootView, false);
        TextView tvName = cacheView.findViewById(R.id.tv);
        // The name is read before onAnimationStart removes this position from the list.
        tvName.setText(myChannelAdapter.getData().get(position).plateName);
        //与原view同样大小
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(view.getWidth(), view.getHeight());
        rootView.addView(cacheView, lp);

        ObjectAnimator animator = ObjectAnimator.ofFloat(cacheView, "x", "y", path);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                PCategory.Category category = myChannelAdapter.getData().remove(position);
                myChannelAdapter.notifyItemRemoved(position);
                // An empty recommend list can only take the item at index 0 anyway, so both
                // branches leave the channel first, and the insert notice at 0 matches either
                // case.
                if (recommendAdapter.getItemCount() <= 0) {
                    recommendAdapter.getData().add(category);
                } else {
                    recommendAdapter.getData().add(0,category);
                }
                recommendAdapter.notifyItemInserted(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                myChannelAdapter.notifyDataSetChanged();
                recommendAdapter.notifyDataSetChanged();
                rootView.removeView(cacheView);
                // No save here; the removal is written when edit mode is switched off.
                animationing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(380);
        animator.start();
    }
}
