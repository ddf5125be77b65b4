/*
 * Binds an Information to a text-only news row. The row shows a title drawn by
 * LabelHelper.showTopTitle, an optional source and a date. Each bind records a show event and
 * stores the item in the holder. The click listener, set once in the constructor, navigates with
 * whatever item is stored at click time.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class NewsItem0Binder extends ItemViewBinder<Information, NewsItem0Binder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item0_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // Must be stored before any click, because the listener reads holder.item when tapped
        // rather than capturing the item at creation.
        holder.item = item;

        // The tracking key is "info_" plus informationId, and the position is the holder's adapter
        // position at bind time.
        UIUtils.trackShow("info_" + item.informationId, holder.getAdapterPosition(), item.intro);

        // A null or empty resource hides the source view with GONE, which also frees its space.
        // Setting VISIBLE explicitly in the other branch undoes a hide left over from a previously
        // bound item.
        if (TextUtils.isEmpty(item.resource)) {
            holder.newsSource.setVisibility(View.GONE);
        } else {
            holder.newsSource.setVisibility(View.VISIBLE);

            holder.newsSource.setText(item.resource);
        }

        holder.newsDate.setText(item.time);

        LabelHelper.showTopTitle(holder.title, item, 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private Information item;

        private TextView title;
        private TextView newsSource, newsDate;


        ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);

            // Reads the field item when tapped, so the row always opens the item most recently
            // bound to this holder.
            itemView.setOnClickListener(v -> {
                NavigateUtils.navigate(itemView.getContext(), item);
            });
        }
    }
}
