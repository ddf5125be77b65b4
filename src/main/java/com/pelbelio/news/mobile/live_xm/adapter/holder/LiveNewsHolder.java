/*
 * Caches the views of one news item row: cover, title, a type label inside its layout, a count
 * block, and a footer with source logo, source title and publish time. Each view is found by id
 * once, when the holder is built, so an adapter can fill the row directly whenever it is reused.
 */
package com.pelbelio.news.mobile.live_xm.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.uicore.widget.CImageView;
import com.pelbelio.news.mobile.live_xm.R;

/**
 * Live Holder,
 * 列表底部的图文视频显示
 */

public class LiveNewsHolder extends RecyclerView.ViewHolder {

    public CImageView coverImg;
    public CImageView sourceCoverImg;
    public TextView titleTv;
    public TextView videoTy;
    public LinearLayout typeLayout;

    public LinearLayout countLayout;
    public TextView countNumTv;

    public TextView sourceTitleTv;
    public TextView publishTimeTv;

    /**
     * Looks up a subset of the ids that LiveHolder uses, leaving out video_type_img, play_layout
     * and time_tv.
     */
    public LiveNewsHolder(View itemView) {
        super(itemView);

        coverImg = (CImageView) itemView.findViewById(R.id.cover_img);
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        typeLayout = (LinearLayout) itemView.findViewById(R.id.video_type_layout);
        videoTy = (TextView) itemView.findViewById(R.id.video_ty);
        countLayout = (LinearLayout) itemView.findViewById(R.id.count_layout);
        countNumTv = (TextView) itemView.findViewById(R.id.count_num_tv);

        sourceCoverImg = (CImageView) itemView.findViewById(R.id.source_cover_img);
        sourceTitleTv = (TextView) itemView.findViewById(R.id.source_title_tv);
        publishTimeTv = (TextView) itemView.findViewById(R.id.publish_time_tv);
    }

}
