/*
 * Binds a PersonalityBean to a large card with a rounded cover image, title, optional column,
 * category and source labels, and a formatted date. onBindViewHolder returns early when the holder
 * already shows an item with the same item id. In that case the card is neither reported to
 * UIUtils.trackShow nor rebound. Each holder builds its Glide RequestOptions once and reuses them
 * for every load. A tap parses a number from the item id and opens NavigateUtils.navigate2Pic.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import com.pelnelix.ventures.tm_qing_news.widget.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PersonalityBigBinder extends ItemViewBinder<PersonalityBean,PersonalityBigBinder.BigViewHolder>{

    @NonNull
    @Override
    protected BigViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BigViewHolder(inflater.inflate(R.layout.item_personolity_big,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull BigViewHolder holder, @NonNull PersonalityBean item) {
        // This early return compares item ids only. A bean with the same id but changed fields
        // keeps the old content and is not tracked again.
        if (holder.personalityBean != null) {
            if (holder.personalityBean.getItem_id().equals(item.getItem_id())) {
                Log.i("info","==展示条目相同=="+item.getTitle());
                return;
            }
        }
        // Tracking runs before personalityBean is replaced, because the check above must read the
        // previously bound bean.
        UIUtils.trackShow(item.getItem_id(),holder.getAdapterPosition(),item.getContext());
        holder.personalityBean = item;
        //bind data
        holder.news_title.setText(item.getTitle());
        //栏目
        if (!TextUtils.isEmpty(item.getExtra1())) {
            // extra1 fills the column label, which is hidden with GONE when extra1 is empty.
            holder.type.setText(item.getExtra1());
            holder.type.setVisibility(View.VISIBLE);
        } else {
            holder.type.setVisibility(View.GONE);
        }
        // The category_id text is shown as the label as is.
        if (!TextUtils.isEmpty(item.getCategory_id())) {
            holder.personality_type.setText(item.getCategory_id());
            holder.personality_type.setVisibility(View.VISIBLE);
        } else {
            holder.personality_type.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getExtra2())) {
            holder.personality_source.setText(item.getExtra2());
            holder.personality_source.setVisibility(View.VISIBLE);
        } else {
            holder.personality_source.setVisibility(View.GONE);
        }
        // publish_time goes through UIUtils.toFrendlyDate before display.
        holder.personality_date.setText(UIUtils.toFrendlyDate(item.getPublish_time()));
        // Loading into news_thumbnail on every bind replaces any image left from a recycled item.
        // A null cover URL shows the fallback drawable from options.
        Glide.with(holder.itemView.getContext()).load(item.getCover_url()).apply(holder.options).into(holder.news_thumbnail);

    }

    class BigViewHolder extends RecyclerView.ViewHolder {
        TextView personality_type,personality_source,personality_date,news_title,type;
        RatioImageView news_thumbnail;
        RequestOptions options;
        PersonalityBean personalityBean;
        public BigViewHolder(View itemView) {
            super(itemView);
            personality_type = itemView.findViewById(R.id.personality_type);
            personality_source = itemView.findViewById(R.id.personality_source);
            personality_date = itemView.findViewById(R.id.personality_date);
            news_title = itemView.findViewById(R.id.news_title);
            type = itemView.findViewById(R.id.type);
            news_thumbnail = itemView.findViewById(R.id.news_thumbnail);
            // Built once per holder so each bind reuses the same placeholder, fallback, error and
            // rounding settings.
            options = new RequestOptions()
                    .placeholder(R.mipmap.tm_qing_news_placeholder)
                    .fallback(R.mipmap.tm_qing_news_placeholder)
                    .error(R.mipmap.tm_qing_news_placeholder)
                    .transform(new RoundTransformation(CommonUtils.dip2px(itemView.getContext(),10)));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item id is split on "_" and its second part is parsed as an int, so an
                    // id like "x_42" passes 42. The listener reads personalityBean at tap time.
                    String[] itemIds = personalityBean.getItem_id().split("_");
                    NavigateUtils.navigate2Pic(itemView.getContext(), Integer.parseInt(itemIds[1]), 1,
                            personalityBean.getItem_id(),personalityBean.getContext());
                }
            });
        }
    }
}
