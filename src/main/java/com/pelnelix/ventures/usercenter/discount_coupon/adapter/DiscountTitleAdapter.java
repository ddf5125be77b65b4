/*
 * Shows tab titles, highlights the title at the selected index with the theme color and larger
 * text, and passes taps to a listener as positions. The adapter keeps only the names from the
 * title beans and a selected index that setData does not reset. setData and setSelectPosition each
 * log a "title_click" event for the current title through StatService when the index is in range,
 * then rebind all rows. A tap does not change the selection itself; the listener's owner must call
 * setSelectPosition to move the highlight.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountTitleBean;
import com.pelnelix.ventures.usercenter.discount_coupon.home.DiscountHomeContract;

import java.util.ArrayList;
import java.util.List;

public class DiscountTitleAdapter extends RecyclerView.Adapter<DiscountTitleAdapter.TitleViewHolder> {

    private List<String> titleList = new ArrayList<>();
    private Context mContext;
    /**
     * Starts at 0, so the first title is highlighted after the first setData. It is never checked
     * against the list size.
     */
    private int select = 0;
    private DiscountHomeContract.TitleClickListener mClickListener;

    public DiscountTitleAdapter(Context context) {
        this.mContext = context;
    }

    public void setClickListener(DiscountHomeContract.TitleClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setData(List<DiscountTitleBean> discountTitleBeans) {
        titleList.clear();
        for (DiscountTitleBean bean : discountTitleBeans) {
            titleList.add(bean.getName());
        }
        // When the index is past the new list, for example select 4 with three titles, no event is
        // logged. The index is kept and no row is highlighted.
        if (titleList.size() > select) {
            StatService.onEvent(mContext, "title_click", titleList.get(select));
        }
        notifyDataSetChanged();
    }

    /**
     * Any int is accepted. A value out of range logs nothing and highlights no row.
     */
    public void setSelectPosition(int position) {
        select = position;
        if (titleList.size() > select) {
            StatService.onEvent(mContext, "title_click", titleList.get(select));
        }
        notifyDataSetChanged();
    }


    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_discount_title_item, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        holder.title.setText(titleList.get(position));
        holder.titleInvisible.setText(titleList.get(position));
        if (select == position) {
            // The theme color string is read from TMSharedPUtil and parsed on every bind, so it
            // must be in a format Color.parseColor accepts.
            holder.title.setTextColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(mContext)));
            // setTextSize(float) uses sp: 17 when selected, 14 otherwise. Both branches set the
            // color and the size because holders are reused; otherwise a reused row could keep the
            // highlight.
            holder.title.setTextSize(17);
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.black_pure));
            holder.title.setTextSize(14);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    // Reports the position from this bind. The listener decides what to do with
                    // it, usually by calling setSelectPosition.
                    mClickListener.onTitleClickListener(position);
                }
            }
        });
    }

    /**
     * Looks up the two text views once when the row is inflated.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView titleInvisible;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.discount_title);
            titleInvisible = itemView.findViewById(R.id.discount_invisible);
        }
    }

}
