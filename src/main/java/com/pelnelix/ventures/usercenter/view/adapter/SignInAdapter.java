/*
 * Draws a fixed seven-day sign-in strip in which each cell shows a day label, a "+N" points value
 * and a connector line on each side. refreshData supplies the points per day and the current
 * index. Binding enables the parts of each cell according to whether it lies before, at or after
 * that index. Points start as seven zeros and the current index as 4 until refreshData is called.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.usercenter.R;

import java.util.ArrayList;
import java.util.List;

public class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.SignInViewHolder> {
    private List<Integer> loopList = new ArrayList<>();
    private int current = 4;

    public SignInAdapter(Context context) {
        for (int i = 0; i < 7; i++) {
            loopList.add(0);
        }
    }

    /**
     * Copies the given points into the adapter's own list, so later changes to the caller's list
     * do not show.
     */
    public void refreshData(List<Integer> loopList, int current) {
        this.current = current;
        this.loopList.clear();
        this.loopList.addAll(loopList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SignInViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_sign_in_item, viewGroup, false);
        return new SignInViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SignInViewHolder viewHolder, int i) {
        // Cells beyond the end of the points list show "+0", so a shorter list is allowed.
        if (loopList.size() <= i) {
            viewHolder.point.setText("+0");
        } else {
            viewHolder.point.setText("+" + loopList.get(i));
        }
        viewHolder.day.setText(getDayString(i));
        // With current 2, cells 0 and 1 are fully enabled, cell 2 enables everything but its right
        // line, and cells 3 to 6 are disabled.
        if (i < current) {
            viewHolder.lineLeft.setEnabled(true);
            viewHolder.lineRight.setEnabled(true);
            viewHolder.circle.setEnabled(true);
            viewHolder.point.setEnabled(true);
        } else {
            if (i == current) {
                viewHolder.lineLeft.setEnabled(true);
                viewHolder.lineRight.setEnabled(false);
                viewHolder.circle.setEnabled(true);
                viewHolder.point.setEnabled(true);
            } else {
                viewHolder.lineLeft.setEnabled(false);
                viewHolder.lineRight.setEnabled(false);
                viewHolder.circle.setEnabled(false);
                viewHolder.point.setEnabled(false);
            }
        }
    }

    /**
     * Maps indexes 0 to 6 to a numeral for the ordinal day label built by the format string; any
     * other index keeps the first numeral.
     */
    public String getDayString(int i) {
        String day = "一";
        switch (i) {
            case 0:
                day = "一";
                break;
            case 1:
                day = "二";
                break;
            case 2:
                day = "三";
                break;
            case 3:
                day = "四";
                break;
            case 4:
                day = "五";
                break;
            case 5:
                day = "六";
                break;
            case 6:
                day = "七";
                break;
        }
        return String.format("第%s天", day);
    }

    @Override
    public int getItemCount() {
        // Always seven cells, however many points values were supplied.
        return 7;
    }

    class SignInViewHolder extends RecyclerView.ViewHolder {
        TextView point;
        TextView day;
        View circle;
        View lineLeft;
        View lineRight;

        public SignInViewHolder(@NonNull View itemView) {
            super(itemView);
            point = itemView.findViewById(R.id.text_point);
            day = itemView.findViewById(R.id.text_day);
            circle = itemView.findViewById(R.id.view_circle);
            lineLeft = itemView.findViewById(R.id.view_left);
            lineRight = itemView.findViewById(R.id.view_right);
        }
    }
}
