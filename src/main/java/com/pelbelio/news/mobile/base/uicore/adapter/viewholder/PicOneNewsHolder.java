/*
 * Holder for single-picture rows; it adds nothing to the shared binding.
 */
package com.pelbelio.news.mobile.base.uicore.adapter.viewholder;

import android.view.View;

public class PicOneNewsHolder extends BaseNewsItemHolder {
    public PicOneNewsHolder(View view) {
        super(view);
    }
}
