/*
 * Shows a grid page of service entries, each with a name and an image loaded through Glide; a tap
 * passes that entry to NavigateUtils.navigate. setDatas replaces the entries and refreshes the
 * whole list. Each ViewHolder keeps the entry it was last bound to, so its click handler acts on
 * that entry.
 */
package com.pelnelix.ventures.tm_discover.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import java.util.ArrayList;
import java.util.List;

public class PagerGridAdapter extends RecyclerView.Adapter<PagerGridAdapter.ViewHolder> {

    private List<Plates.Service> items = new ArrayList<>();

    public void setDatas(List<Plates.Service> newItems) {
        // List.equals compares the two lists element by element in order, so an equal list skips
        // both the copy and the full refresh.
        if (this.items.equals(newItems)) {
            return;
        }
        // The contents are copied into the adapter's own list, so later changes to newItems do not
        // reach it.
        this.items.clear();
        if (!newItems.isEmpty()) {
            this.items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's internal list itself, not a copy.
     */
    public List<Plates.Service> getData() {
        return items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_discover_pager_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView title;
        private ImageView icon;
        private Plates.Service item;

        private int mPosition;


        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.title = itemView.findViewById(R.id.title_tv);
            this.icon = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(v -> {
                // A tap does nothing before the first bind or after a null entry was bound.
                if (this.item != null) {
                    NavigateUtils.navigate(this.itemView.getContext(), this.item);
                }
            });
        }

        private void bind(Plates.Service item, int pos) {
            this.mPosition = pos;
            this.item = item;
            if (item != null) {
                title.setText(item.serviceName);
                GlideApp.with(itemView).load(item.img).into(icon);
            } else {
                title.setText(null);
                icon.setImageBitmap(null);
            }

        }
    }

}
