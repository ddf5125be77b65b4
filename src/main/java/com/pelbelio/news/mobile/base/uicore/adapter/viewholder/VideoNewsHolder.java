/*
 * Holder for video rows; it adds nothing to the shared binding.
 */
package com.pelbelio.news.mobile.base.uicore.adapter.viewholder;

import android.view.View;

public class VideoNewsHolder extends BaseNewsItemHolder {
    public VideoNewsHolder(View view) {
        super(view);
    }
}
