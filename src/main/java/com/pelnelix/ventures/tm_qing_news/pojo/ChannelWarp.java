/*
 * Plain holder pairing two Category lists, myChannel and recommendChannel, with no JSON mapping of
 * its own.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import java.util.List;

public class ChannelWarp {
    public List<PCategory.Category> myChannel;
    public List<PCategory.Category> recommendChannel;
}
