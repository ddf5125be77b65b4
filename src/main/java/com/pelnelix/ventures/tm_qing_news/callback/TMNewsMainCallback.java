/*
 * Callback that scrolls to the item at an index, optionally forced.
 */
package com.pelnelix.ventures.tm_qing_news.callback;

public interface TMNewsMainCallback {

    void scrollItem(int index, boolean force);

}
