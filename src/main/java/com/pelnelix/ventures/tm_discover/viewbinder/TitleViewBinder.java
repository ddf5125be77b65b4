/*
 * Shows a section header, which is the TitleType's title next to a tag filled with the theme
 * color. The color is looked up and parsed once per holder, when the holder is built. Binding only
 * swaps the text.
 */
package com.pelnelix.ventures.tm_discover.viewbinder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.pojo.TitleType;

import me.drakeet.multitype.ItemViewBinder;

public class TitleViewBinder extends ItemViewBinder<TitleType, TitleViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
        @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_title_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleType item) {
        holder.title.setText(item.title);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;

        ViewHolder(View root) {
            super(root);
            title = root.findViewById(R.id.group_title);
            // Color.parseColor throws IllegalArgumentException when the stored theme string is not
            // a valid color. Because this runs only in the constructor, recycled headers keep the
            // color they were built with.
            root.findViewById(R.id.tag).setBackgroundColor(
                Color.parseColor(TMSharedPUtil.getTMThemeColor(root.getContext())));
        }
    }
}
