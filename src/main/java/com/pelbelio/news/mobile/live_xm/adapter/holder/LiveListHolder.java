/*
 * Holds the views of one news list row: a cover image, title and text, like and comment counters,
 * an elapsed-time label, and a footer with source logo, source title and a share icon. The
 * constructor binds these by id once, so an adapter can fill them on every recycle.
 */
package com.pelbelio.news.mobile.live_xm.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.uicore.widget.CImageView;
import com.pelbelio.news.mobile.live_xm.R;

/**
 * Live Holder,
 * 列表底部的图文视频显示
 */

public class LiveListHolder extends RecyclerView.ViewHolder {

    public CImageView coverImg;
    public LinearLayout countLayout;
    public LinearLayout playLayout;
    public LinearLayout typeLayout;
    public TextView videoTy;
    public ImageView videoTypeImg;

    /*************列表底部的信息**********************/
    public ImageView sourceCoverImg;
    public TextView sourceTitleTv;
    public TextView publishTimeTv;
    /**
     * Share icon, looked up under the id share_img.
     */
    public ImageView shareIV;
//   点赞数
    public TextView likeCountTv;
//    评论数
    public TextView commentAbleCountTv;
//    标题
    public TextView titleTv;
//    text
    public TextView text;
//    已经有的评论数
    public TextView countNumTv;
//    时间/更新了多久
    public TextView timeTv;
    /**
     * sourceCoverImg is typed as a plain ImageView, so any ImageView subclass placed under
     * source_cover_img passes the cast. The counters come from like_count_tv,
     * comment_able_count_tv and count_num_tv.
     */
    public LiveListHolder(View itemView) {
        super(itemView);
//        新闻封面
        coverImg = (CImageView) itemView.findViewById(R.id.cover_img);
//        点赞数
        likeCountTv = (TextView) itemView.findViewById(R.id.like_count_tv);
//        评论的数
        commentAbleCountTv = (TextView) itemView.findViewById(R.id.comment_able_count_tv);
//          标题
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
//          新闻昵称又称text
        text = (TextView) itemView.findViewById(R.id.text);
//          已经被评论的数
        countNumTv = (TextView) itemView.findViewById(R.id.count_num_tv);
//          更新了多久
        timeTv = (TextView) itemView.findViewById(R.id.time_tv);
//          导航logo图片
        sourceCoverImg = (ImageView) itemView.findViewById(R.id.source_cover_img);
//          导航标题
        sourceTitleTv = (TextView) itemView.findViewById(R.id.source_title_tv);
//          分享
        shareIV = (ImageView) itemView.findViewById(R.id.share_img);
    }

}
