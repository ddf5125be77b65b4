/*
 * Binds a DiscoverTitle to a section header. The header shows typeName with a theme-tinted icon to
 * its left, and a "more" button that opens the discover screen through
 * TMNewsNavigateActivity.navigate2Discover. The icon and the click listener are set once in the
 * holder constructor, so binding only changes the text.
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
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverTitleBinder extends ItemViewBinder<DiscoverTitle, DiscoverTitleBinder.DiscoverTitlteViewHolder> {

    @NonNull
    @Override
    protected DiscoverTitlteViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DiscoverTitlteViewHolder(inflater.inflate(R.layout.item_tm_qing_new_discover_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull DiscoverTitlteViewHolder holder, @NonNull DiscoverTitle item) {
        holder.typeName.setText(item.typeName);
    }

    class DiscoverTitlteViewHolder extends RecyclerView.ViewHolder {
        TextView typeName;
        TextView discover_more_btn;

        public DiscoverTitlteViewHolder(final View itemView) {
            super(itemView);
            typeName = (TextView) itemView.findViewById(R.id.typeName);
            discover_more_btn = (TextView) itemView.findViewById(R.id.discover_more_btn);
            // 标题左侧图标
            Drawable d = ContextCompat.getDrawable(itemView.getContext(), R.mipmap.tm_qing_news_discover_header);
            // mutate keeps the tint from spreading to other drawables that share this resource's
            // state.
            d = DrawableCompat.wrap(d).mutate();
            DrawableCompat.setTint(d, ServerConfig.getThemeColor(itemView.getContext()));
            // The WithIntrinsicBounds variant sizes the icon from the drawable itself, so no
            // explicit bounds are needed before it is drawn left of the text.
            typeName.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

            // The listener captures only the view and not the bound item. Every header therefore
            // opens the same destination, whatever title it currently shows.
            discover_more_btn.setOnClickListener(v -> {
                TMNewsNavigateActivity.navigate2Discover(itemView.getContext());
            });
        }
    }
}
