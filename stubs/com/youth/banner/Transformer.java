// Stand-in for youth Banner 1.4's Transformer: the page animations offered; here only the plain slide.
package com.youth.banner;

import android.support.v4.view.ViewPager;

public final class Transformer {
    public static final ViewPager.PageTransformer Default = (page, position) -> {
    };

    private Transformer() {
    }
}
