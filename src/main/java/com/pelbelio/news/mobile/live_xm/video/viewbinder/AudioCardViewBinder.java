/*
 * Renders an audio-type VideoItem as a card with a title, the app name as source, a date, praise
 * and comment counts, a circular source logo and an AudioView carrying the item. The ViewHolder
 * finds its views and sets its listeners once. bind() stores the current item in mItem, so the
 * click, share and praise listeners always act on the item the recycled holder last showed.
 * Tapping the card releases all audio players and opens VideoPlayActivity with the item under
 * "detail".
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.player.XAudioPlayer;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.pojo.AppConfig;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelbelio.news.mobile.live_xm.view.AudioView;

import me.drakeet.multitype.ItemViewBinder;

public class AudioCardViewBinder extends ItemViewBinder<VideoItem, AudioCardViewBinder.ViewHolder> {
    /**
     * A single RequestOptions instance that crops to a circle is shared by every holder this
     * binder creates.
     */
    private RequestOptions mOptions = new RequestOptions().transform(new CropCircleTransformation());

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.audio_list_item_style_card_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoItem item) {
        holder.bind(item);
    }

    @IdRes
    public static int getAudioViewId() {
        return R.id.audioview;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private VideoItem mItem;
        private TextView tvVideoTitle;
        private ImageView imvSource;
        private AudioView audioView;
        private TextView tvSourceName;
        private TextView tvSourceDate;
        private TextView tvCommentCount;
        private TextView tvPraiseCount;
        private CheckBox cbPraise;

        ViewHolder(View itemView) {
            super(itemView);


            tvVideoTitle = itemView.findViewById(R.id.tv_video_title);
            imvSource = itemView.findViewById(R.id.imv_source);
            audioView = itemView.findViewById(AudioCardViewBinder.getAudioViewId());
            tvSourceName = itemView.findViewById(R.id.tv_source_name);
            tvSourceDate = itemView.findViewById(R.id.tv_source_date);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            tvPraiseCount = itemView.findViewById(R.id.tv_praise_count);
            cbPraise = itemView.findViewById(R.id.cb_praise);
            ImageView imvShare = itemView.findViewById(R.id.imv_share);

            itemView.setOnClickListener(v -> {
                Context context = v.getContext();
                // Every XAudioPlayer is released before the detail screen is opened.
                XAudioPlayer.releaseAllAudios();
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("detail", mItem);
                context.startActivity(intent);

            });

            imvShare.setOnClickListener(view -> {
                Context context = view.getContext();
                VideoUtils.hookShare(context, mItem);

            });
            cbPraise.setOnClickListener(v -> {
                Context context = v.getContext();
                // The checkbox is disabled before the request to stop repeated taps from sending
                // overlapping requests, and it is handed to the request together with the count
                // view. isChecked() already holds the new state, because a CheckBox toggles before
                // its click listener runs.
                cbPraise.setEnabled(false);
                VideoPlayRequest request = new VideoPlayRequest(context, mItem);
                request.videoPraiseRequest(cbPraise.isChecked(), cbPraise, tvPraiseCount);
            });
        }

        private void bind(VideoItem item) {
            this.mItem = item;
            Context context = imvSource.getContext();
            tvVideoTitle.setText(item.getVideo_title());

            tvSourceName.setText(AppInfoUtils.getAppName(context));
            tvSourceDate.setText(item.getTime());

            // The shown praise count is the default offset plus real likes; for example, a default
            // of 100 and 5 likes shows 105. The box is checked when the item has a non-zero like
            // id.
            int liked = item.getDefault_thumbs_up_num() + item.getThumbs_up_num();
            tvPraiseCount.setText(String.valueOf(liked));
            cbPraise.setChecked(item.getLike_id() != 0);
            tvCommentCount.setText(String.valueOf(item.getComment_num()));

            AppConfig.Config config = AppConfiger.getInstance().getConfig(context);
            RequestManager manager = Glide.with(imvSource);
            // The site logo from the app config is used when the config exists and has one;
            // otherwise the app's own icon bitmap is loaded. Both are cropped to a circle by
            // mOptions.
            RequestBuilder<Drawable> mBuilder = (config != null && !TextUtils.isEmpty(config.siteLogo)) ? manager.load(config.siteLogo) : manager.load(AppInfoUtils.getAppBitmap(context));
            mBuilder.apply(mOptions).into(imvSource);
            // The adapter position is stored on the AudioView before setParam hands it the item.
            audioView.positionInList = getAdapterPosition();
            audioView.setParam(item);
            Glide.with(audioView.thumb).load(item.getVideo_img()).into(audioView.thumb);//设置缩略图
            // The view count shown is real plus default scans, passed as a string together with
            // the duration.
            int scan = item.getScan_num() + item.getDefault_scan_num();
            audioView.setTimeCount("" + scan, item.getVideo_time());

        }
    }
}
