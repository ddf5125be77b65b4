/*
 * Lists featured lives as a title plus the first attachment's picture, and opens
 * VideoNewPlayActivity with the feature's liveId when a row is tapped. setData copies the given
 * items into the adapter's own list but does not notify RecyclerView, so callers must trigger a
 * refresh themselves after calling it. Each holder keeps its bound LiveFeature so the click
 * listener, installed once per holder, uses the current row.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.pojo.LiveFeature;

import java.util.ArrayList;
import java.util.List;

public class LiveFeatureAdapter extends RecyclerView.Adapter<LiveFeatureAdapter.ViewHolder> {

    /**
     * The adapter's own list: setData copies into it, so later changes to the caller's list are
     * not seen until setData is called again.
     */
    private List<LiveFeature> _datas = new ArrayList<>();

    public void setData(List<LiveFeature> data) {
        // Cleared first, so passing null or an empty list leaves the adapter with no rows.
        _datas.clear();
        if (data != null && !data.isEmpty()) {
            _datas.addAll(data);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_live_feature, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LiveFeature feature = _datas.get(position);
        // Kept on the holder because its click listener is created once in the constructor and
        // must read whichever feature is bound now.
        holder._item = feature;

        holder._tvTitle.setText(feature.title);

        if (feature.attchment != null && !feature.attchment.isEmpty()) {
            Glide.with(holder.itemView).load(feature.attchment.get(0).picUrl).into(
                    holder._imv);
        } else {
            // Clears the picture for features without attachments so a reused holder does not show
            // the previous image.
            holder._imv.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return _datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LiveFeature _item;
        private TextView _tvTitle;
        private ImageView _imv;

        ViewHolder(View itemView) {
            super(itemView);

            _tvTitle = (TextView) itemView.findViewById(R.id.title);
            _imv = (ImageView) itemView.findViewById(R.id.imv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view's own context starts the player, so the holder needs no activity
                    // reference.
                    Context context = view.getContext();
                    Intent intent = new Intent(context, VideoNewPlayActivity.class);
                    intent.putExtra(VideoNewPlayActivity.PARAM_LIVE_ID, _item.liveId);
                    context.startActivity(intent);
                }
            });
        }
    }
}
