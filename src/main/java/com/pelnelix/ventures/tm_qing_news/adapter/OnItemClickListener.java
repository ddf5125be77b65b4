/*
 * Callback for a row click, giving the clicked view, its item and its position.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T t, int position);
}
