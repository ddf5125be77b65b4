/*
 * Renders live-stream comments: each row shows the comment text with emoticons resolved, the
 * commenter's name followed by a colon, and a circular avatar loaded through Glide. Avatar values
 * that do not contain "http" are treated as server-relative and prefixed with
 * TMServerConfig.BASE_URL before loading. The list is held by reference and read on every bind.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.holder.LiveCommentHolder;
import com.pelbelio.news.mobile.live_xm.pojo.LiveCommentRes;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.plugins.imagepicker.compresshelper.StringUtil;

import java.util.List;

public class LiveCommentAdapter extends RecyclerView.Adapter<LiveCommentHolder> {
    private List<LiveCommentRes.Comment> mList;

    /**
     * The default head serves as both placeholder and error image, so rows show it while loading
     * and whenever the avatar cannot be loaded.
     */
    private RequestOptions options = new RequestOptions().error(R.drawable.default_head).placeholder(R.drawable.default_head)
            .transform(new CropCircleTransformation());//圆形裁剪
    private final XEmoticon xEmoticon;

    public LiveCommentAdapter(List<LiveCommentRes.Comment> mList) {
        this.mList = mList;
        // The emoticon renderer is built once per adapter with both resolver factories and reused
        // for every row.
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
    }

    @Override
    public LiveCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_comment_item_layout, parent, false);
        return new LiveCommentHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(LiveCommentHolder holder, int position) {
        LiveCommentRes.Comment comment = mList.get(position);
        xEmoticon.displayEmoticon(holder.mCommitTv, comment.content);

        // An empty name shows a fallback label with an ASCII colon. Otherwise double quotes are
        // stripped and a full-width colon is appended, so "\"abc\"" is shown as abc：.
        String userName = StringUtil.isEmpty(comment.username) ? "用户:" : comment.username.replace("\"", "") + "：";
        holder.mUserNameTv.setText(userName);

        String url = comment.avatar;
        // Any avatar string containing "http" anywhere is used unchanged. For example,
        // "/upload/a.png" becomes BASE_URL + "/upload/a.png". A null avatar stays null and is
        // passed to Glide as is.
        if (comment.avatar != null && !comment.avatar.contains("http")) {
            url = TMServerConfig.BASE_URL + comment.avatar;
        }

        Glide.with(holder.itemView).load(url).apply(options).into(holder.imvHead);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
