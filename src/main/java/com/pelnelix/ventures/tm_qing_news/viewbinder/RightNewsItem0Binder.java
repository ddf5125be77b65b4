/*
 * Adds nothing to NewsItem0Binder, so it binds exactly as its parent does.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

public class RightNewsItem0Binder extends NewsItem0Binder {
}
