/*
 * RecyclerView adapter for a province list grouped by sort letters. It reuses the city row layout.
 * Each row shows a province name, and shows the letter header only when its letters differ from
 * the previous row. So the list must be sorted by sort letters for each group to get one header.
 * updateListView replaces the list and redraws everything, and getProvinceBeans returns the list
 * currently bound.
 */
package com.pelnelix.ventures.violation.inquiry.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.bean.ProvinceBean;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ListViewHolder> {

    private List<ProvinceBean> provinceBeans;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public ProvinceAdapter(Context mContext, List<ProvinceBean> provinceBeans,OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.provinceBeans = provinceBeans;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reuses the city row layout, so index_tv and name_tv must stay in that layout for
        // both adapters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city,parent,false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        ProvinceBean beanList = provinceBeans.get(position);
        // Example: letters G, G, H show headers on rows 0 and 2. Visibility is reset on both paths
        // because holders are recycled. A null sort letter in the previous row makes equals throw.
        if (position != 0 && provinceBeans.get(position-1).getSortLetters().equals(beanList.getSortLetters()))
            holder.indexTv.setVisibility(View.GONE);
        else {
            holder.indexTv.setVisibility(View.VISIBLE);
            holder.indexTv.setText(beanList.getSortLetters());
        }

        holder.nameTv.setText(beanList.getProvinceName());

        // The position is captured at this bind, so after the list changes, rows must be rebound
        // through a notify call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return provinceBeans.size();
    }

    //设置回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * Takes over the passed list reference and redraws every row.
     */
    public void updateListView(List<ProvinceBean> list) {
        this.provinceBeans = list;
        notifyDataSetChanged();
    }

    public List<ProvinceBean> getProvinceBeans() {
        return provinceBeans;
    }

    class ListViewHolder extends RecyclerView.ViewHolder{
        TextView nameTv,indexTv;

        ListViewHolder(View itemView) {
            super(itemView);
            indexTv = itemView.findViewById(R.id.index_tv);
            nameTv = itemView.findViewById(R.id.name_tv);
        }
    }
}
