/*
 * Names two banner style constants, 1 and 2. The annotation is kept only in source, not in class
 * files.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StyleBanner {
    int STYLE_BANNER_NORMAL = 1;
    int STYLE_BANNER_BORDER = 2;
}
