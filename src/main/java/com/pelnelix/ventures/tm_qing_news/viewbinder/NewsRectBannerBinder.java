/*
 * Shows an Information item as a full-width banner image whose height follows a width-to-height
 * ratio. The row's root view is itself the RatioImageView. On bind, the item is stored and
 * reported through UIUtils.trackShow, the ratio is applied, and the first thumbnail URL is loaded.
 * A tap passes the stored item to NavigateUtils.navigate.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class NewsRectBannerBinder extends ItemViewBinder<Information, NewsRectBannerBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_rect_banner_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // The click listener reads this field when the banner is tapped.
        holder.item = item;
        UIUtils.trackShow("info_"+item.informationId,holder.getAdapterPosition(),item.intro);
        float ratio;
        if (item.informationExtend != null) {
            // falls back to a 2:1 ratio when no valid width/height is given
            ratio = item.informationExtend.widthHeight <= 0 ? 2 : 10000 / (float) (item.informationExtend.widthHeight * 100) / 100;
            // The expression reduces to 1 / widthHeight. For example, with widthHeight 4:
            // 4*100=400, 10000/400=25, and 25/100=0.25. Without informationExtend, setRatio is
            // skipped and the view keeps the ratio it already had.
            holder.imv.setRatio(ratio);
        }
        // Checking for null before contains avoids calling split on a null thumbnail. With no
        // comma, the whole value (possibly null) is loaded as is.
        String imgUrl = item.thumbnail != null && item.thumbnail.contains(",") ?
                item.thumbnail.split(",")[0] : item.thumbnail;
        GlideApp.with(holder.imv)
                .load(imgUrl)
                .placeholder(R.mipmap.tm_qing_news_placeholder)
                .error(R.mipmap.tm_qing_news_placeholder)
                .into(holder.imv);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private RatioImageView imv;
        private Information item;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast requires the inflated layout's root to be a RatioImageView.
            imv = (RatioImageView) itemView;
            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));
        }
    }
}
