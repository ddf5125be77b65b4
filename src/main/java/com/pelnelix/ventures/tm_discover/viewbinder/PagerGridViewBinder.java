/*
 * Shows a Plates.Plate as a paged grid of its serviceLists, with a dot indicator that follows the
 * current page. The view holder builds everything once. It tints the dots with the theme color and
 * gives the RecyclerView a PagerGridLayoutManager and a snap helper. It then forwards the
 * manager's page-select callbacks to the MagicIndicator. Each bind passes the services to the
 * adapter and works out the page count again, and the dots show only when there is more than one
 * page.
 */
package com.pelnelix.ventures.tm_discover.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.adapter.PagerGridAdapter;
import com.pelnelix.ventures.tm_discover.common.CommonUtils;
import com.pelnelix.ventures.tm_discover.navigator.DotNavigator;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PagerGridViewBinder extends ItemViewBinder<Plates.Plate, PagerGridViewBinder.ViewHolder> {

    /**
     * row and columns go to every new ViewHolder, where they fix the grid shape, the page size row
     * * columns and the list height.
     */
    private int row;
    private int columns;

    public PagerGridViewBinder(int row, int columns) {
        this.row = row;
        this.columns = columns;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
        @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_pager_grid_layout, parent, false);
        return new ViewHolder(root, row, columns);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Plates.Plate item) {
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final DotNavigator navigator;
        private final PagerGridAdapter adapter;
        private final int itemsPerPage;

        ViewHolder(View itemView, int row, int columns) {
            super(itemView);
            // Must be positive, since bind divides by it to count pages.
            itemsPerPage = row * columns;

            Context context = itemView.getContext();
            int color = Color.parseColor(TMSharedPUtil.getTMThemeColor(itemView.getContext()));
            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
            MagicIndicator magicIndicator = itemView.findViewById(R.id.magic_indicator);

            navigator = new DotNavigator(itemView.getContext());
            navigator.setCircleColor(color);
            magicIndicator.setNavigator(navigator);

            PagerGridLayoutManager pagerGridLayoutManager =
                new PagerGridLayoutManager(row, columns, 1);

            recyclerView.setLayoutManager(pagerGridLayoutManager);
            new PagerGridSnapHelper().attachToRecyclerView(recyclerView);
            // Page size changes are ignored because bind sets the dot count from the data. Only
            // page selection moves the indicator.
            pagerGridLayoutManager.setPageListener(
                new PagerGridLayoutManager.PageListener() {
                    @Override
                    public void onPageSizeChanged(int pageSize) {
                    }

                    @Override
                    public void onPageSelect(int pageIndex) {
                        magicIndicator.onPageSelected(pageIndex);
                    }
                });

            adapter = new PagerGridAdapter();
            recyclerView.setAdapter(adapter);
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // One row gets 120dp and two or more rows get 200dp, converted to pixels by dip2px.
            layoutParams.height = CommonUtils.dip2px(context, row <= 1 ? 120f : 200f);
            recyclerView.setLayoutParams(layoutParams);
        }

        private void bind(Plates.Plate plate) {
            // When serviceLists is null nothing is touched, so a recycled holder keeps its earlier
            // adapter data and dot state.
            if (plate.serviceLists != null) {
                adapter.setDatas(plate.serviceLists);

                int num = 0;
                if (plate.serviceLists != null) {
                    num = plate.serviceLists.size();
                }

                // page count, rounded up for pages of row * columns items
                num += itemsPerPage - 1;
                int size = num / itemsPerPage;
                if (size > 1) {
                    navigator.setVisibility(View.VISIBLE);
                    navigator.setCircleCount(size);
                    // The holder may be recycled from another plate, so the indicator is reset to
                    // the first dot.
                    navigator.onPageSelected(0);
                } else {
                    // With zero or one page the dots take no space at all.
                    navigator.setVisibility(View.GONE);
                }
            }
        }
    }
}
