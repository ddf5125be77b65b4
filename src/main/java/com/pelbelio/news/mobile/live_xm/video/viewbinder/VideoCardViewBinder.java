/*
 * Renders a VideoItem as a card with an inline list video player and a separate ad player. When a
 * card's player pauses and its item has is_ad == 1, an ad is fetched into that card's ad player.
 * The binder-wide lastAdPlayer remembers which card holds the latest ad, so that ad can be hidden
 * and paused, and pending ad requests cleared, once another card's player changes state. bind()
 * resets the ad player, fills the text, counts and logo, and sets up the list player with the
 * item's source and adapter position.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.network.ADDisposables;
import com.pelbelio.news.mobile.live_xm.pojo.AppConfig;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.AdUtils;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.AdPlayer;
import com.pelbelio.news.mobile.live_xm.view.ListJzPlayer;
import com.pelbelio.news.mobile.live_xm.view.MyJzplayer;

import me.drakeet.multitype.ItemViewBinder;

public class VideoCardViewBinder extends ItemViewBinder<VideoItem, VideoCardViewBinder.ViewHolder> {
    private RequestOptions mOptions = new RequestOptions().transform(new CropCircleTransformation());
    /**
     * Shared by every holder of this binder: the ad player of the card that last requested an ad,
     * or null before any card has. It lets one card shut down another card's ad.
     */
    private AdPlayer lastAdPlayer;
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.video_list_item_style_card_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoItem item) {
        holder.bind(item);
        // Exposure is reported after bind, with the holder's adapter position and the item's intro
        // as the title.
        VideoUtils.trackShow("video_" + item.getVideo_id(), holder.getAdapterPosition(), item.getVideo_intro());
    }

    @IdRes
    public static int getPlayerId() {
        return R.id.list_player;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private VideoItem mItem;
        private TextView tvVideoTitle;
        private ImageView imvSource;
        private TextView tvSourceName;
        private TextView tvSourceDate;
        private TextView tvCommentCount;
        private TextView tvPraiseCount;
        private CheckBox cbPraise;
        private ListJzPlayer listPlayer;
        private AdPlayer adPlayer;

        ViewHolder(View root) {
            super(root);

            tvVideoTitle = root.findViewById(R.id.tv_video_title);
            imvSource = root.findViewById(R.id.imv_source);
            tvSourceName = root.findViewById(R.id.tv_source_name);
            tvSourceDate = root.findViewById(R.id.tv_source_date);
            tvCommentCount = root.findViewById(R.id.tv_comment_count);
            tvPraiseCount = root.findViewById(R.id.tv_praise_count);
            cbPraise = root.findViewById(R.id.cb_praise);
            listPlayer = root.findViewById(VideoCardViewBinder.getPlayerId());
            adPlayer = root.findViewById(R.id.ad_player);


            listPlayer.setCbStarVissible(false);

            ImageView imvShare = root.findViewById(R.id.imv_share);

            listPlayer.setOnPlayStateCallback(state -> {
                // Fires on any play-state change. If the latest ad belongs to another card and is
                // still visible, all pending ad requests are cleared and that ad is hidden and
                // paused, so the earlier card's ad stops when this card's player changes state.
                if (adPlayer != lastAdPlayer) {
                    if (lastAdPlayer != null && lastAdPlayer.getVisibility() == View.VISIBLE) {
                        ADDisposables.getInstance().clear();
                        lastAdPlayer.setVisibility(View.INVISIBLE);
                        lastAdPlayer.onStatePause();
                    }

                }
                // A pause on an ad-enabled item fetches an ad into this card's ad player and marks
                // it as the latest one.
                if (state == MyJzplayer.OnPlayStateCallback.STATE_PAUSE) {
                    if (mItem.getIs_ad()==1) {
                        AdUtils.getAd(adPlayer, getAdapterPosition());
                        lastAdPlayer = adPlayer;
                    }
                }
            });

            listPlayer.setListener(new MyJzplayer.ShareStarDanmuListener() {
                @Override
                public void onStar() {
                    VideoPlayRequest request = new VideoPlayRequest(listPlayer.getContext(), mItem);
                    // The star box's current checked state is sent along with the box itself and
                    // the item.
                    request.starVideo(listPlayer.cbStar.isChecked(), listPlayer.cbStar, mItem);
                }

                @Override
                public void onDanmu() {

                }
            });


            // The tap opens the detail screen with the item under "detail" and then reports the
            // detail open.
            root.setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("detail", mItem);
                context.startActivity(intent);
                //曝光，打开详情上报
                VideoUtils.trackShowDetails("video_" + mItem.getVideo_id(), mItem.getVideo_intro());
            });
            imvShare.setOnClickListener(view -> {
                Context context = view.getContext();
                VideoUtils.hookShare(context, mItem);
            });

            cbPraise.setOnClickListener(v -> {
                Context context = v.getContext();
                // The praise box is disabled before the request and handed to it with the count
                // view. isChecked() already reflects the new state, because a CheckBox toggles
                // before its click listener runs.
                cbPraise.setEnabled( false);
                VideoPlayRequest request = new VideoPlayRequest(context, mItem);


                request.videoPraiseRequest(cbPraise.isChecked(), cbPraise, tvPraiseCount);
            });
        }

        private void bind(VideoItem item) {
            this.mItem = item;
            Context context = imvSource.getContext();

            // A recycled holder may still show an ad from its earlier item, so the ad player is
            // hidden and paused on every bind. INVISIBLE keeps its layout space.
            adPlayer.setVisibility(View.INVISIBLE);
            adPlayer.onStatePause();


            tvVideoTitle.setText(item.getVideo_title());
            tvSourceName.setText(AppInfoUtils.getAppName(context));
            tvSourceDate.setText(item.getTime());

            // Displayed likes add the default offset to real likes; for example, 20 + 3 shows 23.
            int liked = item.getDefault_thumbs_up_num() + item.getThumbs_up_num();
            tvPraiseCount.setText(String.valueOf(liked));
            cbPraise.setChecked(item.getLike_id() != 0);
            tvCommentCount.setText(String.valueOf(item.getComment_num()));

            AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
            RequestManager manager = Glide.with(imvSource);
            // Uses the config's site logo when one is set, otherwise the app icon bitmap; both are
            // circle-cropped.
            RequestBuilder<Drawable> mBuilder = (config != null && !TextUtils.isEmpty(config.siteLogo)) ? manager.load(config.siteLogo) : manager.load(AppInfoUtils.getAppBitmap(context));
            mBuilder.apply(mOptions).into(imvSource);

            Glide.with(listPlayer.thumbImageView).load(item.getVideo_img()).into(listPlayer.thumbImageView);//设置缩略图

            listPlayer.setmParam(item);

            // The player is set up in list-window mode and given the adapter position, the same
            // value AdUtils stores on the ad player.
            listPlayer.setUp(item.getVideo_src(), JZVideoPlayerStandard.SCREEN_WINDOW_LIST);
            listPlayer.positionInList = getAdapterPosition();
            // The view count is real plus default scans; for example, 40 + 1000 shows 1040.
            int scan = item.getScan_num() + item.getDefault_scan_num();
            listPlayer.setTimeCount("" + scan, item.getVideo_time());

        }
    }
}
