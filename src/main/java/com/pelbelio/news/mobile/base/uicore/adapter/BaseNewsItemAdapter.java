/*
 * Binds a list of News items to a RecyclerView, picking one of five row kinds per item and opening
 * WebActivity when a row is tapped. getItemViewType derives the kind from the item's news type and
 * attachment count. onCreateViewHolder maps that kind to a layout and holder class.
 * onBindViewHolder uses the same kind to set the tag label, its colors and which time and cover
 * views show, then hands the item to the holder's update. The constructor's type value only
 * chooses the module label sent with a tap.
 */
package com.pelbelio.news.mobile.base.uicore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelio.news.mobile.base.R;
import com.pelbelio.news.mobile.base.entity.News;
import com.pelbelio.news.mobile.base.uicore.WebActivity;
import com.pelbelio.news.mobile.base.uicore.adapter.viewholder.BaseNewsItemHolder;
import com.pelbelio.news.mobile.base.uicore.adapter.viewholder.FlashNewsHolder;
import com.pelbelio.news.mobile.base.uicore.adapter.viewholder.LiveNewsHolder;
import com.pelbelio.news.mobile.base.uicore.adapter.viewholder.PicMoreNewsHolder;
import com.pelbelio.news.mobile.base.uicore.adapter.viewholder.PicOneNewsHolder;
import com.pelbelio.news.mobile.base.uicore.adapter.viewholder.VideoNewsHolder;

import java.util.List;

public class BaseNewsItemAdapter extends RecyclerView.Adapter<BaseNewsItemHolder> {
    /**
     * Backing list read by position on every call; the reference is kept as passed, so later
     * changes to it appear only after the adapter is notified.
     */
    private List<News> mList;
    /**
     * Used both as the inflation context and to start WebActivity.
     */
    private Activity activity;
    private int type;

    public BaseNewsItemAdapter(List<News> mList,Activity activity,int type) {
        this.mList = mList;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public BaseNewsItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseNewsItemHolder holder = null;

        // Kinds 1, 2 and 3 share the general item layout and differ only in holder class; kind 4
        // uses the one-picture layout and kind 5 the multi-picture layout. Each view is inflated
        // with no parent.
        if(viewType == 1){
            View view = View.inflate(activity, R.layout.higgess_base_newsitem_layout,null);
            holder = new PicOneNewsHolder(view);
        }else if(viewType == 3){
            View view = View.inflate(activity, R.layout.higgess_base_newsitem_layout,null);
            holder = new VideoNewsHolder(view);
        }else if(viewType == 4){
            View view = View.inflate(activity, R.layout.higgess_base_newsitem_onepic_layout,null);
            holder = new FlashNewsHolder(view);
        }else if(viewType == 2){
            View view = View.inflate(activity, R.layout.higgess_base_newsitem_layout,null);
            holder = new LiveNewsHolder(view);
        }else if(viewType == 5){
            View view = View.inflate(activity, R.layout.higgess_base_newsitem_morepic_layout,null);
            holder = new PicMoreNewsHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        News news = mList.get(position);
        int news_type = news.getNews_type();
        // More than one attachment forces kind 5 whatever the declared type, e.g. a type-3 item
        // with two attachments becomes a multi-picture row; with zero or one attachment the
        // declared type is returned unchanged.
        if(news.getAttchments().size()>1){
            news_type = 5;
        }
        return news_type;
    }

    @Override
    public void onBindViewHolder(BaseNewsItemHolder holder, int position) {
        final News news = mList.get(position);
        // Kind 5 hides the tag and duration views; each other branch sets the tag text, white text
        // color and a type-specific background, and only kind 3 shows the duration icon and text.
        if(getItemViewType(position) == 5) {
            holder.tagTv.setVisibility(View.GONE);
            holder.timeImg.setVisibility(View.GONE);
            holder.timeTv.setVisibility(View.GONE);
        } else if(getItemViewType(position) ==2 ){
            //直播
            holder.tagTv.setVisibility(View.VISIBLE);
            holder.timeImg.setVisibility(View.GONE);
            holder.timeTv.setVisibility(View.GONE);
            holder.tagTv.setText("直播");
            holder.tagTv.setTextColor(Color.WHITE);
            holder.tagTv.setBackgroundResource(R.drawable.pelbelio_news_base_news_type_live_video_bg);
        }else if(getItemViewType(position) ==3){
            //视频
            holder.tagTv.setVisibility(View.VISIBLE);
            holder.timeImg.setVisibility(View.VISIBLE);
            holder.timeTv.setVisibility(View.VISIBLE);
            holder.tagTv.setText("v视频");
            holder.tagTv.setTextColor(Color.WHITE);
            holder.tagTv.setBackgroundResource(R.drawable.pelbelio_news_base_news_type_video_bg);
        }else if(getItemViewType(position) ==4){
            //快讯
            holder.tagTv.setVisibility(View.VISIBLE);
            // Flash rows hide the cover, and kind 1 makes it visible again.
            holder.coverImg.setVisibility(View.GONE);
            holder.timeImg.setVisibility(View.GONE);
            holder.timeTv.setVisibility(View.GONE);
            holder.tagTv.setText("● 快讯");
            holder.tagTv.setTextColor(Color.WHITE);
            holder.tagTv.setBackgroundResource(R.drawable.pelbelio_news_base_news_type_flash_bg);
        }else if(getItemViewType(position) ==1){
            //图文
            holder.tagTv.setVisibility(View.VISIBLE);
            holder.coverImg.setVisibility(View.VISIBLE);
            holder.timeImg.setVisibility(View.GONE);
            holder.timeTv.setVisibility(View.GONE);
            holder.tagTv.setText("● 图文");
            holder.tagTv.setTextColor(Color.WHITE);
            holder.tagTv.setBackgroundResource(R.drawable.pelbelio_news_base_news_type_pic_bg);
        }

        // Runs after the visibility setup so the holder fills text and images into the views
        // chosen above; PicMoreNewsHolder also loads its three covers here.
        holder.update(news);

        // A new listener replaces the previous one on each bind and captures this position's news,
        // so a tap opens the item currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("id",news.getId());
                // Constructor type 0 to 3 each pick a fixed module label; any other value, such as
                // 4 or -1, gets the last label.
                intent.putExtra("module",type == 0?"地图":type == 1?"精选":type ==2?"两岸":type==3?"矩阵号":"搜索");
                intent.putExtra("url",news.getSection_url());
                intent.putExtra("title",news.getTitle());

                // The thumb extra is added only when at least one attachment exists, using the
                // first one's URL; otherwise WebActivity receives no thumb extra.
                if(news.getAttchments() != null && news.getAttchments().size()>0){
                    intent.putExtra("thumb",news.getAttchments().get(0).getUrl());
                }

                intent.putExtra("description",news.getSummary());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
