package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** Even gaps around the "jx_banner" picture cells, which share a row "row" at a time. */
public class NewsRectBannerSpace extends RecyclerView.ItemDecoration {
    private final int space;

    public NewsRectBannerSpace(Context context) {
        space = CommonUtils.dip2px(context, 8);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0 || !(parent.getAdapter() instanceof MultiTypeAdapter)) return;
        List<?> items = ((MultiTypeAdapter) parent.getAdapter()).getItems();
        if (position >= items.size() || !(items.get(position) instanceof Information)) return;
        Information info = (Information) items.get(position);
        if (!"jx_banner".equals(info.itemStyle) || info.informationExtend == null) return;
        int row = Math.max(1, info.informationExtend.row);
        int column = info.informationExtend.posInGroup % row;
        outRect.left = space - column * space / row;
        outRect.right = (column + 1) * space / row;
        outRect.top = info.informationExtend.posInGroup < row ? space : 0;
        outRect.bottom = space;
    }
}
