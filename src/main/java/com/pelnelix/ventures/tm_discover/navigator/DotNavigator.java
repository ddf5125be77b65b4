package com.pelnelix.ventures.tm_discover.navigator;

import android.content.Context;

/** The page dots of a service grid: the news module's DotNavigator. */
public class DotNavigator extends com.pelnelix.ventures.tm_qing_news.navigator.DotNavigator {

    public DotNavigator(Context context) {
        super(context);
    }
}
