/*
 * Receives the current web page's info; null means none is stored.
 */
package com.pelnelix.ventures.tm_discover.web;

import android.support.annotation.Nullable;

public interface H5Callback {

    void updateJsInfo(@Nullable JSInfo jsInfo);
}
