/*
 * Sends like and unlike requests for a video or for a comment, and star and unstar requests for a
 * video, then updates the caller's CheckBox and count TextView from the reply. Each public method
 * first gets the user from CommonUtils.toLogin, and a null user undoes the box change and stops
 * there. Video and comment likes build an RxJava 1 observable through NetworkManager with a JSON
 * body and token headers, while starring goes through Api with RxJava 2 consumers. Replies are
 * handled on the main thread and change the VideoItem or ListBean this instance holds, so the
 * constructor used decides which methods have data to read.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.base.network.NetworkManager;
import com.pelbelio.news.mobile.base.network.model.ioption.ILiveService;
import com.pelbelio.news.mobile.base.rep.AddPraiseResult;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.DeletePraiseResult;
import com.pelbelio.news.mobile.live_xm.pojo.PraiseResult;
import com.pelbelio.news.mobile.live_xm.pojo.Star;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.JsonUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoPlayRequest {

    private Context mContext;
    /**
     * Set only by the VideoItem constructor and read by videoPraiseRequest and starVideo, which
     * update its counts, like id and star id in place.
     */
    private VideoItem mParam;
    /**
     * Set only by the ListBean constructor and read by commentPrasise, which writes the new like
     * count and like id back into it.
     */
    private VideoCommentResult.ListBean mListBean;

    public VideoPlayRequest(Context context, VideoItem param) {
        mContext = context;
        mParam = param;
    }

    public VideoPlayRequest(Context context, VideoCommentResult.ListBean param) {
        mContext = context;
        mListBean = param;
    }


    /**
     * curPraise is the state the box was just switched to: true adds a like, false removes the
     * like saved in mParam's like_id. Both success paths show default_thumbs_up_num plus
     * thumbs_up_num, plus or minus one, while only thumbs_up_num is stored.
     */
    public void videoPraiseRequest(boolean curPraise, CheckBox cb, TextView tv) {
        TMUser user = CommonUtils.toLogin(mContext);
        if (user == null) {
            // The user could not be found, so the box goes back to its previous state and is
            // enabled again without any request.
            cb.setChecked(!curPraise);
            cb.setEnabled(true);
            return;
        }
        // The hook runs before the request is sent, whatever the server later answers.
        VideoUtils.hookPraise(curPraise, mParam);
        Map<String, String> headerMap = new HashMap<>();
        // All three header values go into headerMap, which both branches pass to the service call.
        String token = TMSharedPUtil.getTMToken(mContext);
        headerMap.put("token", token);
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Accept", "application/json");
        Observable<?> observable;
        Observer<Object> subscriber;
        if (curPraise) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("video_id", mParam.getVideo_id());
            paramsMap.put("member_id", user.getMember_id());
            String json = new Gson().toJson(paramsMap);
            // The body is the Gson JSON of paramsMap, holding video_id and member_id.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // The request runs on a new thread and the reply comes back on the main thread, so the
            // handlers below can touch cb and tv.
            observable = NetworkManager.getInstance()
                    .create(ILiveService.class)
                    .addVideoPraise(headerMap, body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            subscriber = new Observer<Object>() {
                @Override
                public void onCompleted() {
                    Log.e("test", "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("test", "onError");
                    e.printStackTrace();
                    cb.setChecked(false);
                    cb.setEnabled(true);
                    ToastUtil.showToast("操作失败");
                }

                @Override
                public void onNext(Object add) {
                    AddPraiseResult res = (AddPraiseResult) add;
                    Log.e("result", res.getData().toString());
                    // Only code 200 counts as a success; any other code unchecks the box and shows
                    // the failure toast.
                    if (res.getCode() == 200) {
                        try {
                            // With a default count of 10 and a thumbs_up_num of 4, the text
                            // becomes 15, and the stored thumbs_up_num becomes 5.
                            int cur = mParam.getDefault_thumbs_up_num() + mParam.getThumbs_up_num() + 1;
                            tv.setText(cur + "");
                            mParam.setThumbs_up_num(mParam.getThumbs_up_num() + 1);
                            // The returned like id is kept so that a later unlike sends it as
                            // like_id.
                            mParam.setLike_id(Integer.valueOf(res.getData().getLike_id()));
                            ToastUtil.showToast("点赞成功");
                        } catch (Exception e) {

                        }
                    } else {
                        cb.setChecked(false);
                        ToastUtil.showToast("操作失败");
                    }
                    // Runs on both the success and the failure code path, so the box is always
                    // clickable again after a reply.
                    cb.setEnabled(true);
                }
            };
        } else {
            Map<String, Object> paramsMap = new HashMap<>();
            // Unliking needs the like id saved by an earlier add; it is reset to 0 once the delete
            // succeeds.
            paramsMap.put("like_id", mParam.getLike_id());
            paramsMap.put("member_id", user.getMember_id());
            String json = new Gson().toJson(paramsMap);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            observable = NetworkManager.getInstance()
                    .create(ILiveService.class)
                    .deleteVideoPraise(headerMap, body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            subscriber = new Observer<Object>() {
                @Override
                public void onCompleted() {
                    Log.e("test", "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("test", "onError");
                    e.printStackTrace();
                    // The like still stands after a failed delete, so the box is checked again.
                    cb.setChecked(true);
                    cb.setEnabled(true);
                }

                @Override
                public void onNext(Object add) {
                    // Any reply counts as success here, since no result code is read. With a
                    // default of 10 and thumbs_up_num 5, the text becomes 14 and the stored value
                    // becomes 4.
                    int cur = mParam.getDefault_thumbs_up_num() + mParam.getThumbs_up_num() - 1;
                    tv.setText(cur + "");
                    mParam.setLike_id(0);
                    mParam.setThumbs_up_num(mParam.getThumbs_up_num() - 1);
                    cb.setEnabled(true);
                    ToastUtil.showToast("取消点赞成功");
                }
            };
        }
        // No request goes out until this subscribe call, which both branches share.
        observable.subscribe(subscriber);
    }

    /**
     * 点赞评论
     */
    public void commentPrasise(boolean curPraise, CheckBox cb, TextView tv) {
        // Works like videoPraiseRequest but on mListBean's like_count, with no hook call and no
        // default count added.
        TMUser user = CommonUtils.toLogin(mContext);
        if (user == null) {
            cb.setChecked(!curPraise);
            cb.setEnabled(true);
            return;
        }
        Map<String, String> headerMap = new HashMap<>();
        String token = TMSharedPUtil.getTMToken(mContext);
        headerMap.put("token", token);
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Accept", "application/json");
        Observable<?> observable;
        Observer<Object> subscriber;
        // Both branches send only comment_id and member_id, so unliking does not need the saved
        // like_id.
        if (curPraise) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("comment_id", mListBean.getComment_id());
            paramsMap.put("member_id", user.getMember_id());
            String json = new Gson().toJson(paramsMap);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            observable = NetworkManager.getInstance()
                    .create(ILiveService.class)
                    .addCommentPraise(headerMap, body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            subscriber = new Observer<Object>() {
                @Override
                public void onCompleted() {
                    Log.e("test", "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("test", "onError");
                    e.printStackTrace();
                    cb.setChecked(false);
                    cb.setEnabled(true);
                    ToastUtil.showToast("操作失败");
                }

                @Override
                public void onNext(Object add) {
                    AddPraiseResult res = (AddPraiseResult) add;
                    Log.e("result", res.getData().toString());
                    // The result code is not checked, so any reply that is emitted counts as a
                    // success.
                    try {
                        // A like_count of 7 shows and stores 8.
                        int cur = mListBean.getLike_count() + 1;
                        tv.setText(cur + "");
                        mListBean.setLike_count(cur);
                        mListBean.setLike_id(Integer.valueOf(res.getData().getLike_id()));

                        ToastUtil.showToast("点赞成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cb.setEnabled(true);
                }
            };
        } else {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("comment_id", mListBean.getComment_id());
            paramsMap.put("member_id", user.getMember_id());
            String json = new Gson().toJson(paramsMap);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            observable = NetworkManager.getInstance()
                    .create(ILiveService.class)
                    .deleteCommentPraise(headerMap, body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            subscriber = new Observer<Object>() {
                @Override
                public void onCompleted() {
                    Log.e("test", "onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("test", "onError");
                    e.printStackTrace();
                    cb.setChecked(true);
                    cb.setEnabled(true);
                }

                @Override
                public void onNext(Object add) {
                    // A like_count of 8 shows and stores 7, and the saved like id goes back to 0.
                    int cur = mListBean.getLike_count() - 1;
                    tv.setText(cur + "");
                    mListBean.setLike_id(0);
                    mListBean.setLike_count(cur);
                    cb.setEnabled(true);
                    ToastUtil.showToast("取消点赞成功");
                }
            };
        }
        observable.subscribe(subscriber);
    }

    /**
     * 收藏视频
     */
    public void starVideo(boolean isCheck, CheckBox starCb, VideoItem param) {
        // Whether to add or remove is decided by the item's star_id and not by isCheck: 0 means
        // not starred yet, so the call adds a star.
        boolean isAddStar = param.getStar_id() == 0;
        TMUser user = CommonUtils.toLogin(mContext);
        if (user == null) {
            // The box is reset to its state before the tap, but unlike the other failure paths it
            // is not enabled again here.
            starCb.setChecked(!isAddStar);
            return;
        }

        // The hook runs before the request, with the same add or remove choice.
        VideoUtils.hookStar(isAddStar, param);

        if (isAddStar) {
            Star star = new Star();
            star.videoId = param.getVideo_id();

            // The add call sends mParam's video id and member id, the activity class name, true,
            // and the Star object turned into JSON by JsonUtils.
            Api.getInstance()
                .service.addStar(mParam.getVideo_id(), user.getMember_id(), true,
                "com.pelbelio.news.mobile.live_xm.video.VideoPlayDetailActivity", JsonUtils.toJson(star))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PraiseResult>() {
                    @Override
                    public void accept(PraiseResult result) {
                        // The returned starId text is parsed and stored, so the next call sees a
                        // non-zero star_id and removes the star.
                        mParam.setStar_id(Integer.valueOf(result.data.starId));
                        starCb.setEnabled(true);
                        ToastUtil.showToast("收藏成功");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // Adding failed, so the box is unchecked and enabled again.
                        starCb.setChecked(false);
                        starCb.setEnabled(true);
                        ToastUtil.showToast("操作失败");
                    }
                });
        } else {
            int videoId = mParam.getVideo_id();
            // Removal is keyed by video id and member id, not by the stored star id.
            Api.getInstance().service.deleteStar(videoId, user.getMember_id())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeletePraiseResult>() {
                    @Override
                    public void accept(DeletePraiseResult result) {
                        // Resetting star_id to 0 makes the next toggle add a star again.
                        mParam.setStar_id(0);
                        starCb.setEnabled(true);
                        ToastUtil.showToast("取消收藏成功");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        starCb.setChecked(true);
                        starCb.setEnabled(true);
                        ToastUtil.showToast("操作失败");
                    }
                });
        }
    }
}
