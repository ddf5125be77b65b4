/*
 * Holds two VideoCategory lists: the user's own channels and the recommended ones.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import java.util.List;

/**
 * 频道数据封装
 */

public class ChannelWarp {
    public List<VideoCategory> myChannel;
    public List<VideoCategory> recommendChannel;
}
