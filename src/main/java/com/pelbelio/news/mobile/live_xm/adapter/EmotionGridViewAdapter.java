package com.pelbelio.news.mobile.live_xm.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** 一页表情，最后一格为删除键 */
public class EmotionGridViewAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<String> names;
    private final int itemWidth;

    public EmotionGridViewAdapter(Activity activity, List<String> names, int itemWidth) {
        this.activity = activity;
        this.names = names;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return names.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return position < names.size() ? names.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        tv.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        tv.setGravity(Gravity.CENTER);
        tv.setText(position < names.size() ? names.get(position) : "⌫");
        return tv;
    }
}
