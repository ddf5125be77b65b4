/*
 * Shows a list of strings as tappable text rows and reports which string was tapped. setDatas
 * replaces the list, onBindViewHolder stores each row's string and position in its holder, and the
 * holder's click handler passes them to the listener that was current when the holder was created.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;

import java.util.ArrayList;
import java.util.List;

public class SearchTxtAdapter extends RecyclerView.Adapter<SearchTxtAdapter.ViewHolder> {

    private List<String> strings = new ArrayList<>();
    /**
     * Each holder gets this value in onCreateViewHolder, so it must be set before rows are first
     * created; holders made earlier keep the old value.
     */
    private OnItemClickListener<String> listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tm_qing_news_search_txt_item, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String string = strings.get(position);
        // The click handler reads these fields at tap time, so a recycled holder reports whatever
        // it was last bound to.
        holder.item = string;
        holder.mPosition = holder.getAdapterPosition();
        holder.tv.setText(string);
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public void setDatas(List<String> datas) {
        // Null or empty input leaves the list empty; the elements are copied, so later changes to
        // datas do not reach the adapter.
        strings.clear();
        if (datas != null && !datas.isEmpty()) {
            strings.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<String> listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private String item;
        private int mPosition;

        ViewHolder(View itemView, OnItemClickListener<String> listener) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);

            tv.setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onItemClick(itemView, item, mPosition);
                }
            });
        }
    }

}
