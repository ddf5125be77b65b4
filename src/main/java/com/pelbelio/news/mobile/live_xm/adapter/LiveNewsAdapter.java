/*
 * Binds each live news entry to a row showing a cover image, title, station logo and name, publish
 * time and view count, and opens the entry in a web page when the row is tapped. The constructor's
 * list and activity are read by every bind. onBindViewHolder fills the row's views and attaches a
 * click listener, which builds an Intent for WebActivity from the same entry.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelio.news.mobile.base.entity.LiveNews;
import com.pelbelio.news.mobile.base.uicore.WebActivity;
import com.pelbelio.news.mobile.base.uicore.util.ImageLoadUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.holder.LiveNewsHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class LiveNewsAdapter extends RecyclerView.Adapter<LiveNewsHolder> {
    /**
     * Kept as passed in, not copied; it must not be null, because getItemCount reads its size
     * directly.
     */
    private List<LiveNews> mList;
    private Activity activity;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public LiveNewsAdapter(List<LiveNews> mList, Activity activity) {
        this.mList = mList;
        this.activity = activity;
    }

    @Override
    public LiveNewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.videoa01_news_item_layout, parent, false);
        return new LiveNewsHolder(rootView);
    }

    @Override
    public void onBindViewHolder(LiveNewsHolder holder, int position) {
        // Final so that the click listener below can capture this row's entry.
        final LiveNews live = mList.get(position);
        try {
            // A null or empty attachment list throws here; the catch clears the cover so a
            // recycled row does not keep the previous entry's image.
            ImageLoadUtil.loadCommonImg(holder.coverImg, live.getAttchments().get(0).getUrl());
        } catch (Exception e) {
            e.printStackTrace();
            holder.coverImg.setImageDrawable(null);
        }
        holder.titleTv.setText(live.getTitle());
        // Both branches set the logo and the name, so a recycled row never shows another entry's
        // station.
        if (live.getStation() != null) {
            ImageLoadUtil.loadCircleImg(holder.sourceCoverImg, live.getStation().getLogo());
            holder.sourceTitleTv.setText(live.getStation().getTitle());
        } else {
            holder.sourceCoverImg.setImageDrawable(null);
            holder.sourceTitleTv.setText("");
        }
        // If getHuman_hour throws, the trace is printed and the view keeps whatever text it showed
        // before.
        try {
            holder.publishTimeTv.setText(live.getHuman_hour());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Appending an empty string turns the count into a String, so setText receives text rather
        // than a number it would read as a string resource id.
        holder.countNumTv.setText(live.getView_count() + "");
        // Each bind replaces the previous listener, so a tap always opens the entry the row shows
        // now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("url", live.getTuwenliven_url());
                intent.putExtra("title", live.getTitle());
                // The thumb extra is added only when there is a first attachment; url, title and
                // description are always put, even if they are null.
                if (live.getAttchments() != null && live.getAttchments().size() > 0) {
                    intent.putExtra("thumb", live.getAttchments().get(0).getUrl());
                }
                intent.putExtra("description", live.getSummary());
                activity.startActivity(intent);
            }
        });
    }

    private String getTime(int pos) {
        StringBuffer stringBuffer = new StringBuffer();
        int m = pos / 60;
        int s = pos % 60;
        int h = 0;
        if (m > 60) {
            h = m / 60;
            m = m % 60;
        }
        if (h > 0) {
            stringBuffer.append(String.format("%02d", h));
            stringBuffer.append(":");
        }
        stringBuffer.append(String.format("%02d", m));
        stringBuffer.append(":");
        stringBuffer.append(String.format("%02d", s));

        return stringBuffer.toString();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
