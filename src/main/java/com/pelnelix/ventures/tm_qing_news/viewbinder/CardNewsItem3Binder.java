/*
 * Binds an Information item as a card row with three thumbnails. onBindViewHolder only records the
 * show and hands the item to ViewHolder.bind. bind stores the item for the click listener, fills
 * source, date, title and top flag, loads up to three comma-separated image URLs into fixed slots,
 * and sets the type label. Each slot shows the shared placeholder while loading or on error.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 首页资讯item 多图
 */
public class CardNewsItem3Binder extends ItemViewBinder<Information, CardNewsItem3Binder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item3_style_card_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Information item) {
        // The show key is "info_" plus the id, reported with the holder's adapter position.
        UIUtils.trackShow("info_" + item.informationId, holder.getAdapterPosition(), item.intro);
        holder.bind(item);
    }


    /**
     * Holds the views and the last bound item; bind is the only place its fields are filled from
     * data.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private Information item;
        private TextView title;
        private TextView newsDate;
        private TextView newsSource;
        private TextView tvTop;
        private ImageView iv1;
        private ImageView iv2;
        private ImageView iv3;
        private TextView tvType;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_title);
            newsDate = itemView.findViewById(R.id.news_date);
            newsSource = itemView.findViewById(R.id.news_source);
            iv1 = itemView.findViewById(R.id.frame1_iv);
            iv2 = itemView.findViewById(R.id.frame2_iv);
            iv3 = itemView.findViewById(R.id.frame3_iv);
            tvType = itemView.findViewById(R.id.type);
            tvTop = itemView.findViewById(R.id.news_top);
            // The theme colour is applied once, when the holder is created.
            tvTop.setTextColor(ServerConfig.getThemeColor(itemView.getContext()));
            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));
        }

        void bind(Information item) {
            // Stored first because the click listener from the constructor navigates to this
            // field.
            this.item = item;
            // A null or empty source is hidden with GONE.
            if (TextUtils.isEmpty(item.resource)) {
                newsSource.setVisibility(View.GONE);
            } else {
                newsSource.setVisibility(View.VISIBLE);
                newsSource.setText(item.resource);
            }
            newsDate.setText(item.time);
            title.setText(item.informationTitle);
            // The top label is visible only when top is 1.
            if (item.top == 1) {
                tvTop.setVisibility(View.VISIBLE);
            } else {
                tvTop.setVisibility(View.GONE);
            }
            // Slots take entries by index: "a,b,c" fills all three, while "a,b" or "a,b,c,d" fill
            // the first two and give the third a null model, because the third entry is read only
            // when there are exactly three. At least two entries are needed, since thumbnails[1]
            // is read unconditionally and a single entry throws ArrayIndexOutOfBoundsException.
            String[] thumbnails = item.thumbnail.split(",");
            GlideApp.with(iv1)
                    .load(thumbnails[0])
                    .placeholder(R.mipmap.tm_qing_news_placeholder)
                    .error(R.mipmap.tm_qing_news_placeholder)
                    .into(iv1);
            GlideApp.with(iv2)
                    .load(thumbnails[1])
                    .placeholder(R.mipmap.tm_qing_news_placeholder)
                    .error(R.mipmap.tm_qing_news_placeholder)
                    .into(iv2);
            GlideApp.with(iv3)
                    .load(thumbnails.length == 3 ? thumbnails[2] : null)
                    .placeholder(R.mipmap.tm_qing_news_placeholder)
                    .error(R.mipmap.tm_qing_news_placeholder)
                    .into(iv3);

            NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
            // No navigation type makes the label INVISIBLE, keeping its space.
            if (type == null) {
                tvType.setVisibility(View.INVISIBLE);
            } else {
                tvType.setVisibility(View.VISIBLE);
                Drawable leftDrawable = tvType.getContext().getDrawable(type.resId);
                // Replaces only the left drawable with the type icon; indices 1 to 3 keep the
                // current top, right and bottom drawables.
                tvType.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
                        tvType.getCompoundDrawables()[1],
                        tvType.getCompoundDrawables()[2],
                        tvType.getCompoundDrawables()[3]);
                tvType.setText(type.name);
            }
        }
    }
}
