/*
 * Lists service entries, each with a name and an icon loaded through Glide, and passes the tapped
 * entry to NavigateUtils.navigate. resetData swaps in a copy of the new entries. onBindViewHolder
 * stores each entry on its holder, and that stored entry is what the click handler reads.
 */
package com.pelnelix.ventures.tm_discover.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import java.util.ArrayList;
import java.util.List;

public class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.ViewHolder> {


    private List<Plates.Service> _serviceLists = new ArrayList<>();

    /**
     * 重新设置mdata
     *
     * @param serviceLists list
     */

    public void resetData(List<Plates.Service> serviceLists) {
        _serviceLists.clear();
        // Null or empty input leaves the list empty. The contents are copied, so later changes to
        // the caller's list are not seen here.
        if (serviceLists != null && !serviceLists.isEmpty()) {
            _serviceLists.addAll(serviceLists);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_discover_sub_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Plates.Service serviceLists = _serviceLists.get(position);
        // Kept on the holder so the click listener set in the constructor navigates with the entry
        // this row currently shows.
        holder.item = serviceLists;
        if (serviceLists != null) {
            holder._tvName.setText(serviceLists.serviceName);
            GlideApp.with(holder.itemView).load(serviceLists.img).into(holder._imvIcon);

        } else {
            holder._tvName.setText(null);
            holder._imvIcon.setImageBitmap(null);
        }

    }

    @Override
    public int getItemCount() {
        return _serviceLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private Plates.Service item;
        private TextView _tvName;
        private ImageView _imvIcon;

        ViewHolder(View itemView) {
            super(itemView);
            // item is read when the tap happens, not when the listener is created, so it follows
            // every rebind of this holder.
            itemView.setOnClickListener(v ->
                    NavigateUtils.navigate(itemView.getContext(), item)
            );
            _tvName = itemView.findViewById(R.id.tv_name);
            _imvIcon = itemView.findViewById(R.id.imv);
        }
    }


}
