/*
 * Shows a PersonalityBean as a video row with a title, category, source and type labels, a
 * friendly date and a cover thumbnail loaded by Glide. The holder finds its views and builds the
 * image options once. onBindViewHolder records a show event, stores the bean and fills the views
 * for each new item id. A tap parses a numeric id out of the stored bean's item id and opens the
 * video screen. The row must be bound first, because the listener reads the stored bean.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import com.pelnelix.ventures.tm_qing_news.widget.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PersonalityVideoBinder extends ItemViewBinder<PersonalityBean,PersonalityVideoBinder.VideoViewHolder> {
    @NonNull
    @Override
    protected PersonalityVideoBinder.VideoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view=inflater.inflate(R.layout.item_personality_video,parent,false);
        return new PersonalityVideoBinder.VideoViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull PersonalityVideoBinder.VideoViewHolder holder, @NonNull PersonalityBean item) {
        // skip rebinding when this holder already shows the same item
        if (holder.personalityBean != null && holder.personalityBean.getItem_id().equals(item.getItem_id())) {
            Log.i("info","==展示条目相同=="+item.getTitle());
            return;
        }

        // Not reached when the holder is rebound to the item it already holds. The stored item id
        // must be non-null for that check's equals call to run.
        UIUtils.trackShow(item.getItem_id(), holder.getAdapterPosition(), item.getContext());

        // Stored before the views are filled, because the click listener parses its item id later.
        holder.personalityBean = item;

        if (!TextUtils.isEmpty(item.getCategory_id())) {
            holder.personality_type.setText(item.getCategory_id());
            holder.personality_type.setVisibility(View.VISIBLE);
        } else {
            holder.personality_type.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.getExtra2())){
            holder.personality_source.setText(item.getExtra2());
            holder.personality_source.setVisibility(View.VISIBLE);
        }else {
            holder.personality_source.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.getExtra1())){
            holder.type.setText(item.getExtra1());
            holder.type.setVisibility(View.VISIBLE);
        }else{
            // Each optional label is hidden when it is empty, so a recycled holder does not keep
            // text from a previous item.
            holder.type.setVisibility(View.GONE);
        }
        holder.personality_date.setText(UIUtils.toFrendlyDate(item.getPublish_time()));
        holder.news_title.setText(item.getTitle());
        // The shared options show the placeholder while the image loads, when the cover url is
        // null, and when loading fails.
        Glide.with(holder.itemView.getContext())
                .load(item.getCover_url())
                .apply(holder.options)
                .into(holder.news_thumbnail);


    }

    class VideoViewHolder extends RecyclerView.ViewHolder{
        TextView news_title;
        TextView personality_type;
        TextView personality_source;
        TextView personality_date;
        RatioImageView news_thumbnail;
        PersonalityBean personalityBean;
        /**
         * Created once in the constructor and applied to every image load for this holder.
         */
        RequestOptions options;
        ImageView image_start;
        TextView type;
        public VideoViewHolder(View itemView) {
            super(itemView);
            personality_type=itemView.findViewById(R.id.personality_type);
            personality_source=itemView.findViewById(R.id.personality_source);
            personality_date=itemView.findViewById(R.id.personality_date);
            news_title=itemView.findViewById(R.id.news_title);
            type=itemView.findViewById(R.id.type);
            news_thumbnail=itemView.findViewById(R.id.news_thumbnail);

            image_start=itemView.findViewById(R.id.image_start);
            options = new RequestOptions()
                    .placeholder(R.mipmap.tm_qing_news_placeholder)
                    .fallback(R.mipmap.tm_qing_news_placeholder)
                    .error(R.mipmap.tm_qing_news_placeholder);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                            // the second "_"-separated part of the item id is the numeric video id
                            String[] str = personalityBean.getItem_id().split("_");
                            // The item id must contain a "_" followed by an integer. For example,
                            // "v_42" splits into ["v", "42"], so 42 is passed on, along with the
                            // full item id and the bean's context.
                            NavigateUtils.navigate2Video(itemView.getContext(), Integer.parseInt(str[1]), personalityBean.getItem_id(), personalityBean.getContext());

                }
            });

        }
    }
}
