package com.pelnelix.ventures.tm_discover.common;

/** The requests a screen started, disposed together: the news module's Disposables. */
public class Disposables extends com.pelnelix.ventures.tm_qing_news.common.Disposables {
}
