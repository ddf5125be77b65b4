/*
 * Shows grouped discovery entries in one RecyclerView by flattening the groups into rows. Each
 * group yields a title row of type 1 followed by one content row of type 2 per item. For example,
 * groups of 2 and 1 items give five rows: T, C, C, T, C. setContent rebuilds this flat list and
 * refreshes the view. getItemViewType chooses the layout from a row's type, and onBindViewHolder
 * fills title or content views. Clicks on content rows are forwarded to an optional listener.
 */
package com.quavovik.tm_own_find.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.config.TMServerConfig;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.view.discover_new.DiscoverContract;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelItem;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelList;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy of the groups passed to setContent, kept apart from the caller's
     * list.
     */
    private List<DiscoverModelList> discoverModelLists;
    /**
     * The flattened rows actually displayed; its size and order define every adapter position.
     */
    private List<ContentItem> contentItems;
    private Context mContext;
    private DiscoverContract.DiscoverItemClickListener discoverItemClickListener;

    public void setDiscoverItemClickListener(DiscoverContract.DiscoverItemClickListener discoverItemClickListener) {
        this.discoverItemClickListener = discoverItemClickListener;
    }

    public ContentAdapter(Context context) {
        discoverModelLists = new ArrayList<>();
        contentItems = new ArrayList<>();
        mContext = context;
    }

    /**
     * The incoming groups are copied, so later changes to the caller's list show only after
     * another setContent call.
     */
    public void setContent(List<DiscoverModelList> modelLists) {
        discoverModelLists.clear();
        discoverModelLists.addAll(modelLists);
        init();
        notifyDataSetChanged();
    }

    /**
     * Must run after discoverModelLists is updated and before notifyDataSetChanged, or positions
     * would refer to stale rows.
     */
    private void init(){
        contentItems.clear();
        for(DiscoverModelList list: discoverModelLists){
            ContentItem titleItem = new ContentItem();
            titleItem.type = 1;
            titleItem.title = list.getModelTyeName();
            contentItems.add(titleItem);

            List<DiscoverModelItem> discoverModelItems = list.getDiscoverModelItems();
            for(DiscoverModelItem item: discoverModelItems){
                ContentItem contentItem = new ContentItem();
                contentItem.type = 2;
                contentItem.discoverModelItem = item;
                contentItems.add(contentItem);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Only type 2 gets the content layout; every other type falls back to the title layout.
        if(viewType == 2){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_discover_content_item,parent,false);
            holder = new ContentViewHolder(view);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_discover_title_item,parent,false);
            holder = new TitleViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return contentItems.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof ContentViewHolder){
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            viewHolder.title.setText(contentItems.get(position).discoverModelItem.getModelName());
            viewHolder.title.setTextColor(Color.BLACK);
            String url = contentItems.get(position).discoverModelItem.getImageUrl();
            // A URL containing "http" anywhere is used as is; otherwise it is treated as relative,
            // e.g. "/img/a.png" becomes BASE_URL + "/img/a.png".
            if(!url.contains("http")){
                url = TMServerConfig.BASE_URL + url;
            }
            Glide.with(mContext).load(url).into(viewHolder.image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(discoverItemClickListener != null){
                        // The row is looked up by the position captured at bind time.
                        discoverItemClickListener.onItemClick(contentItems.get(position).discoverModelItem);
                    }
                }
            });

            // Only the final row of the whole list shows lastView; every other row hides it, since
            // a recycled holder may still show it from an earlier bind.
            if(position == contentItems.size()-1){
                viewHolder.lastView.setVisibility(View.VISIBLE);
            }else {
                viewHolder.lastView.setVisibility(View.GONE);
            }
        }

        if(holder instanceof TitleViewHolder){
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.title.setText(contentItems.get(position).title);
            // The click listener is cleared because a recycled holder may still carry one from its
            // earlier use.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return contentItems.size();
    }

    class ContentViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        ImageView image;
        View lastView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.content_item_text);
            image = itemView.findViewById(R.id.content_item_image);
            lastView = itemView.findViewById(R.id.item_last_view);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder{

        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.content_title_text);
        }
    }

    /**
     * One flattened row. Title rows use only title, and content rows use only discoverModelItem.
     */
    private class ContentItem{
        int type;
        String title;
        /**
         * Title rows also get a new, empty DiscoverModelItem, so this field is never null.
         */
        DiscoverModelItem discoverModelItem = new DiscoverModelItem();
    }
}
