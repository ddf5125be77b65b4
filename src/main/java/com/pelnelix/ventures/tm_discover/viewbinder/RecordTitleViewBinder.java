/*
 * Draws a history section header with a theme-tinted tag and a clear button. A click on clear
 * removes this header and every cached history entry from the shared adapter's item list. It then
 * redraws the list and finally wipes the stored history.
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
import com.pelnelix.ventures.tm_discover.common.HistoryManger;
import com.pelnelix.ventures.tm_discover.pojo.TitleType;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RecordTitleViewBinder extends ItemViewBinder<TitleType, RecordTitleViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
        @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_record_title_layout, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleType item) {
        holder.title.setText(item.title);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.group_title);

            itemView.findViewById(R.id.tag).setBackgroundColor(
                Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext())));
            itemView.findViewById(R.id.clear).setOnClickListener(v -> {
                MultiTypeAdapter adapter = getAdapter();
                // The cast needs the adapter's list to be an Items instance, because it is edited
                // in place rather than replaced.
                Items items = (Items) adapter.getItems();

                int index = getAdapterPosition();
                // A header at position 0, or one with no position (-1 while unbound), is not
                // removed. The cached entries below are still cleared.
                if (items.size() > index - 1 && index > 0) {
                    items.remove(index);
                }
                // removeAll matches by equals against the cache. It runs before clearHistory,
                // which would otherwise empty the cache it reads.
                items.removeAll(HistoryManger.getInstance().getCache());
                adapter.notifyDataSetChanged();
                HistoryManger.getInstance().clearHistory(itemView.getContext());
            });
        }
    }
}
