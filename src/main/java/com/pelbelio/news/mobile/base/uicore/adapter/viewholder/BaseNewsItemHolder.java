/*
 * Holds the views shared by every news row and fills them from a News item. The constructor looks
 * up each view by id once, and update sets the title, view count, video duration, source name and
 * logo, relative publish time and a cover from the first attachment. PicMoreNewsHolder calls
 * super.update before loading its own covers, and the adapter sets view visibility before update
 * runs.
 */
package com.pelbelio.news.mobile.base.uicore.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.R;
import com.pelbelio.news.mobile.base.entity.News;
import com.pelbelio.news.mobile.base.entity.Video;
import com.pelbelio.news.mobile.base.uicore.util.ImageLoadUtil;
import com.pelbelio.news.mobile.base.uicore.widget.CImageView;

import java.text.SimpleDateFormat;

public class BaseNewsItemHolder extends RecyclerView.ViewHolder {

    public TextView tagTv;  // 类型
    public TextView numTv;  // 浏览量
    public TextView timeTv;  // 视频时长
    public ImageView timeImg;  // 时长标志
    public TextView contentTv;  // 内容
    public CImageView sourceCoverImg;  // 来源头像
    public TextView sourceTitleTv;  // 来源名称
    public TextView publishTimeTv;  // 发布时间
    public CImageView coverImg;  // 封面
    public ImageView viewCountImg;

    public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public BaseNewsItemHolder(View view){
        super(view);
        // Every subclass relies on these lookups, and the adapter toggles tagTv, timeImg, timeTv
        // and coverImg directly through these fields.
        tagTv = view.findViewById(R.id.tag_tv);
        numTv = view.findViewById(R.id.num_tv);
        timeTv = view.findViewById(R.id.time_tv);
        timeImg = view.findViewById(R.id.time_img);
        contentTv = view.findViewById(R.id.content_tv);
        sourceCoverImg = view.findViewById(R.id.source_cover_img);
        sourceTitleTv = view.findViewById(R.id.source_title_tv);
        publishTimeTv = view.findViewById(R.id.publish_time_tv);
        coverImg = view.findViewById(R.id.cover_img);
        viewCountImg = view.findViewById(R.id.view_count_img);
    }

    public void update(News news){
        contentTv.setText(news.getTitle());
        // A view count of -1 hides both the icon and the number; any other value, including 0,
        // shows both, and the number text is set either way.
        if(news.getView_count() == -1){
            viewCountImg.setVisibility(View.GONE);
            numTv.setVisibility(View.GONE);
        }else {
            viewCountImg.setVisibility(View.VISIBLE);
            numTv.setVisibility(View.VISIBLE);
        }
        numTv.setText(news.getView_count()+"");
        // Only the first video's duration is shown; a null or empty video list falls back to
        // "00:00".
        if(news.getVideo() != null && news.getVideo().size()>0){
            Video video = news.getVideo().get(0);
            timeTv.setText(video.getDuration());
        }else {
            timeTv.setText("00:00");
        }
        // The station is read without a null check, so each item bound here needs a station.
        sourceTitleTv.setText(news.getStation().getTitle());
        ImageLoadUtil.loadCircleImg(sourceCoverImg,news.getStation().getLogo());
        publishTimeTv.setText(news.getHuman_hour());

        // The cover defaults to an empty string when there are no attachments; any exception in
        // this block, for instance from a null attachment list, is printed and leaves the cover as
        // last loaded while the text fields above stay set.
        try{
            String cover = "";
            if(news.getAttchments().size()>0){
                cover = news.getAttchments().get(0).getUrl();
            }
            ImageLoadUtil.loadRadiuImg(coverImg,cover,8);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String getTime(int time) {
        StringBuffer buffer = new StringBuffer();
        int min = time / 60;
        int sec = time % 60;
        int hour = 0;
        if(min > 60){
            hour = min / 60;
            min = min % 60;
        }
        if(hour > 0){
            buffer.append((String.format("%02d", hour)));
            buffer.append(":");
        }

        buffer.append((String.format("%02d", min)));
        buffer.append(":");
        buffer.append(String.format("%02d", sec));

        return buffer.toString();
    }

}
