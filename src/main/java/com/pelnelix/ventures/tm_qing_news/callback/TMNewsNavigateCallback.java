/*
 * Callback through which the end of a navigation is reported.
 */
package com.pelnelix.ventures.tm_qing_news.callback;

public interface TMNewsNavigateCallback {

    void finishNavigate();

}
