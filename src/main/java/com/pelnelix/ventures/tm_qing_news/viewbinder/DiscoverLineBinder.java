/*
 * Binds a DiscoverTitle to a row that shows its typeName next to a divider view painted in the
 * theme color. The color is applied once, when the holder is created, so a recycled row keeps the
 * color that was read at creation time. Binding only updates the text.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverLineBinder extends ItemViewBinder<DiscoverTitle, DiscoverLineBinder.LineViewHolder> {

    @NonNull
    @Override
    protected LineViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new LineViewHolder(inflater.inflate(R.layout.item_tm_qing_news_discover_line, parent, false));
    }


    @Override
    protected void onBindViewHolder(@NonNull LineViewHolder holder, @NonNull DiscoverTitle item) {
        // Only typeName is used. item.type is ignored here, so every DiscoverTitle row bound by
        // this class looks the same apart from its name.
        holder.discover_title.setText(item.typeName);
    }

    class LineViewHolder extends RecyclerView.ViewHolder {
        TextView discover_title;
        View view_line;

        public LineViewHolder(View itemView) {
            super(itemView);
            discover_title = itemView.findViewById(R.id.discover_title);
            view_line = itemView.findViewById(R.id.view_line);
            // A solid color replaces whatever background the layout gave the line view.
            view_line.setBackgroundColor(ServerConfig.getThemeColor(itemView.getContext()));
        }
    }
}
