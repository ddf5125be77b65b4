/*
 * Lists collected articles or videos with a rounded thumbnail and title, and offers a multi-select
 * edit mode for batch deletion. setData replaces the items and the type that decides whether the
 * play icon shows. setEdit switches edit mode, setFull selects all rows or none, and
 * getSelectIdString turns the selection into a comma-joined id string. The selection is held as
 * row positions, and its count is reported to the CollectionItemListener whenever a click or
 * setFull changes it; outside edit mode a row click hands that row's data to the listener instead.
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
import com.pelnelix.ventures.usercenter.server.bean.UcCollectionListData;
import com.pelnelix.ventures.usercenter.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder> {
    private Context mContext;
    /**
     * Glide options built once and shared by every row: a default image while loading and on
     * failure, plus a GlideRoundTransform created with 5.
     */
    private RequestOptions requestOptions;

    public CollectionAdapter(Context mContext) {
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.collection_default)
                .error(R.drawable.collection_default)
                .transform(new GlideRoundTransform(this.mContext,5));
        this.mContext = mContext;
    }
    private List<UcCollectionListData> dataList = new ArrayList<>();
    /**
     * Holds positions of selected rows, not ids; it is cleared whenever the items are replaced, so
     * old positions never point into new data.
     */
    private Set<Integer> deleteList = new HashSet<>();
    private CollectionItemListener clickListener;
    private int type = 1;
    private boolean isEdit = false;

    /**
     * Copies the list into the adapter's own list, so the caller may reuse its list afterwards;
     * type 1 hides the play icon and 2 shows it.
     */
    public void setData(List<UcCollectionListData> list, int type) {
        deleteList.clear();
        dataList.clear();
        dataList.addAll(list);
        this.type = type;
        notifyDataSetChanged();
    }

    public void setClickListener(CollectionItemListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Leaving edit mode drops the selection, while entering it keeps any earlier one; both cases
     * redraw every row so the select icons appear or hide.
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
        if (!isEdit) {
            deleteList.clear();
        }
        notifyDataSetChanged();
    }

    public void setFull(boolean full) {
        if (full) {
            deleteList.clear();
            for (int i = 0; i < dataList.size(); i++) {
                deleteList.add(i);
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
     * Returns null, not an empty string, when nothing is selected. Ids follow the set's iteration
     * order, which need not match row order; selecting rows whose star ids are 7 and 9 yields a
     * string such as "7,9".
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
            builder.append(dataList.get(key).getStar_id());
        }
        return builder.toString();
    }

    @NonNull
    @Override
    public CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_uc_collection_article_item, viewGroup, false);
        return new CollectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CollectionViewHolder holder, final int position) {
        holder.item_text.setText(dataList.get(position).getTitle());

        //图片加载
        RequestBuilder<Drawable> builder;
        // A null or empty picture path falls back to the default drawable. A path containing
        // "http" is loaded as is, and any other path is appended to TMServerConfig.BASE_URL, so
        // "img/a.png" becomes BASE_URL followed by "img/a.png".
        if(dataList.get(position).getPic()!=null&&!TextUtils.isEmpty(dataList.get(position).getPic())) {
            if(dataList.get(position).getPic().contains("http")){
                builder=Glide.with(mContext).load(dataList.get(position).getPic());
            }else{
                builder=Glide.with(mContext).load(TMServerConfig.BASE_URL+dataList.get(position).getPic());
            }
        }else{
            builder=Glide.with(mContext).load(R.drawable.collection_default);
        }

        builder.apply(requestOptions)
                .into(holder.img_icon);

        // Any type other than 1 or 2 leaves the play icon as the recycled holder last had it.
        switch (type)
        {
            case 1:
                //新闻
                holder.bofang.setVisibility(View.GONE);
                break;
            case 2:
                //视频
                holder.bofang.setVisibility(View.VISIBLE);
                break;
        }
        if (isEdit) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (deleteList.contains(position)) {
                holder.selectIcon.setImageResource(R.drawable.icon_select);
            } else {
                holder.selectIcon.setImageResource(R.drawable.icon_unselect);
            }
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        // Uses the position captured at bind time. In edit mode a click toggles that position in
        // the selection, redraws only that row and reports the new count.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEdit) {
                    if (deleteList.contains(position)) {
                        deleteList.remove(position);
                    } else {
                        deleteList.add(position);
                    }
                    notifyItemChanged(position);
                    if (clickListener != null) {
                        clickListener.onSelectSizeChange(deleteList.size());
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.onCollectionItemClick(dataList.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class CollectionViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView item_text;

        ImageView bofang;
        ImageView selectIcon;

        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            item_text = itemView.findViewById(R.id.txt_content);
            img_icon=itemView.findViewById(R.id.img_icon);
            bofang=itemView.findViewById(R.id.bofang);
            selectIcon = itemView.findViewById(R.id.select_image_icon);
        }
    }

    public interface CollectionItemListener {
        void onCollectionItemClick(UcCollectionListData data);

        void onSelectSizeChange(int size);
    }
}
