package com.bravanex.android.banner;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner 的数据适配器: 子类只需给出每一项的 View. 循环模式下页数放大, 位置按项数取模.
 */
public abstract class Adapter<T> extends PagerAdapter {
    static final int CYCLES = 1000;
    private final List<T> items = new ArrayList<>();
    boolean cyclic;

    @NonNull
    public abstract View getItemView(@NonNull ViewGroup container, @NonNull T item, int position);

    public List<T> getItems() {
        return items;
    }

    public void setData(List<T> data) {
        items.clear();
        if (data != null) items.addAll(data);
    }

    /** 实际项数 */
    int realCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        int n = items.size();
        return cyclic && n > 1 ? n * CYCLES : n;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int real = position % items.size();
        View view = getItemView(container, items.get(real), real);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
