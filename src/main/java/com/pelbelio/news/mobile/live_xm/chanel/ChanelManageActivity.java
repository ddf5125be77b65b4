package com.pelbelio.news.mobile.live_xm.chanel;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.ChannelWarp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelbelio.news.mobile.live_xm.util.ChannelUtils;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelnelix.ventures.base.TMActivity;

import java.util.List;

/**
 * 视频频道管理：点"我的频道"中的一项移到"推荐频道"，反之亦然（至少保留一个）；返回时保存并回传 RESULT_OK
 */
public class ChanelManageActivity extends TMActivity {
    private ChannelWarp warp;
    private ChannelAdapter myAdapter, recommendAdapter;
    private boolean changed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_chanel_manage);
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        findViewById(R.id.back).setOnClickListener(this);
        warp = ChannelUtils.getChannelWarp(this);
        myAdapter = new ChannelAdapter(warp.myChannel, warp.recommendChannel);
        recommendAdapter = new ChannelAdapter(warp.recommendChannel, warp.myChannel);
        setUp(R.id.my_channel, myAdapter);
        setUp(R.id.recommend_channel, recommendAdapter);
    }

    private void setUp(int id, ChannelAdapter adapter) {
        RecyclerView rv = findViewById(id);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            ChannelUtils.saveMyChannel(this, warp.myChannel);
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    private class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<VideoCategory> from, to;

        ChannelAdapter(List<VideoCategory> from, List<VideoCategory> to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item_chanel, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv)).setText(from.get(position).getPlate_name());
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos < 0 || (from == warp.myChannel && from.size() <= 1)) return;
                to.add(from.remove(pos));
                changed = true;
                myAdapter.notifyDataSetChanged();
                recommendAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return from.size();
        }
    }
}
