/*
 * Holds the views of one history list row: cover, title, time and status button. They are found by
 * id once, when the holder is created, so an adapter can bind each recycled row without searching
 * its layout again.
 */
package com.pelbelio.news.mobile.live_xm.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.uicore.widget.CImageView;
import com.pelbelio.news.mobile.live_xm.R;

/**
 * History Holder
 */

public class HistoryHolder extends RecyclerView.ViewHolder {

    public CImageView coverImg;
    public TextView titleTv;
    public TextView timeTv;
    public Button statusBtn;

    /**
     * A lookup whose id is absent from the inflated layout leaves that field null, because casting
     * null still succeeds.
     */
    public HistoryHolder(View itemView) {
        super(itemView);
        coverImg = (CImageView) itemView.findViewById(R.id.cover_img);
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        timeTv = (TextView) itemView.findViewById(R.id.time_tv);
        statusBtn = (Button) itemView.findViewById(R.id.status_btn);
    }

}
