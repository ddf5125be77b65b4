/*
 * Lists comments in a RecyclerView, rendering the text through an emoticon resolver and showing
 * the author's avatar, date, reply count and like count. Reply and like listeners are handed to
 * each ViewHolder when it is created, so they must be set before the list creates its rows. On a
 * like click, the shown count and heart icon are updated from the item's likeId before the
 * listener is called. setData either replaces or extends the internal list.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.XEmoticon;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.pojo.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
    private List<Comment> data = new ArrayList<>();
    /**
     * Emoticon renderer built once per adapter from both resolver factories and used to display
     * every comment body.
     */
    private final XEmoticon xEmoticon;
    private OnItemClickListener<Comment> replyClickListener;
    private OnItemClickListener<Comment> likeClickListener;
    public CommentsAdapter() {
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
    }
    public void setData(List<Comment> data, boolean needClear) {
        // When needClear is false the old comments are dropped first; when it is true the new ones
        // are appended. A null or empty list still triggers a refresh.
        if(!needClear) this.data.clear();
        if(data != null && !data.isEmpty()){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setReplyClickListener(OnItemClickListener<Comment> replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    public void setLikeClickListener(OnItemClickListener<Comment> likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    @Override
    public CommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_comments_item, parent, false);
        // Listeners are read at this point, so a listener set after a holder exists never reaches
        // that holder.
        return new ViewHolder(inflate, replyClickListener, likeClickListener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CommentsAdapter.ViewHolder holder, int position) {
        Comment comment = data.get(position);
        holder.item = comment;
        // The holder keeps its current item and adapter position, because the click handlers are
        // created once per holder and must act on whatever row it shows now.
        holder.position = holder.getAdapterPosition();
        holder.tvName.setText(comment.nickname);
        xEmoticon.displayEmoticon(holder.tvContent, comment.content);
        holder.tvDate.setText(comment.commentTime);
        holder.replyNum.setText("回复" + comment.childCount);
        GlideApp.with(holder.ivmHead).load(comment.headPic)
                .placeholder(R.mipmap.tm_qing_news_default_head)
                .transform(new CropCircleTransformation()).into(holder.ivmHead);
        holder.startNum.setText(String.valueOf(comment.likeCount));
        // A non-zero likeId marks the comment as liked, which selects the red heart.
        setLike(holder.startNum, comment.likeId != 0);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Swaps only the start drawable between the red and plain hearts, and passes the existing top,
     * end and bottom drawables at indices 1 to 3 back unchanged.
     */
    private static void setLike(TextView textView, boolean like){
        textView.setCompoundDrawablesWithIntrinsicBounds(
                like
                        ? textView.getContext().getDrawable(R.mipmap.tm_qing_news_like_red)
                        : textView.getContext().getDrawable(R.mipmap.tm_qing_news_like),
                textView.getCompoundDrawables()[1],
                textView.getCompoundDrawables()[2],
                textView.getCompoundDrawables()[3]);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private Comment item;
        private int position;
        private ImageView ivmHead;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvDate;
        private TextView replyNum;
        private TextView startNum;

        ViewHolder(View itemView, OnItemClickListener<Comment> replyClickListener, OnItemClickListener<Comment> likeClickListener) {
            super(itemView);
            ivmHead = itemView.findViewById(R.id.ivm_head);
            tvName = itemView.findViewById(R.id.name);
            tvContent = itemView.findViewById(R.id.content);
            tvDate = itemView.findViewById(R.id.date);
            replyNum = itemView.findViewById(R.id.reply_num);
            startNum = itemView.findViewById(R.id.star_num);
            replyNum.setOnClickListener(v -> {
                // Clicks do nothing when no reply listener was given at creation.
                if(replyClickListener != null){
                    replyClickListener.onItemClick(replyNum, item, position);
                }
            });
            startNum.setOnClickListener(v -> {
                if(likeClickListener != null){
                    // Toggle shown before the listener runs: likeCount 5 with likeId 0 shows 6 and
                    // the red heart, and with a non-zero likeId it shows 4 and the plain heart.
                    // item is not changed here, so the next bind redraws from whatever values the
                    // listener leaves in it.
                    startNum.setText(String.valueOf(item.likeId == 0 ? item.likeCount + 1 : item.likeCount - 1));
                    setLike(startNum, !(item.likeId != 0));
                    likeClickListener.onItemClick(startNum, item, position);
                }
            });
        }
    }
}
