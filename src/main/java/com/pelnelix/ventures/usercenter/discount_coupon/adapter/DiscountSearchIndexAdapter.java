/*
 * Shows search suggestion strings in a RecyclerView and passes the tapped string to an optional
 * listener. setData replaces the adapter's own copy of the strings and rebinds every row; each
 * bound row shows one string and gets a click handler for it.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.usercenter.R;

import java.util.ArrayList;
import java.util.List;

public class DiscountSearchIndexAdapter extends RecyclerView.Adapter<DiscountSearchIndexAdapter.SearchIndexViewHolder> {

    private Context mContext;
    /**
     * Filled only by setData. The adapter keeps its own copy, so the caller's list can change
     * without affecting the rows shown.
     */
    private List<String> titleList = new ArrayList<>();
    private SearchIndexClickListener listener;

    public DiscountSearchIndexAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Passing null removes the listener, and taps then do nothing.
     */
    public void setListener(SearchIndexClickListener listener) {
        this.listener = listener;
    }

    /**
     * data must not be null, because addAll is called on it directly.
     */
    public void setData(List<String> data) {
        titleList.clear();
        titleList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public SearchIndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_discount_search_index_item, parent, false);
        return new SearchIndexViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchIndexViewHolder holder, int position) {
        holder.title.setText(titleList.get(position));
        // The handler is replaced on every bind, so a reused holder reports its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The string is read when the tap happens, using the position given at bind
                    // time. setData rebinds all rows, so positions match the new list after each
                    // replacement.
                    listener.onSearchIndexClick(titleList.get(position));
                }
            }
        });
    }

    /**
     * Looks up the text view once when the row is inflated.
     */
    class SearchIndexViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public SearchIndexViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.discount_search_tv);
        }
    }


    public interface SearchIndexClickListener {
        void onSearchIndexClick(String searchTitle);
    }
}
