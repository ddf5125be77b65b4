/*
 * Shows a Plate's serviceLists as a flipping headline ticker (NoticeView), with a theme-colored
 * tag and a "more" link. The holder keeps the bound plate in item. The "more" link reads that
 * plate at click time to start TMNewsListMoreActivity with the plate's name, id and template
 * style. Tapping a headline navigates through NavigateUtils. bind records one show event per
 * entry, hands the list to the ticker, and only flips it when there is more than one entry.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.widget.NoticeView;

import me.drakeet.multitype.ItemViewBinder;

public class ExpressViewBinder extends ItemViewBinder<Plates.Plate, ExpressViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_express_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private NoticeView newsTitle;

        private Plates.Plate item;

        ViewHolder(View itemView) {
            super(itemView);

            int themeColor = ServerConfig.getThemeColor(itemView.getContext());

            TextView categoryTips = itemView.findViewById(R.id.category_fast_tips);
            categoryTips.setTextColor(themeColor);

            // Only a GradientDrawable background is recolored. Any other background type keeps its
            // layout color while the text still takes the theme color.
            Drawable background = categoryTips.getBackground();
            if(background instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) background;

                gradientDrawable.setColor(themeColor);
                // 0x40 is 64 out of 255, roughly a quarter opacity. The tag's fill is a faint
                // theme color, while its text stays fully opaque.
                gradientDrawable.setAlpha(0x40);
            }

            newsTitle = itemView.findViewById(R.id.news_title);
            newsTitle.setOnNoticeClickListener((i, information) -> {
                NavigateUtils.navigate(itemView.getContext(), information);
            });

            itemView.findViewById(R.id.news_more).setOnClickListener(v -> {
                Context context = itemView.getContext();

                // A plate without templateConf sends a null plate_style extra.
                String plateStyle = this.item.templateConf != null ? this.item.templateConf.style : null;

                Intent intent = new Intent(context, TMNewsListMoreActivity.class);

                intent.putExtra("title", this.item.plateName);
                intent.putExtra("plate_id", this.item.plateId);
                intent.putExtra("plate_style", plateStyle);

                context.startActivity(intent);
            });
        }

        private void bind(Plates.Plate item) {
            this.item = item;

            // Each entry is tracked with the key "info_" plus its informationId and its list
            // index. For example, id 42 at index 0 is reported as "info_42" at position 0.
            for (int i = 0; i < item.serviceLists.size(); i++) {
                UIUtils.trackShow("info_" + item.serviceLists.get(i).informationId,
                        i, item.serviceLists.get(i).intro);
            }

            newsTitle.addNotice(item.serviceLists);

            // With one entry, or none, the ticker is stopped so a single headline stays still.
            if(item.serviceLists.size()>1) {
                newsTitle.startFlipping();
            } else {
                newsTitle.stopFlipping();
            }
        }
    }

}
