package com.pelnelix.ventures.express.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.express.R;
import com.pelnelix.ventures.express.bean.ExpressCompanyBean;

import java.util.List;

/**
 * 快递公司列表：每组首项显示拼音首字母
 */
public class ExpressCompanyAdapter extends RecyclerView.Adapter<ExpressCompanyAdapter.ViewHolder> {

    private Context mContext;
    private List<ExpressCompanyBean> expressCompanyBeans;
    private OnItemClickListener onItemClickListener;

    public ExpressCompanyAdapter(Context mContext, List<ExpressCompanyBean> expressCompanyBeans, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.expressCompanyBeans = expressCompanyBeans;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tm_ep_item_express_company, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ExpressCompanyBean bean = expressCompanyBeans.get(position);
        if (position != 0 && expressCompanyBeans.get(position - 1).getSortLetters().equals(bean.getSortLetters())) {
            holder.letterTv.setVisibility(View.GONE);
        } else {
            holder.letterTv.setVisibility(View.VISIBLE);
            holder.letterTv.setText(bean.getSortLetters());
        }
        holder.nameTv.setText(bean.getExpName());
        holder.phoneTv.setText(bean.getPhone());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.onItemLongClick(v, position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return expressCompanyBeans.size();
    }

    public void updateListView(List<ExpressCompanyBean> list) {
        this.expressCompanyBeans = list;
        notifyDataSetChanged();
    }

    public List<ExpressCompanyBean> getExpressCompany() {
        return expressCompanyBeans;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView letterTv, nameTv, phoneTv;

        ViewHolder(View itemView) {
            super(itemView);
            letterTv = itemView.findViewById(R.id.letter_tv);
            nameTv = itemView.findViewById(R.id.name_tv);
            phoneTv = itemView.findViewById(R.id.phone_tv);
        }
    }
}
