/*
 * Shows a user's scheduled live sessions as cards with cover, title, time range and a status
 * button, and starts streaming from that button. Each row's History record is stored on its holder
 * when bound, so the button's click handler acts on whichever record the recycled holder currently
 * shows. A tap on a not-yet-started session (status 0) first checks that the start time has
 * passed. RxPermissions then asks for camera, storage and microphone access. Only when access is
 * granted does the code open SWCameraStreamingActivity with the push URL, the live id and the end
 * time in epoch milliseconds.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelio.news.mobile.base.entity.History;
import com.pelbelio.news.mobile.base.uicore.util.ImageLoadUtil;
import com.pelbelio.news.mobile.base.uicore.widget.CImageView;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.SWCameraStreamingActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    private List<History> mList;
    /**
     * Parses the server's start and end timestamps; toDateFormat only re-renders them for display,
     * so both patterns must stay in step with the data and with the substring indices below.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat toDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
    private Activity activity;

    private RxPermissions rxPermissions;

    /**
     * RxPermissions is built from the activity here, so the adapter must be created with an
     * AppCompatActivity; the list is kept by reference and read on every bind.
     */
    public HistoryAdapter(List<History> mList, AppCompatActivity activity) {
        this.mList = mList;
        this.activity = activity;
        rxPermissions = new RxPermissions(activity);
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.videoa01_history_item_layout, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        History live = mList.get(position);
        // Stored so toLive reads the record this holder shows now, because holders are reused for
        // other positions while scrolling.
        holder.item = live;

        String timeFormat = null;
        try {
            // Full start stamp plus only the end's clock time: toDateFormat yields "yyyy.MM.dd
            // HH:mm", where characters 11 to 15 are "HH:mm", so an end at 14:30 appends " -
            // 14:30". If either timestamp is null or malformed, the catch sets the text to null
            // and the time line shows nothing.
            timeFormat = toDateFormat.format(dateFormat.parse(live.getStart_time()));
            timeFormat += " - " + toDateFormat.format(dateFormat.parse(live.getEnd_time())).substring(11, 16);
        } catch (Exception e) {
            e.printStackTrace();
            timeFormat = null;
        }

        holder.timeTv.setText(timeFormat);
        holder.titleTv.setText(live.getTitle());

        //缓存图片
        ImageLoadUtil.loadRadiuImg(holder.coverImg, live.getAttachment().getUrl(), 8);

        int status = live.getStatus();
        // Status 0, 1 and 3 get a blue button with white text. Every other value, 2 included,
        // falls to the grey "finished" style.
        if (status == 0) {
            holder.statusBtn.setText("待直播");
            holder.statusBtn.setBackgroundColor(Color.parseColor("#147ad8"));
            holder.statusBtn.setTextColor(Color.WHITE);
        } else if (status == 1) {
            holder.statusBtn.setText("直播中");
            holder.statusBtn.setBackgroundColor(Color.parseColor("#147ad8"));
            holder.statusBtn.setTextColor(Color.WHITE);
        } else if (status == 3) {
            holder.statusBtn.setText("已断开");
            holder.statusBtn.setBackgroundColor(Color.parseColor("#147ad8"));
            holder.statusBtn.setTextColor(Color.WHITE);
        } else {
            holder.statusBtn.setText("已完成");
            holder.statusBtn.setBackgroundColor(Color.parseColor("#eaebec"));
            holder.statusBtn.setTextColor(Color.parseColor("#939495"));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class HistoryHolder extends RecyclerView.ViewHolder {

        public TextView titleTv;
        private TextView timeTv;
        private CImageView coverImg;
        private Button statusBtn;
        private History item;

        HistoryHolder(View view) {
            super(view);
            coverImg = (CImageView) view.findViewById(R.id.cover_img);
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            timeTv = (TextView) view.findViewById(R.id.time_tv);
            statusBtn = (Button) view.findViewById(R.id.status_btn);
            // Only the status button starts a stream; tapping elsewhere in the row does nothing.
            statusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toLive();
                }
            });
        }

        private void toLive() {


            // Only status 0 is checked against the clock. Live, disconnected and finished sessions
            // skip this check and go straight to the permission request.
            if (item.getStatus() == 0) {
                boolean checkTimeIsStart = checkTime(item.getStart_time());
                if (!checkTimeIsStart) {
                    Toast.makeText(coverImg.getContext(), "时间未到，暂不能开始直播", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // RxPermissions emits one Boolean for the whole set: true only if all four permissions
            // are granted. Any refusal gives false and shows the denial toast. An error in the
            // stream shows the same message.
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Boolean granted) throws Exception {
                    if (granted) {
                        // The end time is sent as epoch milliseconds, parsed with the same pattern
                        // as dateFormat above, so the streaming screen receives a number rather
                        // than the raw string.
                        long endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(item.getEnd_time()).getTime();
                        Intent intent = new Intent();
                        intent.setClass(activity, SWCameraStreamingActivity.class);
                        intent.putExtra("stream_publish_url", item.getPush_url());
                        intent.putExtra("live_id", item.getId());
                        intent.putExtra("end_time", endTime);
                        activity.startActivity(intent);

                    } else {
                        Toast.makeText(activity, "直播权限被拒绝，无法开始直播", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                    e.printStackTrace();
                    Toast.makeText(activity, "直播权限被拒绝，无法开始直播", Toast.LENGTH_SHORT).show();
                }
            });
        }

        //判断开始时间
        private boolean checkTime(String start_time) {
            // Returns true only when now is at or after the parsed start. For example, a start one
            // minute in the future gives false. A null or unparsable start_time is caught and also
            // gives false, so such a session cannot be started from status 0.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            boolean timeFlag = false;
            try {
                long startTime = dateFormat.parse(start_time).getTime();
                if (System.currentTimeMillis() >= startTime) {
                    //此刻已经开始
                    timeFlag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return timeFlag;
        }

    }
}
