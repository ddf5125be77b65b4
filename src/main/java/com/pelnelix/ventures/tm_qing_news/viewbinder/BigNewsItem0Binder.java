/*
 * Adds nothing to NewsItem0Binder; it binds exactly as its parent does.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

public class BigNewsItem0Binder extends NewsItem0Binder {

}
