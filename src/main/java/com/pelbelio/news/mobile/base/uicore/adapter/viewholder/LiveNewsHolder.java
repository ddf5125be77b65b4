/*
 * Holder for live rows, using only the shared lookups and binding.
 */
package com.pelbelio.news.mobile.base.uicore.adapter.viewholder;

import android.view.View;

public class LiveNewsHolder extends BaseNewsItemHolder {
    public LiveNewsHolder(View view) {
        super(view);
    }
}
