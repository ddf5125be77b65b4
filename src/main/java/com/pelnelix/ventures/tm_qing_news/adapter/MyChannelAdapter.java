/*
 * Shows the user's chosen channels as labels, each with a remove mark that is visible only while
 * operation mode is on. trigger flips that mode and redraws all rows. Row clicks go to the
 * listener given at holder creation, along with the bound category and its adapter position.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.ArrayList;
import java.util.List;

public class MyChannelAdapter extends RecyclerView.Adapter<MyChannelAdapter.ViewHolder> {
    /**
     * getData returns this instance itself, so edits made through it show only after a notify
     * call.
     */
    private List<PCategory.Category> datas = new ArrayList<>();
    private boolean isOperation;
    private OnItemClickListener<PCategory.Category> listener;
    /**
     * Replaces the contents; null or empty input leaves the list empty but still refreshes.
     */
    public void setData(List<PCategory.Category> data) {
        datas.clear();
        if(data != null && !data.isEmpty()){
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<PCategory.Category> listener) {
        this.listener = listener;
    }

    /**
     * Each call flips operation mode; for example, going from off to on makes every row's remove
     * mark visible.
     */
    public void trigger() {
        isOperation = !isOperation;
        notifyDataSetChanged();
    }

    @NonNull
    public List<PCategory.Category> getData() {
        return datas;
    }

    @NonNull
    @Override
    public MyChannelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_channel_my_item, parent, false);
        // The listener is captured here, so setOnItemClickListener has to run before rows are
        // created.
        return new ViewHolder(inflate, listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyChannelAdapter.ViewHolder holder, int position) {
        PCategory.Category item = datas.get(position);
        holder.item = item;
        // The position is stored at bind time and handed to the listener on click.
        holder.mPosition = holder.getAdapterPosition();
        holder.content.setText(item.plateName);
        // INVISIBLE rather than GONE keeps the mark's space in the layout whether or not it shows.
        holder.xView.setVisibility(isOperation ? View.VISIBLE: View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private PCategory.Category item;
        private int mPosition;
        private TextView content;
        private View xView;
        ViewHolder(@NonNull View itemView, OnItemClickListener<PCategory.Category> listener) {
            super(itemView);
            content = itemView.findViewById(R.id.tv);
            xView = itemView.findViewById(R.id.imv_x);
            itemView.setOnClickListener(v -> {
                if(listener != null){
                    listener.onItemClick(itemView, item, mPosition);
                }
            });
        }
    }
}
