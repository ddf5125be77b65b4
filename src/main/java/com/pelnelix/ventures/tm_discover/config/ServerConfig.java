package com.pelnelix.ventures.tm_discover.config;

/** The theme and user values the discover screens read: the news module's ServerConfig. */
public class ServerConfig extends com.pelnelix.ventures.tm_qing_news.config.ServerConfig {
}
