/*
 * Inherits NewsItem3Binder's binding and swaps only the inflated layout for a right-style one.
 * That layout must carry the view ids NewsItem3Binder.ViewHolder looks up.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelix.ventures.tm_qing_news.R;

public class RightNewsItem3Binder extends NewsItem3Binder {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item3_style_right_layout, parent, false);
        return new NewsItem3Binder.ViewHolder(view);
    }
}
