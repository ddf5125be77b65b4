package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;

import com.google.gson.Gson;
import com.pelbelio.news.mobile.live_xm.pojo.ChannelWarp;
import com.pelbelio.news.mobile.live_xm.pojo.VideoCategory;
import com.pelnelix.ventures.tools.TMSharedP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频频道：全部频道由接口保存，我的频道由频道管理保存；两者按 plate_id 对应
 */
public class ChannelUtils {
    private static final String SP_NAME = "live_xm_channel";
    private static final String MY_CHANNEL = "my_channel";
    private static final String ALL_CHANNEL = "all_channel";
    private static final int SHOW_NUM = 8;

    public static void saveAllChannel(Context context, List<VideoCategory> channelList) {
        TMSharedP.putString(context, SP_NAME, ALL_CHANNEL, new Gson().toJson(channelList));
    }

    public static void saveMyChannel(Context context, List<VideoCategory> channelList) {
        TMSharedP.putString(context, SP_NAME, MY_CHANNEL, new Gson().toJson(channelList));
    }

    public static ChannelWarp getChannelWarp(Context context) {
        ChannelWarp warp = new ChannelWarp();
        warp.myChannel = new ArrayList<>();
        warp.recommendChannel = new ArrayList<>();
        Gson gson = new Gson();
        VideoCategory[] all = gson.fromJson(TMSharedP.getString(context, SP_NAME, ALL_CHANNEL), VideoCategory[].class);
        if (all == null) return warp;
        Map<Integer, VideoCategory> byId = new LinkedHashMap<>();
        for (VideoCategory c : all) byId.put(c.getPlate_id(), c);
        VideoCategory[] mine = gson.fromJson(TMSharedP.getString(context, SP_NAME, MY_CHANNEL), VideoCategory[].class);
        if (mine != null)
            for (VideoCategory m : mine) {
                VideoCategory c = byId.remove(m.getPlate_id());
                if (c != null) warp.myChannel.add(c);
            }
        if (warp.myChannel.isEmpty()) {
            List<VideoCategory> list = Arrays.asList(all);
            warp.myChannel.addAll(list.subList(0, Math.min(SHOW_NUM, list.size())));
            for (VideoCategory c : warp.myChannel) byId.remove(c.getPlate_id());
        }
        warp.recommendChannel.addAll(byId.values());
        return warp;
    }
}
