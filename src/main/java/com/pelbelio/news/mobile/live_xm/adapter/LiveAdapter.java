/*
 * Binds Live items into cards showing a cover from the first attachment, an optional station logo
 * and name, a relative hour string, a type badge and a view count. The badge is chosen first by
 * live_type and then by the nested live status. Tapping a card opens SecondWebActivity with the
 * item's id, its text-and-image URL, title, optional thumbnail and summary. Binding reads the list
 * passed to the constructor by reference on every call.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelio.news.mobile.base.entity.Live;
import com.pelbelio.news.mobile.base.uicore.util.ImageLoadUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.SecondWebActivity;
import com.pelbelio.news.mobile.live_xm.adapter.holder.LiveHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter<LiveHolder> {
    private List<Live> mList;
    private Activity activity;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    public LiveAdapter(List<Live> mList, Activity activity) {
        this.mList = mList;
        this.activity = activity;
    }

    @Override
    public LiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.videoa01_item_layout, parent, false);
        return new LiveHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveHolder holder, int position) {
        final Live live = mList.get(position);

        // A null attachment list or an empty one throws inside the try. The catch then clears the
        // cover so a recycled row does not keep the previous item's picture.
        try{
           ImageLoadUtil.loadCommonImg(holder.coverImg, live.getAttchments().get(0).getUrl());
        }catch (Exception e){
           e.printStackTrace();
           holder.coverImg.setImageDrawable(null);
        }


        holder.titleTv.setText(live.getTitle());
        // Without a station, both views are cleared explicitly, again so recycled rows show no
        // stale logo or name.
        if (live.getStation() != null) {
            ImageLoadUtil.loadCircleImg(holder.sourceCoverImg, live.getStation().getLogo());
            holder.sourceTitleTv.setText(live.getStation().getTitle());
        } else {
            holder.sourceCoverImg.setImageDrawable(null);
            holder.sourceTitleTv.setText("");
        }

        try {
            holder.publishTimeTv.setText(live.getHuman_hour());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // live_type 2 wins over any status and gets the red text-and-image badge. Otherwise status
        // 0 or 1 gets the red live badge and status 2 gets the blue replay badge. The count strip
        // uses the same hue with 0x80 alpha, roughly half-transparent.
        if (live.getLive_type() == 2) {
            holder.videoTypeImg.setBackgroundResource(R.mipmap.videoa01_live_icon);
            holder.videoTy.setText("图文");

            ColorDrawable mColorDrawable = new ColorDrawable(Color.parseColor("#e23327"));
            holder.typeLayout.setBackgroundDrawable(mColorDrawable);
            holder.countLayout.setBackgroundColor(Color.parseColor("#80e23327"));
            holder.playLayout.setVisibility(View.GONE);
        } else if (live.getLive().getStatus() == 1 || live.getLive().getStatus() == 0) {
            holder.videoTypeImg.setBackgroundResource(R.mipmap.videoa01_live_icon);
            holder.videoTy.setText("直播");

            ColorDrawable mColorDrawable = new ColorDrawable(Color.parseColor("#e23327"));
            holder.typeLayout.setBackgroundDrawable(mColorDrawable);
            holder.countLayout.setBackgroundColor(Color.parseColor("#80e23327"));
            holder.playLayout.setVisibility(View.GONE);
        } else if (live.getLive().getStatus() == 2) {
            holder.videoTypeImg.setBackgroundResource(R.mipmap.videoa01_huikan_icon);
            holder.videoTy.setText("回看");

            ColorDrawable mColorDrawable = new ColorDrawable(Color.parseColor("#54a2ea"));
            holder.typeLayout.setBackgroundDrawable(mColorDrawable);

            ColorDrawable mColorDrawable1 = new ColorDrawable(Color.parseColor("#8054a2ea"));
            holder.countLayout.setBackgroundDrawable(mColorDrawable1);

            ColorDrawable mColorDrawable2 = new ColorDrawable(Color.parseColor("#8054a2ea"));
            holder.playLayout.setBackgroundDrawable(mColorDrawable2);
            holder.playLayout.setVisibility(View.VISIBLE);


            holder.playLayout.setVisibility(View.GONE);
        }

        // Prefixing "" turns the number into text, so the count is not passed to the setText
        // overload that expects a string resource id.
        holder.countNumTv.setText(""+live.getView_count());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, SecondWebActivity.class);
                intent.putExtra("id", live.getId());
                intent.putExtra("url", live.getLive_tuwen_url());
                intent.putExtra("title", live.getTitle());
                // The thumbnail extra is added only when an attachment exists; the receiving
                // screen gets no thumb key otherwise.
                if ( live.getAttchments() != null && live.getAttchments().size() > 0) {
                    intent.putExtra("thumb", live.getAttchments().get(0).getUrl()) ;
                }
                intent.putExtra("description", live.getSummary());
                activity.startActivity(intent);
            }
        });
    }

    /** 把秒转换成00:00:00的形式 */
    private String getTime(int time){
        StringBuffer format = new StringBuffer();
        int hour = 0;

        // Splits seconds into minutes and seconds, then moves whole hours out once minutes exceed
        // 60. For example, 3725 gives minute 62 and second 5, then hour 1 and minute 2, so the
        // result is "01:02:05". The hour part is omitted when it is zero: 125 gives "02:05".
        int minute = time / 60;
        int second = time % 60;

        if(minute > 60){
            hour = minute / 60;
            minute = minute % 60;
        }

        if(hour > 0){
            format.append(String.format("%02d", hour));
            format.append(":");
        }
        format.append(String.format("%02d", minute));
        format.append(":");
        format.append(String.format("%02d", second));

        return format.toString();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
