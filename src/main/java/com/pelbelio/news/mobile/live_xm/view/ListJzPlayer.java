/*
 * Extends MyJzplayer so a player in a list can go fullscreen by building a fresh player of the
 * same class in the Activity's content root, and loads comments to show as danmaku.
 * startWindowFullscreen moves the shared texture view, data source, state, progress, params,
 * listener and pause position to the new player. It then registers that player with
 * JZVideoPlayerManager as the second floor and returns this player to its normal state.
 * loadDanmuData fetches the first page of comments for mParam's video and rebuilds the danmaku
 * view with their text.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.R;

import com.pelbelio.news.mobile.base.entity.APIResult;
import com.pelbelio.news.mobile.base.network.NetworkManager;
import com.pelbelio.news.mobile.base.network.model.ioption.ILiveService;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListJzPlayer extends MyJzplayer {
    public ListJzPlayer(Context context) {
        super(context);
    }

    public ListJzPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
    }

    @Override
    public void startWindowFullscreen() {
        Log.i("JiaoZiVideoPlayer", "startWindowFullscreen " + " [" + this.hashCode() + "] ");
        hideSupportActionBar(getContext());
        ViewGroup vp = (ViewGroup) (JZUtils.scanForActivity(getContext()))
                .findViewById(android.R.id.content);
        // Removes any fullscreen player left from an earlier switch, so only one exists under the
        // content view.
        final View old = vp.findViewById(R.id.jz_fullscreen_id);
        if (old != null) {
            vp.removeView(old);
        }
        // The texture view is shared through JZMediaManager; it is detached here so the new player
        // can take it with addTextureView.
        textureViewContainer.removeView(JZMediaManager.textureView);
        try {
            // Uses the runtime class, so a subclass gets a fullscreen copy of its own type; that
            // class needs a public constructor taking only a Context, otherwise the exception is
            // caught below and only printed.
            Constructor<ListJzPlayer> constructor = (Constructor<ListJzPlayer>) ListJzPlayer.this.getClass().getConstructor(Context.class);
            ListJzPlayer jzPlayer = constructor.newInstance(getContext());
            jzPlayer.setId(R.id.jz_fullscreen_id);
            // Copies mParam before loadDanmuData runs on the new player, since that method returns
            // early when mParam is null.
            initListDataAgain(jzPlayer);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            vp.addView(jzPlayer, lp);
            jzPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            jzPlayer.setUp(dataSourceObjects, currentUrlMapIndex, SCREEN_WINDOW_FULLSCREEN, objects);
            // Copies the playback state after setUp, so the new player shows the same state as
            // this one.
            jzPlayer.setState(currentState);
            jzPlayer.addTextureView();
            jzPlayer.loadDanmuData();
            JZVideoPlayerManager.setSecondFloor(jzPlayer);
            JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
            // This list player returns to its normal state while the fullscreen copy plays.
            onStateNormal();
            jzPlayer.progressBar.setSecondaryProgress(progressBar.getSecondaryProgress());
            jzPlayer.startProgressTimer();
            // Records when fullscreen was entered in the shared static time field.
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDanmuData() {
        // Without params there is no video id, so no request is made.
        if (mParam == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("index", 1);
        param.put("page_size", 99);
        param.put("video_id", mParam.getVideo_id());
        param.put("status", 1);
        TMUser member = TMSharedPUtil.getTMUser(mContext);
        // The member id is sent only for a logged-in user with a non-zero id.
        if (member != null && member.getMember_id() != 0) {
            param.put("login_member_id", member.getMember_id());
        }
        // The request runs on a new thread and its callbacks arrive on the main thread, where the
        // danmaku view is touched.
        NetworkManager.getInstance().create(ILiveService.class)
                .getFirstVideoComment(param)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<APIResult<VideoCommentResult>>() {
                    @Override
                    public void onCompleted() {
                        Log.e("test", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("test", "onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(APIResult<VideoCommentResult> commentResultAPIResult) {
                        // A missing level at any point or an empty list leaves the current danmaku
                        // as it is.
                        if (commentResultAPIResult == null) {
                            return;
                        }
                        if (commentResultAPIResult.getData() == null) {
                            return;
                        }
                        if (commentResultAPIResult.getData().getList() == null) {
                            return;
                        }

                        if (commentResultAPIResult.getData().getList().isEmpty()) {
                            return;
                        }
                        List<String> listDanmu = new ArrayList<>();
                        for (int i = 0; i < commentResultAPIResult.getData().getList().size(); i++) {
                            // Only the comment text is kept, in the order returned; at most one
                            // page of 99 comments is requested.
                            listDanmu.add(commentResultAPIResult.getData().getList().get(i).getComment_content());
                        }
                        setListDanmu(listDanmu);
                        // Releases the current danmaku view before initDanmaku rebuilds it with
                        // the new list.
                        dmView.release();
                        initDanmaku();
                    }
                });

    }

    /**
     * Passes this player's params, listener and saved pause position to the fullscreen copy.
     */
    private void initListDataAgain(MyJzplayer mListJz) {
        mListJz.setmParam(mParam);
        mListJz.setListener(listener);
        mListJz.pauseLocation = pauseLocation;
    }

}
