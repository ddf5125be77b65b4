package com.quavovik.tm_own_find.Listener;

public interface OnItemClickListener {
    void OnItemClick(int position);
}
