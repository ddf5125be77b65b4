/*
 * Binds an Information item as a card row with one small thumbnail. The holder resolves its views,
 * themes the top label and navigates to the last bound item on click. onBindViewHolder records the
 * show, fills the text fields and top flag, loads the first thumbnail through Glide with
 * placeholders, and sets a type label. Unlike BigNewsItem1Binder, it applies no rounding
 * transformation.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 首页资讯item 图片在小图
 */
public class CardNewsItem1Binder extends ItemViewBinder<Information, CardNewsItem1Binder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item1_style_card_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // The click listener set in the constructor navigates with this field, so it is refreshed
        // on every bind.
        holder.item = item;
        UIUtils.trackShow("info_" + item.informationId, holder.getAdapterPosition(), item.intro);
        // A null or empty source hides the view with GONE.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);
            holder.newsSource.setText(item.resource);
        }
        holder.newsDate.setText(item.time);
        holder.title.setText(item.informationTitle);
        // The top label shows only when top is exactly 1.
        if (item.top == 1) {
            holder.tvTop.setVisibility(View.VISIBLE);
        } else {
            holder.tvTop.setVisibility(View.GONE);
        }

        // The thumbnail string holds comma-separated URLs and only the first is loaded, so
        // "x.png,y.png" loads "x.png". The placeholder covers both loading and failure.
        String[] thumbnails = item.thumbnail.split(",");
        GlideApp.with(holder.newsThumbnail)
                .load(thumbnails[0])
                .placeholder(R.mipmap.tm_qing_news_placeholder)
                .error(R.mipmap.tm_qing_news_placeholder)
                .into(holder.newsThumbnail);
        NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
        // Without a navigation type the label is INVISIBLE, so its space in the layout stays.
        if (type == null) {
            holder.tvType.setVisibility(View.INVISIBLE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable leftDrawable = holder.tvType.getContext().getDrawable(type.resId);
            // Swaps in the type's left icon while passing back the existing top, right and bottom
            // drawables at indices 1 to 3.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
                    holder.tvType.getCompoundDrawables()[1],
                    holder.tvType.getCompoundDrawables()[2],
                    holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private Information item;
        private TextView title;
        private TextView newsSource;
        private TextView newsDate;
        private TextView tvTop;
        private ImageView newsThumbnail;
        private TextView tvType;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            newsThumbnail = itemView.findViewById(R.id.news_thumbnail);
            tvType = itemView.findViewById(R.id.type);
            tvTop = itemView.findViewById(R.id.news_top);
            // The theme colour is read once per holder, and recycled holders keep it.
            tvTop.setTextColor(ServerConfig.getThemeColor(itemView.getContext()));
            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));
        }
    }
}
