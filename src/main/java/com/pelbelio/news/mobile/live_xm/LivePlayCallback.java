/*
 * Callback through which an implementer receives a comment count to show.
 */
package com.pelbelio.news.mobile.live_xm;

public interface LivePlayCallback {
    void showCommentNum(int count);
}
