package com.pelnelix.ventures.express.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.express.R;
import com.pelnelix.ventures.express.bean.QueryResultBean;

import java.util.List;

/**
 * 物流信息列表：最新一条在上，高亮显示
 */
public class QueryResultAdapter extends RecyclerView.Adapter<QueryResultAdapter.ViewHolder> {

    private Context mContext;
    private List<QueryResultBean> queryResultBeans;

    public QueryResultAdapter(Context mContext, List<QueryResultBean> queryResultBeans) {
        this.mContext = mContext;
        this.queryResultBeans = queryResultBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tm_ep_item_query_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QueryResultBean bean = queryResultBeans.get(position);
        holder.contextTv.setText(bean.getContext());
        holder.timeTv.setText(bean.getTime());
        holder.pointV.setSelected(position == 0);
        holder.contextTv.setSelected(position == 0);
    }

    @Override
    public int getItemCount() {
        return queryResultBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView contextTv, timeTv;
        View pointV;

        ViewHolder(View itemView) {
            super(itemView);
            contextTv = itemView.findViewById(R.id.context_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            pointV = itemView.findViewById(R.id.point_v);
        }
    }
}
