/*
 * Holder for flash news rows; it adds nothing to the shared binding.
 */
package com.pelbelio.news.mobile.base.uicore.adapter.viewholder;

import android.view.View;

public class FlashNewsHolder extends BaseNewsItemHolder {
    public FlashNewsHolder(View view) {
        super(view);
    }
}
