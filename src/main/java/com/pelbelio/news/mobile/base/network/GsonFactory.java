package com.pelbelio.news.mobile.base.network;

import android.graphics.drawable.Drawable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 *
 * Gson
 * Volatile double-lock
 */
public class GsonFactory {

    private static volatile Gson INSTANCE;

    public static Gson getInstance() {
        if (INSTANCE == null) {
            synchronized (GsonFactory.class) {
                if (INSTANCE == null) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.setExclusionStrategies(new ExclusionStrategy() {

                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return (f.getDeclaringClass().equals(Drawable.class));
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    });
                    builder.setDateFormat("yyyy-MM-dd HH:mm");
                    INSTANCE = builder.create();
                }
            }
        }
        return INSTANCE;
    }

    private GsonFactory(){

    }
}
