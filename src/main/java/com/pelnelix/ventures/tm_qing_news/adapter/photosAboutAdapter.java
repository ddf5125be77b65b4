/*
 * Lists related articles as image-and-title rows, and a tap on a row opens that article through
 * NavigateUtils. The articles are copied once in the constructor and never replaced. Each bind
 * chooses an image URL, loads it with Glide and stores the article in the holder for the click
 * handler.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class photosAboutAdapter extends RecyclerView.Adapter<photosAboutAdapter.ViewHolder>
{
    private List<Information> items = new ArrayList<>();

    public photosAboutAdapter(List<Information> informationList) {
        // Null or empty input leaves the list empty, so getItemCount returns 0.
        if (informationList == null || informationList.isEmpty()) {
            return;
        }
        items.addAll(informationList);
    }

    @Override
    public photosAboutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tm_qing_news_photos_about_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Information item = items.get(position);
        holder.item = item;

        String imageUrl = null;
        // A non-empty thumbnail is used first. Otherwise the first entry of informationImg is
        // used, so "a.jpg,b.jpg" gives "a.jpg". If both are empty, the URL stays null and the same
        // placeholder drawable serves as the error image.
        if (TextUtils.isEmpty(item.thumbnail)) {
            // fall back to the first of the comma-separated images
            if (!TextUtils.isEmpty(item.informationImg)) {
                imageUrl = item.informationImg.split(",")[0];
            }
        } else {
            imageUrl = item.thumbnail;
        }

        GlideApp.with(holder.imv)
                .load(imageUrl)
                .placeholder(R.mipmap.tm_qing_news_placeholder)
                .error(R.mipmap.tm_qing_news_placeholder)
                .into(holder.imv);

        holder.tvTitle.setText(item.informationTitle);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        Information item;
        ImageView imv;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            imv = itemView.findViewById(R.id.imv);
            tvTitle = itemView.findViewById(R.id.title);

            // The lambda reads item at tap time, so it opens the article most recently bound to
            // this row.
            itemView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), item));
        }
    }
}
