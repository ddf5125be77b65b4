/*
 * Caches the name, content and avatar views of one comment row, found by id in the constructor so
 * an adapter reuses them each time the row is recycled.
 */
package com.pelbelio.news.mobile.live_xm.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.R;

/**
 * Live Comment Holder,
 * 评论列表项
 */

public class LiveCommentHolder extends RecyclerView.ViewHolder {

    //发布者名称
    public TextView mUserNameTv;
    //评论内容
    public TextView mCommitTv;
    //评论人头像
    public ImageView imvHead;

    /**
     * Expects a layout that defines user_name_tv, commit_tv and head.
     */
    public LiveCommentHolder(View itemView) {
        super(itemView);

        mUserNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
        mCommitTv = (TextView) itemView.findViewById(R.id.commit_tv);
        imvHead = (ImageView) itemView.findViewById(R.id.head);


    }

}
