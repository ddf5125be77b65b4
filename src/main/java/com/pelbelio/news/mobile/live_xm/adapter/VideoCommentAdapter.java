/*
 * Lists video comments with an avatar, nickname, time, like count, like state and
 * emoticon-rendered text, and adds a reply button to each row in first-level lists. The
 * constructor fixes the list, the context and the isFirst flag, and builds one XEmoticon renderer
 * that all rows share. onBindViewHolder fills each row, and reply taps go to the listener set
 * through setOnItemClickListener. Like taps send a VideoPlayRequest for the comment at the
 * holder's current position.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.VideoCommentHolder> {
    private List<VideoCommentResult.ListBean> mList;
    private Context mContext;
    /**
     * Set only in the constructor, so every row in one adapter either shows or hides the reply
     * button.
     */
    private boolean isFirst;
    /**
     * The default head image is shown both while an avatar loads and when loading fails.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.mipmap.live_xm_default_head).error(R.mipmap.live_xm_default_head);
    private VideoCommentItemClickListener listener;

    public VideoCommentAdapter(List<VideoCommentResult.ListBean> mList, Context mContext, boolean isFirst) {
        this.mList = mList;
        this.mContext = mContext;
        this.isFirst = isFirst;
        // Built once here and reused for every row; the field is final, so it must be assigned in
        // the constructor, and the two resolver factories are added in this order before build.
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
    }

    private final XEmoticon xEmoticon;

    @Override
    public VideoCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_comment, parent, false);
        return new VideoCommentHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoCommentHolder holder, final int position) {

        final VideoCommentResult.ListBean bean = mList.get(position);
        // In lists that are not first level, the reply button is hidden and gets no listener.
        if (!isFirst) {
            holder.tvCommentButton.setVisibility(View.GONE);
        } else {
            holder.tvCommentButton.setText(bean.getChild_count() + "回复");
            holder.tvCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be unset, and taps are then ignored; position is the one
                    // captured at bind time.
                    if (listener != null) {
                        listener.onReplyClick(position);
                    }
                }
            });
        }
        holder.tvUserName.setText(bean.getMember_nickname() + "");
        holder.tvTime.setText(bean.getComment_time() + "");
        holder.praiseCountTv.setText(bean.getLike_count() + "");
        // displayEmoticon renders the raw comment text into tvContent through the resolvers built
        // in the constructor.
        xEmoticon.displayEmoticon(holder.tvContent, mList.get(position).getComment_content());
        Glide.with(mContext).load(bean.getHead_pic()).apply(options).into(holder.ivHeadPhoto);
        // Any non-zero like_id shows the box checked; 0 shows it unchecked.
        holder.cbPraise.setChecked(bean.getLike_id() != 0);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    public static String unicodeToString(String str) {
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{2,4}))");
        Matcher matcher = pattern.matcher(str);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            str = str.replace(matcher.group(1), ch + "");
        }
        return str;
    }

    /**
     * Not static, so its listener can reach the adapter's mContext and mList.
     */
    class VideoCommentHolder extends RecyclerView.ViewHolder {
        CircleImageView ivHeadPhoto;
        TextView tvUserName;
        TextView tvContent;
        TextView tvTime;
        TextView tvCommentButton;
        TextView praiseCountTv;
        CheckBox cbPraise;

        VideoCommentHolder(View view) {
            super(view);
            ivHeadPhoto = view.findViewById(R.id.iv_head_photo);
            tvUserName = view.findViewById(R.id.tv_user_name);
            tvContent = view.findViewById(R.id.tv_content);
            tvTime = view.findViewById(R.id.tv_time);
            tvCommentButton = view.findViewById(R.id.tv_comment_button);
            cbPraise = view.findViewById(R.id.praise_count_ib);
            praiseCountTv = view.findViewById(R.id.praise_count_tv);
            cbPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The box is disabled before the request is sent, so further taps are ignored
                    // until something enables it again.
                    cbPraise.setEnabled(false);
                    // getLayoutPosition picks the comment this reused holder shows now; the new
                    // checked state, the box and the count view are passed to the request.
                    new VideoPlayRequest(mContext, mList.get(getLayoutPosition())).commentPrasise(cbPraise.isChecked(), cbPraise, praiseCountTv);
                }
            });
        }
    }

    public void setOnItemClickListener(VideoCommentItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row position of a tapped reply button.
     */
    public interface VideoCommentItemClickListener {
        void onReplyClick(int position);
    }
}
