/*
 * Displays a NewsDecoration item by inflating a fixed layout. Nothing in the item is read, so
 * every such row looks identical.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsDecoration;

import me.drakeet.multitype.ItemViewBinder;

public class NewsDecorationBinder extends ItemViewBinder<NewsDecoration, NewsDecorationBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_qing_news_news_decoration_layout, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Left empty because nothing in the inflated layout depends on the item's contents.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewsDecoration item) {

    }

    /**
     * Holds no view references, since binding never changes the row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
