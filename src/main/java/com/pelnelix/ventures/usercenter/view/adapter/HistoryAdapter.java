/*
 * Shows browsing history grouped under date headers, mixing header rows and content rows in one
 * RecyclerView, with the same multi-select deletion flow as the collection list. setData sorts
 * entries into today, within-a-week and older buckets with betweenDayType. It then builds one flat
 * list in which a synthetic header item marked is_title comes before each non-empty bucket.
 * getItemViewType reads that flag, so view creation and binding pick the header or content layout.
 * The selection holds content-row positions, is reported to the HistoryItemListener as a count,
 * and getSelectIdString turns it into comma-joined footprint ids.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.server.bean.UcHistoryListData;
import com.pelnelix.ventures.usercenter.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Glide options shared by all content rows: a default image while loading and on error, plus a
     * GlideRoundTransform created with 5.
     */
    private RequestOptions requestOptions;

    public HistoryAdapter(Context mContext) {
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.collection_default)
                .error(R.drawable.collection_default)
                .transform(new GlideRoundTransform(this.mContext,5));
        this.mContext = mContext;
    }

    /**
     * Flat display list of header items and content items in display order; positions stored in
     * deleteList index into it.
     */
    private List<UcHistoryListData> dataList = new ArrayList<>();
    private Set<Integer> deleteList = new HashSet<>();
    private HistoryItemListener clickListener;
    private boolean isEdit = false;
    /**
     * Number of header rows added by setData: 0 when the input has no content entries, up to 3
     * when every bucket is filled.
     */
    private int titleCount = 0;

    public void setData(List<UcHistoryListData> list) {
        deleteList.clear();
        dataList.clear();
        titleCount = 0;
        List<UcHistoryListData> today = new ArrayList<>();
        List<UcHistoryListData> week = new ArrayList<>();
        List<UcHistoryListData> recently = new ArrayList<>();
        for (UcHistoryListData data : list) {
            // Entries already flagged as titles are dropped, because setData adds its own headers.
            // create_time is read as seconds and scaled to milliseconds; 1000L keeps the product
            // in long arithmetic.
            if (!data.getIs_title()) {
                int type = betweenDayType(data.getCreate_time() * 1000L);
                if (type == 1) {
                    today.add(data);
                }
                if (type == 2) {
                    week.add(data);
                }
                if (type == 3) {
                    recently.add(data);
                }
            }
        }

        // Buckets go in the fixed order today, week, older, each under its own header only when it
        // has entries, and each keeps the input order. For example, 2 today entries and 1 older
        // entry give 5 rows: header, 2 items, header, 1 item.
        if (today.size() > 0) {
            UcHistoryListData data = new UcHistoryListData();
            data.setIs_title(true);
            data.setTitle_big("今天");
            dataList.add(data);
            dataList.addAll(today);
            titleCount ++;
        }
        if (week.size() > 0) {
            UcHistoryListData data = new UcHistoryListData();
            data.setIs_title(true);
            data.setTitle_big("一周内");
            dataList.add(data);
            dataList.addAll(week);
            titleCount ++;
        }
        if (recently.size() > 0) {
            UcHistoryListData data = new UcHistoryListData();
            data.setIs_title(true);
            data.setTitle_big("更早");
            dataList.add(data);
            dataList.addAll(recently);
            titleCount ++;
        }

        notifyDataSetChanged();
    }

    /**
     * Returns 1 for the current calendar day or later, 2 for 1 to 6 days earlier and 3 otherwise,
     * in the device's default time zone via Calendar.getInstance. Because it counts by day of
     * year, 23:59 yesterday is already 1 day back.
     */
    private int betweenDayType(long time) {
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTimeInMillis(time);
        Calendar secondCalendar = Calendar.getInstance();
        secondCalendar.setTimeInMillis(System.currentTimeMillis());
        int day = secondCalendar.get(Calendar.DAY_OF_YEAR) - firstCalendar.get(Calendar.DAY_OF_YEAR);
        int firstYear = firstCalendar.get(Calendar.YEAR);
        int secondYear = secondCalendar.get(Calendar.YEAR);
        // Across one year boundary, the earlier year's length is added. A time on day 364 of a
        // 365-day year, seen on day 2, gives 2 - 364 + 365 = 3, so bucket 2; anything two or more
        // years back returns 3 at once.
        if (firstYear != secondYear) {
            if (firstYear == secondYear - 1) {
                day = day + firstCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            } else {
                return 3;
            }
        }
        // A zero or negative difference, which includes times later than now, falls into the today
        // bucket.
        if (day <= 0) {
            return 1;
        } else if (day < 7) {
            return 2;
        } else {
            return 3;
        }
    }

    public void setClickListener(HistoryItemListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Unlike the collection list, any switch of edit mode, on or off, drops the selection.
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
        deleteList.clear();
        notifyDataSetChanged();
    }

    /**
     * Selecting all skips header rows, so only content positions are stored; with 2 headers among
     * 5 rows the reported count is 3.
     */
    public void setFull(boolean full) {
        if (full) {
            deleteList.clear();
            for (int i = 0; i < dataList.size(); i++) {
                if (!dataList.get(i).getIs_title()) {
                    deleteList.add(i);
                }
            }
        } else {
            deleteList.clear();
        }
        if (clickListener != null) {
            clickListener.onSelectSizeChange(deleteList.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is selected; otherwise footprint ids joined by commas in the set's
     * iteration order, which need not match row order.
     */
    public String getSelectIdString() {
        if (deleteList.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Integer key : deleteList) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            if (!dataList.get(key).getIs_title()) {
                builder.append(dataList.get(key).getFootprint_id());
            }
        }
        return builder.toString();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // View type 1 comes from getItemViewType for header items and gets the title layout; any
        // other type gets the content layout.
        if (i == 1) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_history_title_item, viewGroup, false);
            return new HistoryTitleViewHolder(v);
        }
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_history_content_item, viewGroup, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof HistoryViewHolder) {
            // A content holder bound to a header item is left unchanged.
            if (dataList.get(i).getIs_title()) {
                return;
            }
            HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
            holder.item_text.setText(dataList.get(i).getTitle());

            //图片加载
            RequestBuilder<Drawable> builder;
            // A null or empty picture path shows the default drawable; a path containing "http" is
            // used as is, and any other path is prefixed with TMServerConfig.BASE_URL.
            if(dataList.get(i).getPic()!=null&&!TextUtils.isEmpty(dataList.get(i).getPic())) {
                if(dataList.get(i).getPic().contains("http")){
                    builder=Glide.with(mContext).load(dataList.get(i).getPic());
                }else{
                    builder=Glide.with(mContext).load(TMServerConfig.BASE_URL+dataList.get(i).getPic());
                }
            }else{
                builder=Glide.with(mContext).load(R.drawable.collection_default);
            }

            builder.apply(requestOptions)
                    .into(holder.img_icon);
            if (isEdit) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                if (deleteList.contains(i)) {
                    holder.selectIcon.setImageResource(R.drawable.icon_select);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.icon_unselect);
                }
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            // Captures the bind-time position i. In edit mode a click toggles i in the selection,
            // redraws that row and reports the count; otherwise the item goes to
            // onHistoryItemClick.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isEdit) {
                        if (deleteList.contains(i)) {
                            deleteList.remove(i);
                        } else {
                            deleteList.add(i);
                        }
                        notifyItemChanged(i);
                        if (clickListener != null) {
                            clickListener.onSelectSizeChange(deleteList.size());
                        }
                    } else {
                        if (clickListener != null) {
                            clickListener.onHistoryItemClick(dataList.get(i));
                        }
                    }
                }
            });
        }
        if (viewHolder instanceof HistoryTitleViewHolder) {
            HistoryTitleViewHolder holder = (HistoryTitleViewHolder) viewHolder;
            // Header rows show the label that setData stored in title_big.
            holder.title.setText(dataList.get(i).getTitle_big());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks a header row and 2 a content row; onCreateViewHolder relies on these values.
        return dataList.get(position).getIs_title() ? 1 : 2;
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView item_text;
        ImageView selectIcon;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            item_text = itemView.findViewById(R.id.txt_content);
            img_icon=itemView.findViewById(R.id.img_icon);
            selectIcon = itemView.findViewById(R.id.select_image_icon);
        }
    }

    class HistoryTitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public HistoryTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.history_title);
        }
    }

    public interface HistoryItemListener {
        void onHistoryItemClick(UcHistoryListData data);

        void onSelectSizeChange(int size);
    }
}
