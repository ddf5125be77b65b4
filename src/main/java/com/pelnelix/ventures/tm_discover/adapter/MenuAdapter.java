/*
 * Shows a list of text menu entries in which one position, held in _selectedPosition, is
 * highlighted with the theme color and a tinted background. resetData replaces the entries, moves
 * the highlight back to the first row and reports it through OnMenuSelectedChangeListener. A tap
 * on another row rebinds both affected rows and reports the old and new positions. Each holder
 * remembers the position it was last bound to, so its click handler can compare that position with
 * the current selection.
 */
package com.pelnelix.ventures.tm_discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.config.ServerConfig;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {


    private List<String> _datas = new ArrayList<>();
    /**
     * Index of the highlighted row, starting at 0; onBindViewHolder and the click handler both
     * compare each holder's stored position against it.
     */
    private int _selectedPosition;

    /**
     * 重新设置mdata
     *
     * @param serviceLists list
     */

    public void resetData(List<String> serviceLists) {
        // The entries are copied rather than the caller's list being kept, and null or empty input
        // leaves the menu empty. The selection returns to the first row and the listener receives
        // (0, 0), so it can show that row's content.
        _datas.clear();
        if (serviceLists != null && !serviceLists.isEmpty()) {
            _datas.addAll(serviceLists);
        }
        _selectedPosition = 0;
        if (_onMenuSelectedChangeListener != null) {
            _onMenuSelectedChangeListener.onMenuSelectedChange(0, 0);
        }
    }

    public MenuAdapter(Context context) {
        // The theme color is read once here and tints the first layer of the menu background. If
        // the drawable is not a LayerDrawable, bg stays null and the selected row gets no
        // background.
        themeColor = ServerConfig.getThemeColor(context);
        Drawable drawable = ContextCompat.getDrawable(context,R.drawable.tm_discover_menu_bg);
        if (drawable instanceof LayerDrawable){
            bg = (LayerDrawable) drawable;
            bg.getDrawable(0).setTint(themeColor);
        }
    }
    private OnMenuSelectedChangeListener _onMenuSelectedChangeListener;


    public void setOnMenuSelectedChangeListener(OnMenuSelectedChangeListener onMenuSelectedChangeListener) {
        _onMenuSelectedChangeListener = onMenuSelectedChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_discover_menu_item, parent, false);
        return new ViewHolder(view);
    }

    private int themeColor;
    private LayerDrawable bg;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stored so the click handler in ViewHolder knows which row this view currently shows.
        holder._position = holder.getAdapterPosition();
        if (holder._position == _selectedPosition) {
            holder._tvMenu.setTextColor(themeColor);
            holder.itemView.setBackground(bg);
        } else {
            // Unselected rows get dark grey text and no background, which undoes the highlight a
            // recycled holder may still carry.
            holder._tvMenu.setTextColor(Color.rgb(51, 51, 51));
            holder.itemView.setBackground(null);
        }
        String serviceLists = _datas.get(position);
        holder._tvMenu.setText(serviceLists);
    }

    @Override
    public int getItemCount() {
        return _datas.size();
    }

    public interface OnMenuSelectedChangeListener {
        void onMenuSelectedChange(int oldPos, int newPos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private int _position;
        private TextView _tvMenu;

        ViewHolder(View itemView) {
            super(itemView);
            _tvMenu = (TextView) itemView;
            itemView.setOnClickListener(v -> {
                // A tap on the row that is already selected does nothing. For example, with row 0
                // selected and row 2 tapped, rows 0 and 2 are rebound to swap their styling, and
                // the listener receives (0, 2).
                if (_position == _selectedPosition) {
                    return;
                }
                MenuAdapter.this.notifyItemChanged(_selectedPosition);
                MenuAdapter.this.notifyItemChanged(_position);
                if (_onMenuSelectedChangeListener != null) {
                    int oldPosition = _selectedPosition;
                    _selectedPosition = _position;
                    _onMenuSelectedChangeListener.onMenuSelectedChange(oldPosition, _position);
                }
            });
        }
    }
}
