/*
 * Receives page info reported by the web fragment; implementations must accept null.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.support.annotation.Nullable;

public interface H5Callback {
    void updateJsInfo(@Nullable JSInfo jsInfo);
}
