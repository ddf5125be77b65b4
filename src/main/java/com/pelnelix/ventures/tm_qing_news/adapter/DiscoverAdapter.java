/*
 * Shows Information items as rows with a title and thumbnail. A click opens the item's navigation
 * target, and each bind records a show event. setDatas skips the refresh when the new list holds
 * the same items as the current one.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.ViewHolder> {
    private List<Information> items = new ArrayList<>();

    @NonNull
    @Override
    public DiscoverAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tm_qing_news_discover_item, viewGroup, false);
        return  new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull DiscoverAdapter.ViewHolder viewHolder, int i) {
        Information information = items.get(i);
        // Fires on every bind, so a row scrolled back into view is recorded again.
        UIUtils.trackShow("info_" + information.informationId, viewHolder.getAdapterPosition(), information.intro);
        viewHolder.bind(information, i);
    }

    public void setDatas(List<Information> items){
        // Same size plus containing every new item by equals counts as unchanged, so [A, B]
        // followed by [B, A] is ignored and the old order stays. The argument must not be null,
        // since its size is read first.
        if(this.items.size() == items.size() && this.items.containsAll(items)) return;
        this.items.clear();
        if(!items.isEmpty()){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private View itemView;

        private TextView title;
        private ImageView icon;
        private Information item;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            title = itemView.findViewById(R.id.title_tv);
            icon = itemView.findViewById(R.id.icon);
            // The listener reads item at click time, so it uses whatever bind stored last.
            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));
        }

        /**
         * A null item clears the title and icon so a reused row shows nothing left over from its
         * previous item.
         */
        private void bind(Information item, int position){
            this.item = item;
            if(item != null){
                title.setText(item.informationTitle);
                GlideApp.with(itemView).load(item.thumbnail).into(icon);
            }else {
                title.setText(null);
                icon.setImageBitmap(null);
            }

        }
    }
}
