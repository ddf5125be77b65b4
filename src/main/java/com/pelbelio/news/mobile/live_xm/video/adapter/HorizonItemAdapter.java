/*
 * Shows video thumbnails and titles in a RecyclerView, each cell half the usable screen width, and
 * tapping a cell opens VideoPlayActivity with that item. addList replaces the contents only when
 * the size differs or the new list lacks a current item, and every bind reports an impression
 * through trackShow.
 */
package com.pelbelio.news.mobile.live_xm.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.base.uicore.util.CUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.XRatioImageView;

import java.util.ArrayList;
import java.util.List;

public class HorizonItemAdapter extends RecyclerView.Adapter<HorizonItemAdapter.HorItemViewHolder> {
    /**
     * Owned by the adapter; addList copies into it, and later changes to the caller's list are not
     * seen.
     */
    private List<VideoItem> videoItems = new ArrayList<>();

    @Override
    public HorItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HorItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_child_horzon, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(HorItemViewHolder holder, int i) {
        VideoItem videoItem = videoItems.get(i);
        holder.videoItem = videoItem;
        Glide.with(holder.itemView.getContext()).load(videoItem.getVideo_img()).into(holder.imageView);
        holder.text_child_title.setText(videoItem.getVideo_title());
        // Runs on every bind, so a cell that is rebound after scrolling is reported again under
        // the key "video_<id>" with its position.
        VideoUtils.trackShow("video_" + videoItem.getVideo_id(), i, videoItem.getVideo_intro());
    }

    @Override
    public int getItemCount() {
        return videoItems.size();
    }

    /**
     * Same-size lists are compared with containsAll through VideoItem equality, so a reordered [B,
     * A] replacing [A, B] causes no refresh, while [A, C] does.
     */
    public void addList(List<VideoItem> list) {
        if (videoItems.size() != list.size()) {
            videoItems.clear();
            videoItems.addAll(list);
            notifyDataSetChanged();
        } else if (!list.containsAll(videoItems)) {
            videoItems.clear();
            videoItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    static class HorItemViewHolder extends RecyclerView.ViewHolder {
        XRatioImageView imageView;
        TextView text_child_title;
        LinearLayout linear_hor_item;
        /**
         * Set on every bind so that the click handler opens the item now shown in the cell.
         */
        VideoItem videoItem;

        HorItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.child_image);
            text_child_title = itemView.findViewById(R.id.text_child_title);
            linear_hor_item = itemView.findViewById(R.id.linear_hor_item);
            // If the screen is 1080 px wide and 45dp converts to 135 px, the width is 945 / 2 =
            // 472 and the height is (int) (472 / 1.77) = 266.
            int width = CommonUtils.getWindowWidth(itemView.getContext()) - CUtil.dip2px(itemView.getContext(), 45f);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = width / 2;
            layoutParams.height = (int) (layoutParams.width / 1.77);
            linear_hor_item.setLayoutParams(layoutParams);
            // The lambda reads the holder's videoItem when the tap happens, not when the listener
            // is created.
            itemView.setOnClickListener(view -> {
                Context context = view.getContext();
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("detail", videoItem);
                context.startActivity(intent);
                VideoUtils.trackShowDetails("video_" + videoItem.getVideo_id(), videoItem.getVideo_intro());
            });
        }
    }
}
