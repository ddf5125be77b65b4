/*
 * Lazily creates one shared default ObjectMapper under double-checked locking. Unlike the Retrofit
 * managers' mappers, it keeps Jackson's default of failing on unknown properties.
 */
package com.pelbelio.news.mobile.base.network;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Jackson ObjectMapper 单例
 */

public class JacksonFactory {

    private static volatile ObjectMapper INSTANCE;

    public static ObjectMapper getInstance() {
        if (INSTANCE == null) {
            synchronized (JacksonFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ObjectMapper();
                }
            }
        }
        return INSTANCE;
    }

    private JacksonFactory(){

    }
}
