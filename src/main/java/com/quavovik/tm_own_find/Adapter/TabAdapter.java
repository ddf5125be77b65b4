/*
 * Displays tab titles and highlights the selected one. The selected title and its underline use
 * the theme color read from shared preferences. Other titles are black with a transparent
 * underline. Clicking a tab first notifies the listener, then, if the tab changed, moves the
 * selection and redraws every row. Callers can also set the selection directly with
 * setSelectPosition. Without a listener set, clicks neither notify anyone nor change the
 * selection.
 */
package com.quavovik.tm_own_find.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.quavovik.tm_own_find.Listener.OnItemClickListener;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.FindModelTypeNameListData;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

    private List<FindModelTypeNameListData> mList;
    private Context mContext;
    /**
     * Starts at 0, so the first tab is highlighted until another is chosen.
     */
    private int selectPosition = 0;
    private int themeColor;
    private OnItemClickListener onItemClickListener;

    public TabAdapter(Context context, List<FindModelTypeNameListData> list) {
        mList = new ArrayList<>();
        mContext = context;

        // Color.parseColor throws IllegalArgumentException if the stored theme color is not a
        // valid color string such as "#FF0000".
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(mContext));
        mList.clear();
        // The list is copied, so the caller's later changes do not reach the adapter.
        mList.addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // The whole list is redrawn so the old selection loses its highlight and the new one gains
        // it.
        notifyDataSetChanged();
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_find_tab_item,parent,false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, final int position) {
        holder.title.setText(mList.get(position).getType_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.OnItemClick(position);
                    // Clicking the already selected tab skips the redraw but still notifies the
                    // listener.
                    if(position != selectPosition){
                        selectPosition = position;
                        notifyDataSetChanged();
                    }
                }
            }
        });

        // Both branches set text and underline colors because recycled holders keep whatever
        // colors their previous position had.
        if(position == selectPosition){
            holder.title.setTextColor(themeColor);
            holder.line.setBackgroundColor(themeColor);
        }else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.find_black));
            holder.line.setBackgroundColor(mContext.getResources().getColor(R.color.find_transparent));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class TabViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        View line;

        public TabViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            line = itemView.findViewById(R.id.button_line);
        }
    }
}
