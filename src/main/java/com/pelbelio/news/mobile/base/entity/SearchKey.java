/*
 * Holds a list of search keywords and converts it to and from JSON through the mapper returned by
 * JacksonFactory.getInstance.
 */
package com.pelbelio.news.mobile.base.entity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.pelbelio.news.mobile.base.network.JacksonFactory;

import java.io.IOException;
import java.util.List;

public class SearchKey {


    /**
     * keyList : ["哈哈哈勒阿贝斯哈惹塞啪啪耳机俺哦i哦哦服哦哦诶服哦诶哦哦哦額耳机二格","图图为","JJHH","勒阿贝斯哈惹但核反应赫尔好人你二哈恩呃呃呃呃勒","哈哈哈哈哈咔咔咔咔哈哈哈哈","哈哈哈勒阿贝斯哈惹"]
     */

    public List<String> keyList;

    public static String convertString(SearchKey keys) {

        try {
            return JacksonFactory.getInstance().writeValueAsString(keys);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // A serialization failure is printed and reported as null rather than thrown.
        return null;
    }

    public static SearchKey convert2bean(String response) {
        try {
            return JacksonFactory.getInstance().readValue(response, SearchKey.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Malformed or unreadable JSON yields null, so callers must check the result before
        // reading keyList.
        return null;
    }
}
