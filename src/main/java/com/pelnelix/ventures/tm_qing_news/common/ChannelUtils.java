/*
 * Saves the full channel list and the user's chosen channels as JSON in shared preferences and
 * splits them into chosen and recommended lists. getChannelWarp rebuilds the chosen list from the
 * saved plateIds against the current full list. If there is no usable choice, it falls back to the
 * first SHOW_NUM channels, and it recommends every remaining channel in full-list order.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.pelnelix.ventures.tm_qing_news.pojo.ChannelWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;
import com.pelnelix.ventures.tools.TMSharedP;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelUtils {

    private static final String SP_NAME = "tm_qing_news_channel";
    private static final String MY_CHANNEL = "my_channel";
    private static final String ALL_CHANNEL = "all_channel";

    /**
     * This many channels are chosen when the user has no saved choice.
     */
    private static final int SHOW_NUM = 8;

    public static void saveAllChannel(Context context, List<PCategory.Category> channelList) {
        Gson gson = new Gson();
        String data = gson.toJson(channelList);
        TMSharedP.putString(context, SP_NAME, ALL_CHANNEL, data);
    }

    /**
     * Nothing is written until the returned Observable is subscribed; it then emits true and does
     * not complete.
     */
    public static Observable<Boolean> saveMyChannel(Context context, List<PCategory.Category> channelList) {
        return Observable.create(emitter -> {
            Gson gson = new Gson();
            String data = gson.toJson(channelList);
            TMSharedP.putString(context, SP_NAME, MY_CHANNEL, data);
            emitter.onNext(true);
        });
    }

    public static ChannelWarp getChannelWarp(Context context) {
        ChannelWarp channelWarp = new ChannelWarp();
        String allChannel = TMSharedP.getString(context, SP_NAME, ALL_CHANNEL);
        String myChannel = TMSharedP.getString(context, SP_NAME, MY_CHANNEL);
        try {
            Gson gson = new Gson();
            PCategory.Category[] allCategory = gson.fromJson(allChannel, PCategory.Category[].class);
            // With no parsable full list, the wrapper is returned with its lists left as
            // ChannelWarp sets them.
            if (allCategory == null) {
                Logger.e("getWrapChannel, all channel error");
                return channelWarp;
            }

            PCategory.Category[] myCategory = gson.fromJson(myChannel, PCategory.Category[].class);
            // With no saved choice, 12 channels give the first 8 as chosen and the other 4 as
            // recommended; 5 channels are all chosen and none are recommended.
            if (myCategory == null) {
                channelWarp.myChannel = new ArrayList<>();
                channelWarp.recommendChannel = new ArrayList<>();
                List<PCategory.Category> list = Arrays.asList(allCategory);
                if (list.size() <= SHOW_NUM) {
                    channelWarp.myChannel.addAll(list);
                } else {
                    channelWarp.myChannel.addAll(list.subList(0, SHOW_NUM));
                    channelWarp.recommendChannel.addAll(list.subList(SHOW_NUM, list.size()));
                }

                return channelWarp;
            }

            List<PCategory.Category> my = new ArrayList<>();
            SparseArray<PCategory.Category> array = new SparseArray<>();
            // The map is keyed by plateId, so when two channels share a plateId the later one is
            // kept.
            for (PCategory.Category category : allCategory) {
                array.put(category.plateId, category);
            }

            // Keeps the saved order but takes each entry from the full list, so saved channels no
            // longer offered are dropped and the rest carry current data.
            for (PCategory.Category m : myCategory) {
                PCategory.Category category = array.get(m.plateId);
                if (category != null) {
                    my.add(category);
                }
            }

            // If none of the saved channels still exist, the first SHOW_NUM channels are used, as
            // when there is no saved choice.
            if (my.isEmpty()) {
                if (allCategory.length <= SHOW_NUM) {
                    my.addAll(Arrays.asList(allCategory));
                } else {
                    my.addAll(Arrays.asList(allCategory).subList(0, SHOW_NUM));
                }
            }

            List<PCategory.Category> category = new ArrayList<>();
            SparseArray<PCategory.Category> array_1 = new SparseArray<>();
            for (PCategory.Category m : my) {
                array_1.put(m.plateId, m);
            }

            // Recommended channels are those in the full list whose plateId is not chosen, kept in
            // full-list order.
            for (PCategory.Category c : allCategory) {
                PCategory.Category m = array_1.get(c.plateId);
                if (m == null) {
                    category.add(c);
                }
            }

            channelWarp.myChannel = my;
            channelWarp.recommendChannel = category;

        } catch (Exception e) {
            // The merged lists are only assigned after the merge completes, so a failure during it
            // returns the wrapper without them.
            e.printStackTrace();
        }

        return channelWarp;
    }

}
