/*
 * Shows picture-and-text live posts as rows with text, host and time, an optional image and a play
 * marker, and starts LivePlayerActivity when a video-type post is tapped. setData fills the
 * adapter's own list, and onBindViewHolder hands each item to its holder. The holder remembers the
 * bound item, so its single click listener acts on whichever row it currently shows.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.LivePlayerActivity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.PicLive;

import java.util.ArrayList;
import java.util.List;

public class PicLiveAdapter extends RecyclerView.Adapter<PicLiveAdapter.ViewHolder> {
    /**
     * Owned by the adapter; setData copies entries into it, so later changes to the caller's list
     * do not reach it.
     */
    private List<PicLive> mDatas = new ArrayList<>();

    public void setData(List<PicLive> datas)
    {
        // Null or empty input leaves the current rows untouched. No notify call happens here, so
        // the caller must call notifyDataSetChanged for the RecyclerView to redraw.
        if (datas == null || datas.isEmpty())
            return;

        mDatas.clear();
        mDatas.addAll(datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_pic_live, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tvContent;
        private ImageView imageView;
        private TextView tvTime;
        private View _imvPlay;
        private PicLive _item;

        ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.content);
            imageView = itemView.findViewById(R.id.imv);
            tvTime = itemView.findViewById(R.id.time);
            _imvPlay = itemView.findViewById(R.id.imv_play);

            // Attached once per holder; it reads _item at tap time, so a recycled holder opens the
            // item it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only news types 2 and 3 open the player, passing the cover image and the
                    // stream url; taps on other types do nothing.
                    if (_item.newsType == 2 || _item.newsType == 3)
                    {
                        Context ctx = itemView.getContext();

                        Intent intent = new Intent(ctx, LivePlayerActivity.class);
                        intent.putExtra(LivePlayerActivity.COVER_IMG, _item.img);
                        intent.putExtra(LivePlayerActivity.PLAY_URL, _item.url);
                        ctx.startActivity(intent);
                    }
                }
            });
        }

        private void bindData(PicLive item)
        {
            _item = item;
            tvContent.setText(item.content);
            // The host and the time are joined by two spaces.
            tvTime.setText(item.compere + "  " + item.time);
            // TextUtils.isEmpty covers both null and an empty string, so a post without an image
            // collapses the image view.
            if (TextUtils.isEmpty(item.img))
                imageView.setVisibility(View.GONE);
            else {
                imageView.setVisibility(View.VISIBLE);
                // Loading into the view replaces any request that a recycled holder still had
                // running on it.
                Glide.with(imageView).load(item.img).into(imageView);
            }

            // The play marker is hidden only for type 1 and shown for every other type.
            if (item.newsType == 1)
                _imvPlay.setVisibility(View.GONE);
            else
                _imvPlay.setVisibility(View.VISIBLE);
        }
    }
}
