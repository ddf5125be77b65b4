/*
 * RecyclerView adapter for a city list grouped by sort letters. Each row shows a city name, plus a
 * letter header when it starts a new group. Grouping only works if the list is sorted by sort
 * letters, because a header is hidden whenever the previous row has the same letters.
 * updateListView swaps in a new list and redraws every row, and getCityBeans returns the list
 * currently shown.
 */
package com.pelnelix.ventures.violation.inquiry.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.bean.CityBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ListViewHolder>{

    private List<CityBean> cityBeans;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

   public CityAdapter(Context mContext, List<CityBean> cityBeans,OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.cityBeans = cityBeans;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city,parent,false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        CityBean cityBean = cityBeans.get(position);
        // Example: letters A, A, B show headers on rows 0 and 2 only. Row 0 always shows its
        // header. Both paths set the visibility because holders are recycled. A null sort letter
        // in the previous row makes equals throw.
        if (position != 0 && cityBeans.get(position-1).getSortLetters().equals(cityBean.getSortLetters()))
            holder.indexTv.setVisibility(View.GONE);
        else {
            holder.indexTv.setVisibility(View.VISIBLE);
            holder.indexTv.setText(cityBean.getSortLetters());
        }

        holder.nameTv.setText(cityBean.getCity_name());

        // Reports the position captured at this bind, so any change to the list needs a notify
        // call to rebind rows with their new positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityBeans.size();
    }

    //设置回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * Replaces the reference rather than copying the contents, then redraws every row.
     */
    public void updateListView(List<CityBean> list) {
        this.cityBeans = list;
        notifyDataSetChanged();
    }

    public List<CityBean> getCityBeans() {
        return cityBeans;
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
