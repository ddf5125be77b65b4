/*
 * Shows one history record, a Plates.Service, as a text row, and a tap opens that service through
 * NavigateUtils. The click listener is set once in the constructor and reads the holder's item
 * field when the tap happens. Because of that, a recycled row always opens whatever service was
 * bound to it last.
 */
package com.pelnelix.ventures.tm_discover.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class RecordViewBinder extends ItemViewBinder<Plates.Service, RecordViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
        @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_discover_text_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Service item) {
        // Must be stored before the row can be tapped. Until the first bind, item is null and that
        // null is what would be passed to NavigateUtils.navigate.
        holder.item = item;
        holder.tvContent.setText(item.serviceName);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;
        private Plates.Service item;

        ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));
        }
    }
}
