/*
 * Binds one VideoItem to a small card with a thumbnail, title, duration and creation time, and
 * opens the player screen on tap. onBindViewHolder stores the item in the holder's videoItem
 * field. The click listener is set once in the constructor and reads that field when tapped, so it
 * always acts on the most recently bound item. Each bind records a show event through
 * VideoUtils.trackShow, and each click records a detail event.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.XRatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class VideoSmallBinder extends ItemViewBinder<VideoItem, VideoSmallBinder.SmallViewHolder> {

    @NonNull
    @Override
    protected SmallViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SmallViewHolder(inflater.inflate(com.pelbelio.news.mobile.live_xm.R.layout.item_small, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SmallViewHolder holder, @NonNull VideoItem item) {
        // This must be assigned before the card can be clicked, because the constructor's listener
        // reads this field instead of capturing an item.
        holder.videoItem = item;
        Glide.with(holder.itemView.getContext()).load(item.getVideo_img()).into(holder.iv_small);
        holder.tv_small.setText(item.getVideo_title());
        holder.small_long_time.setText(item.getVideo_time());
        holder.text_creat_time.setText(item.getTime());
        // The tracking id is "video_" followed by the video id, so id 42 gives "video_42"; the
        // holder's current adapter position is sent along with the intro text.
        VideoUtils.trackShow("video_" + item.getVideo_id(), holder.getAdapterPosition(), item.getVideo_intro());
    }


    class SmallViewHolder extends RecyclerView.ViewHolder {
        VideoItem videoItem;
        XRatioImageView iv_small;
        TextView tv_small;
        TextView small_long_time;
        TextView text_creat_time;

        public SmallViewHolder(View itemView) {
            super(itemView);
            iv_small = itemView.findViewById(com.pelbelio.news.mobile.live_xm.R.id.iv_small);
            tv_small = itemView.findViewById(com.pelbelio.news.mobile.live_xm.R.id.tv_small);
            small_long_time = itemView.findViewById(com.pelbelio.news.mobile.live_xm.R.id.small_long_time);
            text_creat_time = itemView.findViewById(R.id.text_creat_time);
            // Because putExtra accepts only serializable or parcelable objects here, VideoItem
            // must be one of them for the "detail" extra to reach VideoPlayActivity.
            itemView.setOnClickListener(view -> {
                Context context = view.getContext();
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("detail", videoItem);
                context.startActivity(intent);
                // The detail event uses the same "video_" id prefix as the show event, so a click
                // can be matched to the bind that showed it.
                VideoUtils.trackShowDetails("video_" + videoItem.getVideo_id(), videoItem.getVideo_intro());
            });
        }
    }
}
