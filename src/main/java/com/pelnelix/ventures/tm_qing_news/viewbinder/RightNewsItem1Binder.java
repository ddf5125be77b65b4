/*
 * Binds items through NewsItem1Binder's logic but inflates a right-style layout. That layout
 * therefore needs the view ids its parent's ViewHolder looks up.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelix.ventures.tm_qing_news.R;

public class RightNewsItem1Binder extends NewsItem1Binder {
    @NonNull
    @Override
    protected NewsItem1Binder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_news_item1_style_right_layout, parent, false);

        // Reuses the parent's holder type, so the inherited bind method works unchanged.
        return new NewsItem1Binder.ViewHolder(view);
    }
}
