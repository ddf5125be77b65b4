/*
 * Binds a VideoTitle section header: its title text, a background colour chosen by the item's bg
 * flag, and a header image loaded from a URL or replaced by the theme colour. The holder keeps the
 * bound VideoTitle in a field. The "more" link, wired once in the holder's constructor, uses that
 * field to open VideoMoreActivity with the section's title and plate id.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoMoreActivity;

import me.drakeet.multitype.ItemViewBinder;

public class VideoTitleBinder extends ItemViewBinder<VideoTitle, VideoTitleBinder.ViewHolder> {

    /**
     * Light grey is used for headers whose bg flag equals 1; every other value, including 0, gets
     * white.
     */
    private int _itemBg = Color.rgb(239, 240, 241);
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(com.pelbelio.news.mobile.live_xm.R.layout.item_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoTitle item) {
        holder.videoTitle = item;
        holder.text_title.setText(item.getTitle());
        // Both branches set a colour, so a recycled holder never keeps the background of the
        // header it showed before.
        if(item.getBg() == 1){
            holder.relat_background.setBackgroundColor(_itemBg);
        }else {
            holder.relat_background.setBackgroundColor(Color.WHITE);
        }
        // An empty or null URL counts as missing, since TextUtils.isEmpty treats both the same.
        if (!TextUtils.isEmpty(item.getUrlPath())) {
            Glide.with(holder.itemView.getContext()).load(item.getUrlPath()).into(holder.view);
        }else {
            // Loading a null model through Glide clears any image a recycled holder still shows
            // from an earlier header; the theme colour then becomes the view's background.
            Glide.with(holder.itemView.getContext()).load((String) null).into(holder.view);
            holder.view.setBackgroundColor(ServerConfig.getThemeColor(holder.itemView.getContext()));
        }
    }

    /**
     * The class is static, so holders keep no reference to the binder; the only state they share
     * with bind is the videoTitle field.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        VideoTitle videoTitle;
        ImageView view;
        TextView text_title;
        TextView text_more;
        RelativeLayout relat_background;

        ViewHolder(View itemView) {
            super(itemView);

            this.view = itemView.findViewById(R.id.view_bg);
            text_title = itemView.findViewById(com.pelbelio.news.mobile.live_xm.R.id.text_title);
            text_more = itemView.findViewById(com.pelbelio.news.mobile.live_xm.R.id.text_more);
            relat_background = itemView.findViewById(com.pelbelio.news.mobile.live_xm.R.id.relat_background);
            // The listener reads videoTitle when clicked, so it sends the title and plate id of
            // the latest bind, under the key constants that VideoMoreActivity defines.
            text_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, VideoMoreActivity.class);
                    intent.putExtra(VideoMoreActivity.TITLE, videoTitle.getTitle());
                    intent.putExtra(VideoMoreActivity.PLATE_ID,videoTitle.getPlateId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
