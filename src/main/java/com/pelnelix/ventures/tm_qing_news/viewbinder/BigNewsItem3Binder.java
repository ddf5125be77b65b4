/*
 * Reuses RightNewsItem3Binder's binding and overrides only view creation. It inflates the
 * right-side three-image layout into a NewsItem3Binder.ViewHolder, which the inherited binding
 * then fills.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelix.ventures.tm_qing_news.R;

/**
 * 首页资讯item 右3多图
 */
public class BigNewsItem3Binder extends RightNewsItem3Binder {
    @NonNull
    @Override
    protected NewsItem3Binder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_item3_style_right_layout, parent, false);
        return new NewsItem3Binder.ViewHolder(root);
    }
}
