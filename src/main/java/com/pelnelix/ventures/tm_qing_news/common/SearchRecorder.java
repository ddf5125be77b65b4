package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnelix.ventures.tools.TMSharedP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

/** The search history: newest keyword first, no repeats, kept in SharedPreferences. */
public class SearchRecorder {
    private static final String SP_NAME = "tm_qing_news_search";
    private static final String RECORD = "record";
    private static final int MAX = 12;
    private static final SearchRecorder INSTANCE = new SearchRecorder();
    private final List<String> cache = new ArrayList<>();

    public static SearchRecorder getInstance() {
        return INSTANCE;
    }

    public Observable<List<String>> loadRecord(Context context) {
        return Observable.fromCallable(() -> {
            String[] saved = new Gson().fromJson(TMSharedP.getString(context, SP_NAME, RECORD), String[].class);
            synchronized (cache) {
                cache.clear();
                if (saved != null) cache.addAll(Arrays.asList(saved));
                return new ArrayList<>(cache);
            }
        });
    }

    public void add2Cache(String keyword) {
        synchronized (cache) {
            cache.remove(keyword);
            cache.add(0, keyword);
            while (cache.size() > MAX) cache.remove(cache.size() - 1);
        }
    }

    public void save(Context context) {
        TMSharedP.putString(context, SP_NAME, RECORD, new Gson().toJson(getCache()));
    }

    public void clear(Context context) {
        synchronized (cache) {
            cache.clear();
        }
        save(context);
    }

    public List<String> getCache() {
        synchronized (cache) {
            return new ArrayList<>(cache);
        }
    }
}
