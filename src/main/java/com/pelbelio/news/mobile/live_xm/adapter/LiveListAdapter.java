/*
 * Binds LiveDetailsRes items for a list hosted in a fragment: a cover, title, circular station
 * logo, like, comment and online counts, and a status label. Each row has a share button. It
 * builds a link share from the item's title, summary, first attachment and shareUrl; when a share
 * completes, it reports a forward through IncVideoUtils. Tapping a row opens the native player
 * with the live id when h5LiveUrl is empty, or LiveH5Activity with that URL otherwise. Both are
 * started through the fragment.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.entity.Live;
import com.pelbelio.news.mobile.base.uicore.util.ImageLoadUtil;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.LiveH5Activity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.adapter.holder.LiveListHolder;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;

import java.util.HashMap;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListHolder> {
    private List<LiveDetailsRes> mList;
    private Activity activity;
    private Fragment fragment;

    /**
     * The circular crop is applied only to station logos.
     */
    private RequestOptions options = new RequestOptions().transform(new CropCircleTransformation());

    /**
     * The activity is captured once from the fragment here, so the adapter should be built after
     * the fragment is attached; Glide and sharing use this stored activity.
     */
    public LiveListAdapter(List<LiveDetailsRes> mList, Fragment fragment) {
        this.mList = mList;
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    @Override
    public LiveListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_list_item_layout, parent, false);
        return new LiveListHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final LiveListHolder holder, int position) {
        final LiveDetailsRes live = mList.get(position);

        // Everything from cover to status label sits in one try. An exception skips the rest of
        // that row's binding, but the row click listener below is still installed.
        try {
            if (live.getAttchments() != null && !live.getAttchments().isEmpty()) {
                ImageLoadUtil.loadCommonImg(holder.coverImg, live.getAttchments().get(0).getUrl());
            } else {
                ImageLoadUtil.loadCommonImg(holder.coverImg, null);
            }
            holder.titleTv.setText(live.getTitle());
            if (live.getStation() != null) {
                Glide.with(activity).load(live.getStation().getLogo()).apply(options).into(holder.sourceCoverImg);
                holder.sourceTitleTv.setText(live.getStation().getTitle());
            } else {
                // Cancels any pending logo load and empties the view, so a reused row never shows
                // another station's logo.
                Glide.with(activity).clear(holder.sourceCoverImg);
                holder.sourceTitleTv.setText("");
            }
            // Prefixing "" makes the counts text, so they are not taken as string resource ids by
            // setText.
            holder.likeCountTv.setText(""+live.getLike_count());
            holder.commentAbleCountTv.setText(""+live.getCommentable_count());
            holder.countNumTv.setText(live.getOnline_count() + " 人观看");

            //分享
            holder.shareIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TMLinkShare tmLinkShare = new TMLinkShare();
                    String des = live.getSummary();
                    // A null or empty summary falls back to the title plus a trailing space, so
                    // the share always carries some description.
                    tmLinkShare.setDescription(TextUtils.isEmpty(des) || "".equals(des) ? "" + live.getTitle() + " " : des);
                    tmLinkShare.setTitle("" + live.getTitle() + " ");
                    // The thumbnail is set only when the first attachment has a non-empty URL;
                    // otherwise the share goes out without one.
                    if ( live.getAttchments() != null && live.getAttchments().size() > 0) {
                        Live.AttchmentsBean attachment = live.getAttchments().get(0);
                        if (!TextUtils.isEmpty(attachment.getUrl())) {
                            tmLinkShare.setThumb(attachment.getUrl());
                        }
                    }
                    tmLinkShare.setUrl(live.shareUrl) ;

                    //分享
                    TMShareUtil.getInstance(activity).shareLink(tmLinkShare, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            ToastUtil.showToast("分享成功");
                            //分享++
                            IncVideoUtils.incVideoScan(holder.itemView.getContext(), live.getId(), "forward_num");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                        }
                    });
                }
            });

            // liveStatus 0 is pending, 1 is live and 2 is replay. Any other value is also labelled
            // as live.
            if (live.liveStatus == 0) {
                holder.text.setText("待直播...");
            } else if (live.liveStatus == 1) {
                holder.text.setText("直播中...");
            } else if (live.liveStatus == 2) {
                holder.text.setText("回放");
            } else {
                holder.text.setText("直播中...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // TextUtils.isEmpty treats null and "" alike, so only a non-empty h5LiveUrl sends
                // the tap to the embedded H5 page.
                if (TextUtils.isEmpty(live.h5LiveUrl)) {
                    intent = new Intent(activity, VideoNewPlayActivity.class);
                    intent.putExtra(VideoNewPlayActivity.PARAM_LIVE_ID, live.getId());
                    fragment.startActivity(intent);
                } else {//内嵌H5
                    intent = new Intent(activity, LiveH5Activity.class);
                    intent.putExtra(LiveH5Activity.H5_URL, live.h5LiveUrl);
                    fragment.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
