/*
 * Binds a DiscoverTitle to a centered title row that has one decoration image on each side of the
 * text. Which image pair is used depends on item.type. The holder remembers the last type it drew
 * in imageType, so onBindViewHolder only reloads, tints and sets the two background drawables when
 * a recycled holder receives a different type. Otherwise only the text changes. The tint comes
 * from ServerConfig.getThemeColor, which is read each time the images are rebuilt.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverCenterTitleBinder extends ItemViewBinder<DiscoverTitle, DiscoverCenterTitleBinder.CenterTitleViewHolder> {

    @NonNull
    @Override
    protected CenterTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CenterTitleViewHolder(inflater.inflate(R.layout.item_tm_qing_news_center_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CenterTitleViewHolder holder, @NonNull DiscoverTitle item) {
        holder.discover_title.setText(item.typeName);
        // A fresh holder starts with imageType -1, so its first bind sets the images for any type
        // other than -1. Later binds with the same type skip the resource loading and tinting
        // entirely.
        if(item.type != holder.imageType) {
            holder.imageType = item.type;
            int leftDrawable;
            int rightDrawable;
            // Type 2 selects the point pair and type 3 the line pair. Any other value falls back
            // to the even pair; for example, type 0 or 5 both give the even images.
            if(item.type == 2) {
                leftDrawable = R.mipmap.tm_qing_news_point_left;
                rightDrawable = R.mipmap.tm_qing_news_point_right;
            } else if(item.type == 3) {
                leftDrawable = R.mipmap.tm_qing_news_line_left;
                rightDrawable = R.mipmap.tm_qing_news_line_right;
            } else {
                leftDrawable = R.mipmap.tm_qing_news_even_left;
                rightDrawable = R.mipmap.tm_qing_news_even_right;
            }
            // 标题左侧点
            Drawable dLeft = ContextCompat.getDrawable(holder.itemView.getContext(), leftDrawable);
            // 标题右侧点
            Drawable dRight = ContextCompat.getDrawable(holder.itemView.getContext(), rightDrawable);
            // wrap plus mutate gives each view its own drawable state. Without mutate, tinting
            // could also change other drawables loaded from the same resource.
            dLeft = DrawableCompat.wrap(dLeft).mutate();
            dRight = DrawableCompat.wrap(dRight).mutate();
            DrawableCompat.setTint(dLeft, ServerConfig.getThemeColor(holder.itemView.getContext()));
            DrawableCompat.setTint(dRight, ServerConfig.getThemeColor(holder.itemView.getContext()));
            // Set as backgrounds, so the images are stretched to the ImageView bounds rather than
            // drawn at their own size.
            holder.image_left_discover.setBackground(dLeft);
            holder.image_right_discover.setBackground(dRight);
        }

    }

    class CenterTitleViewHolder extends RecyclerView.ViewHolder {
        TextView discover_title;
        ImageView image_left_discover;
        ImageView image_right_discover;
        /**
         * Type whose images are currently set on this holder. -1 means none have been set yet.
         */
        int imageType = -1;

        public CenterTitleViewHolder(View itemView) {
            super(itemView);
            discover_title = itemView.findViewById(R.id.discover_title);
            image_left_discover = itemView.findViewById(R.id.image_left_discover);
            image_right_discover = itemView.findViewById(R.id.image_right_discover);
            // 标题左侧图标
            Drawable dLeft = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.tm_qing_news_point_left);
            // 标题右侧点
            Drawable dRight = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.tm_qing_news_point_right);

            dLeft = DrawableCompat.wrap(dLeft).mutate();
            dRight = DrawableCompat.wrap(dRight).mutate();

            DrawableCompat.setTint(dLeft, ServerConfig.getThemeColor(itemView.getContext()));
            DrawableCompat.setTint(dRight, ServerConfig.getThemeColor(itemView.getContext()));
        }
    }
}
