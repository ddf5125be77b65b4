/*
 * Binds a NewsTitle to a section header showing the title text. The header has a theme-coloured
 * prefix and a "more" control. Tapping "more" starts TMNewsListMoreActivity, passing extras taken
 * from the currently bound NewsTitle.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTitle;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;

import me.drakeet.multitype.ItemViewBinder;

public class NewsTitleBinder extends ItemViewBinder<NewsTitle, NewsTitleBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_title_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewsTitle item) {
        // The "more" listener reads this field when tapped, so it uses whichever NewsTitle was
        // bound last.
        holder.item = item;
        holder.title.setText(item.titleName);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView title;
        private NewsTitle item;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_group_text);
            // The theme colour is applied once per holder at creation, not on every bind.
            itemView.findViewById(R.id.group_prefix).setBackgroundColor(ServerConfig.getThemeColor(itemView.getContext()));
            // Passes title, plate id, style, jxWH and jxRow under the extra keys "title",
            // "plate_id", "plate_style", "jx_banner_wh" and "jx_banner_row".
            itemView.findViewById(R.id.news_group_more).setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, TMNewsListMoreActivity.class);
                intent.putExtra("title", item.titleName);
                intent.putExtra("plate_id", item.plateId);
                intent.putExtra("plate_style", item.style);
                intent.putExtra("jx_banner_wh", item.jxWH);
                intent.putExtra("jx_banner_row", item.jxRow);
                context.startActivity(intent);
            });
        }
    }
}
