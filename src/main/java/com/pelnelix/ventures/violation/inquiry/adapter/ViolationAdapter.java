/*
 * ListView adapter that shows one violation per row: time, fine, address, reason and points. The
 * untyped list is cast to ViolationBean for each row, so every element has to be one. getItemId
 * returns the position itself, so ids change whenever the order changes.
 */
package com.pelnelix.ventures.violation.inquiry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.bean.ViolationBean;

import java.util.List;

public class ViolationAdapter extends BaseAdapter {
    private Context mContext;
    private List mData;

    public ViolationAdapter(Context mContext, List mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no values from an
        // earlier row carry over.
        View violationView = View.inflate(mContext, R.layout.item_violation_result, null);
        // Throws ClassCastException if the element at this position is not a ViolationBean.
        ViolationBean data = (ViolationBean) mData.get(position);

        TextView timeTv = violationView.findViewById(R.id.wz_time);
        TextView moneyTv = violationView.findViewById(R.id.wz_money);
        TextView scoreTv = violationView.findViewById(R.id.wz_score);
        TextView addressTv = violationView.findViewById(R.id.wz_address);
        TextView infoTv = violationView.findViewById(R.id.wz_info);

        timeTv.setText(data.getTime());
        moneyTv.setText(data.getFine());
        addressTv.setText(data.getAddress());
        infoTv.setText(data.getReason());
        // The points go through String.valueOf so a number never reaches setText(int), which would
        // look up a resource id.
        scoreTv.setText(String.valueOf(data.getPoint()));

        return violationView;
    }
}
