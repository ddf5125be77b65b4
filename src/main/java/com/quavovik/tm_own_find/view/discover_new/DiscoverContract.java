package com.quavovik.tm_own_find.view.discover_new;

import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelItem;

public interface DiscoverContract {

    interface DiscoverItemClickListener {
        void onItemClick(DiscoverModelItem item);
    }
}
