package com.pelnelix.ventures.tm_discover.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.ventures.tm_discover.pojo.Plates;
import com.pelnelix.ventures.tools.TMSharedP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The services used last, newest first, kept in the preferences. */
public class HistoryManger {

    private static final String SP = "tm_discover_history";
    private static final String KEY = "services";
    private static final int MAX = 4;

    private static HistoryManger instance;

    private final List<Plates.Service> cache = new ArrayList<>();
    private boolean loaded;

    public static synchronized HistoryManger getInstance() {
        if (instance == null)
            instance = new HistoryManger();
        return instance;
    }

    public List<Plates.Service> getCache() {
        return cache;
    }

    /** The records, read from the preferences the first time. */
    public List<Plates.Service> getCache(Context context) {
        if (!loaded) {
            Gson gson = new Gson();
            String json = TMSharedP.getString(context, SP, KEY);
            if (!TextUtils.isEmpty(json))
                cache.addAll(gson.fromJson(json, new TypeToken<List<Plates.Service>>() {}.getType()));
            loaded = true;
        }
        return cache;
    }

    public void add(Context context, Plates.Service service) {
        Gson gson = new Gson();
        getCache(context);
        Plates.Service record = gson.fromJson(gson.toJson(service), Plates.Service.class);
        record.isLoc = true;
        for (Iterator<Plates.Service> it = cache.iterator(); it.hasNext(); ) {
            Plates.Service old = it.next();
            if (old.serviceId == service.serviceId) {
                record = old; // the row the list shows, which the clear button takes out
                it.remove();
            }
        }
        cache.add(0, record);
        while (cache.size() > MAX)
            cache.remove(MAX);
        TMSharedP.putString(context, SP, KEY, gson.toJson(cache));
    }

    public void clearHistory(Context context) {
        cache.clear();
        loaded = true;
        TMSharedP.putString(context, SP, KEY, "");
    }

    public void destroy() {
        synchronized (HistoryManger.class) {
            if (instance == this)
                instance = null;
        }
    }
}
