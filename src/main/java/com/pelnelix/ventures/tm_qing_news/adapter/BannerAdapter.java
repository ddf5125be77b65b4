/*
 * Builds the page views for a banner carousel of Information items and reports whether a new list
 * differs from the current one. Each page shows the item's first image through Glide and a title
 * prefixed with its navigation type name, records a show event, and navigates on click. Style 2
 * gives rounded images, a drawable title background and a 0.8 vertical scale. Any other style uses
 * a plain image and a translucent black title strip.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bravanex.android.banner.Adapter;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.List;

public class BannerAdapter extends Adapter<Information> {
    /**
     * Display style chosen at construction; only the value 2 changes behaviour.
     */
    private int mStyle;
    private RequestOptions options;
    public BannerAdapter(Context context, int style) {
        mStyle = style;
        // options is created only for style 2, with a corner radius of 5dp converted to pixels. It
        // is used only in the style-2 branch, so it stays null for other styles.
        if(mStyle == 2){
            options = new RequestOptions();
            options.transform(new RoundTransformation(CommonUtils.dip2px(context, 5)));
        }
    }

    /**
     * Returns true when the current list is empty, the sizes differ, or some new item is missing
     * from the current list by equals. Example: current [A, B] and new [B, A] return false, so a
     * reordered list is not treated as an update.
     */
    public boolean needUpdate(List<Information> datas) {
        List<Information> exists = getItems();
        if (exists.size() <= 0 || exists.size() != datas.size() || !exists.containsAll(datas)) {
            return true;
        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public View getItemView(@NonNull ViewGroup container, @NonNull Information item, int position) {
        // Records a show event each time a page view is built, keyed by "info_" plus the item id,
        // with its position and intro.
        UIUtils.trackShow("info_" + item.informationId, position, item.intro);
        View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.tm_qing_news_banner_item, container, false);

        ImageView imageView = inflate.findViewById(R.id.banner_image);
        TextView title = inflate.findViewById(R.id.banner_title_text);

        inflate.setOnClickListener(v -> NavigateUtils.navigate(inflate.getContext(), item));
        NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
        // Example: a type named N and title T give "[N]T"; when getNavigateType returns null the
        // title is T alone.
        title.setText(type == null ? item.informationTitle : "[" +
            type.name +"]" + item.informationTitle);

        // The image field may hold several comma-separated URLs, and only the first is shown, e.g.
        // "a.jpg,b.jpg" loads "a.jpg".
        String img = item.informationImg.contains(",")
                ? item.informationImg.split(",")[0] : item.informationImg;
        if(mStyle == 2){
            title.setBackgroundResource(R.drawable.tm_qing_news_banner_title_bg);
            Glide.with(container.getContext()).load(img)
                    .apply(options)
                    .into(imageView);
            inflate.setScaleY(0.8f);
        }else {
            // Alpha 136 of 255 makes a semi-transparent black strip behind the title.
            title.setBackgroundColor(Color.argb(136, 0, 0, 0));
            Glide.with(container.getContext()).load(img)
                    .into(imageView);
        }
        return inflate;
    }
}
