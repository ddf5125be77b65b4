/*
 * RecyclerView adapter for saved cars, where position 0 is always drawn as the add-car entry
 * rather than as a car. Each bind tints the add text and the info block with a theme colour that
 * is read once, in the constructor. It then shows either the add row or the car row. Car rows get
 * the plate, untreated count, fine, points and a relative last-query label. Clicks on the add row,
 * the car row and the delete area all send the clicked view and the position to the one
 * OnItemClickListener, so the listener must tell them apart by the view.
 */
package com.pelnelix.ventures.violation.inquiry.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.bean.CarBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class CarsAdapter extends RecyclerView.Adapter<CarsAdapter.CarsViewHolder> {
    private List<CarBean> mData;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private int themeColor;
    public CarsAdapter(Context mContext, List<CarBean> mData, OnItemClickListener onItemClickListener) {
        this.mData = mData;
        this.mContext = mContext;
        this.onItemClickListener = onItemClickListener;
        // The colour is parsed once here, so a theme change made later only shows up in a new
        // adapter.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(mContext));
    }

    @Override
    public CarsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_car, viewGroup, false);
        return new CarsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarsViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Index 0 is fetched, but none of its fields are shown, because that row is drawn as the
        // add entry.
        final CarBean data = mData.get(position);
        viewHolder.addCarTv.setTextColor(themeColor);
        viewHolder.carInfoRl.setBackgroundColor(themeColor);
        // Holders are recycled between positions, so both branches set all three visibilities.
        // Without this, a recycled car row could still show the add entry, or the reverse.
        if (position == 0) {
            viewHolder.addCarLl.setVisibility(View.VISIBLE);
            viewHolder.addCarLineTv.setVisibility(View.VISIBLE);
            viewHolder.carLl.setVisibility(View.GONE);
        } else {
            viewHolder.addCarLl.setVisibility(View.GONE);
            viewHolder.addCarLineTv.setVisibility(View.GONE);
            viewHolder.carLl.setVisibility(View.VISIBLE);
            viewHolder.carNumberTv.setText(data.getCarNumber().toUpperCase());
            // String.valueOf keeps these values from reaching setText(int), which would treat a
            // number as a resource id.
            viewHolder.countTv.setText(String.valueOf(data.getUntreated()));
            viewHolder.moneyTv.setText(String.valueOf(data.getTotalFine()));
            viewHolder.scoreTv.setText(String.valueOf(data.getTotalPoints()));

            String time = "上次查询时间：";
            time += formatLastUpdateTime(data.getLastUpdateTime());
            viewHolder.queryTimeTv.setText(time);

            // The delete area is wired only in the car-row branch.
            viewHolder.deleteCarLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view,position);
                }
            });
        }

      // These listeners are set on every bind because a recycled holder can move between position
      // 0 and car positions. Each one reports the position captured at this bind.
      if (onItemClickListener != null ){
          viewHolder.addCarLl.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  onItemClickListener.onItemClick(view,position);
              }
          });
          viewHolder.carLl.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  onItemClickListener.onItemClick(view,position);
              }
          });
      }
    }

    /**
     * Turns an epoch-millisecond timestamp into a relative label. Zero or negative input returns
     * the no-record label. Otherwise the elapsed seconds choose the first unit below its limit:
     * under 60 seconds, then minutes under 60, hours under 24, days under 30, and otherwise 30-day
     * months. Example: 90,000,000 ms ago is 90,000 s, which is 1500 minutes and 25 hours, so the
     * label is 1 day.
     */
    private String formatLastUpdateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        if (time <= 0L) {
            return "无记录";
        }

        // A timestamp in the future gives negative seconds, which falls into the under-60 branch.
        long seconds = (System.currentTimeMillis() - time) / 1000L;

        // Every count comes from the same seconds value by integer division, so each is truncated,
        // never rounded up.
        int  secondssTotal = (int)seconds;
        int  MinuteCount = (int)(seconds/60L);
        int  hourCount = (int)(seconds/60L/60L);
        int  dayCount = (int)(seconds/3600L/24L);
        int  monthCount = (int)(seconds/3600L/24L/30L);

        if (secondssTotal < 60) {
            return "刚刚";
        } else if (MinuteCount < 60) {
            return MinuteCount + "分钟前";
        } else if (hourCount < 24) {
            return hourCount + "小时前";
        } else if(dayCount < 30){
            return dayCount + "天前";
        } else {
            return monthCount + "个月前";
        }
    }


    @Override
    public int getItemCount() {

        // The count includes index 0, which is drawn as the add-car row, so size minus one car
        // rows are shown.
        return mData.size();
    }

    //设置回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up each child view once per inflated item so later binds reuse the references.
     */
    class CarsViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout carLl;
        private LinearLayout addCarLl;
        private TextView addCarLineTv;
        private TextView carNumberTv;
        private LinearLayout deleteCarLl;
        private TextView countTv;
        private TextView moneyTv;
        private TextView scoreTv;
        private TextView queryTimeTv;
        private TextView addCarTv;
        private RelativeLayout carInfoRl;

        CarsViewHolder(View itemView) {
            super(itemView);
            carLl = itemView.findViewById(R.id.car_ll);
            addCarLl = itemView.findViewById(R.id.add_car_ll);
            addCarLineTv = itemView.findViewById(R.id.add_car_line_tv);
            carNumberTv = itemView.findViewById(R.id.car_number_tv);
            deleteCarLl = itemView.findViewById(R.id.delete_car_ll);
            countTv = itemView.findViewById(R.id.count_tv);
            moneyTv = itemView.findViewById(R.id.money_tv);
            scoreTv = itemView.findViewById(R.id.score_tv);
            queryTimeTv = itemView.findViewById(R.id.query_time_tv);
            addCarTv = itemView.findViewById(R.id.add_car_tv);
            carInfoRl = itemView.findViewById(R.id.car_info_ll);
        }
    }
}
