/*
 * Binds a PersonalityBean to a card with a title, optional category and source labels, a formatted
 * date and up to three cover images. As in PersonalityBigBinder, onBindViewHolder returns early
 * when the holder already shows the same item id. Otherwise it reports the item to
 * UIUtils.trackShow and stores it before filling in the views. The cover URLs come from a
 * comma-separated string. A tap trims the item's link and opens it through
 * NavigateUtils.navigate2H5 along with the title, content, cover and id.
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
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import com.pelnelix.ventures.tm_qing_news.widget.RatioImageView;

import me.drakeet.multitype.ItemViewBinder;

public class PersonalityImgTxtBinder extends ItemViewBinder<PersonalityBean,PersonalityImgTxtBinder.ImgTxtViewHolder>{

    @NonNull
    @Override
    protected ImgTxtViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ImgTxtViewHolder(inflater.inflate(R.layout.item_personality_imgtxt,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ImgTxtViewHolder holder, @NonNull PersonalityBean item) {
        // Skips all rebinding and tracking when the incoming item has the same id as the one
        // already shown, regardless of its other fields.
        if (holder.personalityBean != null) {
            if (holder.personalityBean.getItem_id().equals(item.getItem_id())) {
                Log.i("info","==展示条目相同=="+item.getTitle());
                return;
            }
        }
        // The old bean must be compared before this assignment overwrites it, so the order of
        // these lines matters.
        UIUtils.trackShow(item.getItem_id(),holder.getAdapterPosition(),item.getContext());
        holder.personalityBean = item;
        holder.personality_it_title.setText(item.getTitle());
        // Labels are hidden with GONE when empty, so a recycled holder does not keep an earlier
        // item's text.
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
        holder.personality_date.setText(UIUtils.toFrendlyDate(item.getPublish_time()));

        // Cover URLs are comma separated. For example, "a,b" fills the first two images, and the
        // third loads null.
        String[] cusUrls = item.getCover_url().split(",");
        // Each slot checks the array length. A missing URL loads null, which shows the fallback
        // drawable and clears any recycled image.
        Glide.with(holder.itemView.getContext()).load(cusUrls.length > 0 ? cusUrls[0] : null).apply(holder.options).into(holder.personality_it_iv);
        Glide.with(holder.itemView.getContext()).load(cusUrls.length > 1 ? cusUrls[1] : null).apply(holder.options).into(holder.personality_it2_iv);
        Glide.with(holder.itemView.getContext()).load(cusUrls.length > 2 ? cusUrls[2] : null).apply(holder.options).into(holder.personality_it3_iv);

    }

    class ImgTxtViewHolder extends RecyclerView.ViewHolder {
        TextView personality_it_title,personality_type,personality_source,personality_date;
        RatioImageView personality_it_iv,personality_it2_iv,personality_it3_iv;
        PersonalityBean personalityBean;
        RequestOptions options;
        public ImgTxtViewHolder(View itemView) {
            super(itemView);
            personality_it_title = itemView.findViewById(R.id.personality_it_title);
            personality_type = itemView.findViewById(R.id.personality_type);
            personality_source = itemView.findViewById(R.id.personality_source);
            personality_date = itemView.findViewById(R.id.personality_date);
            personality_it_iv = itemView.findViewById(R.id.personality_it_iv);
            personality_it2_iv = itemView.findViewById(R.id.personality_it2_iv);
            personality_it3_iv = itemView.findViewById(R.id.personality_it3_iv);
            // Built once per holder and applied to all three image loads. Unlike
            // PersonalityBigBinder, no rounding transformation is added.
            options = new RequestOptions()
                    .placeholder(R.mipmap.tm_qing_news_placeholder)
                    .fallback(R.mipmap.tm_qing_news_placeholder)
                    .error(R.mipmap.tm_qing_news_placeholder);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String link = personalityBean.getUrl();
                    // strip a trailing "undefined" path segment from the link
                    if (!TextUtils.isEmpty(link) && link.endsWith("/undefined")) {
                        // "/undefined" is 10 characters, so "a/b/undefined" becomes "a/b".
                        link = link.substring(0, link.length() - 10);
                    }
                    // The trimmed link is passed along with the bean's title, content, cover URL
                    // string and item id.
                    NavigateUtils.navigate2H5(itemView.getContext(),personalityBean.getTitle(),personalityBean.getContent(),link,personalityBean.getCover_url(),personalityBean.getItem_id());
                }
            });
        }
    }
}
