/*
 * Reads a response body once as a string and parses it twice: first into Check to inspect the
 * server code, then into the endpoint's declared type. A code of 500 is raised as a DataException
 * that carries the message and the raw JSON.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class SGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    SGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        // A ResponseBody can be consumed only once, so the text is kept in a local variable to
        // allow both parses.
        String json = value.string();
        Check check = null;
        // A body that does not fit Check, such as the JSON array returned for getPersonality,
        // throws here. The error is only printed, so check stays null and parsing continues.
        try {
            check = gson.fromJson(json, Check.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            throw new DataException(999, "json is null", null);
        }
        // The message gets a leading space. For example, {"code":500,"msg":"busy"} becomes
        // DataException(500, " busy", json), and NetDataUtil.getMessage then shows " busy".
        if (check != null && check.code == 500) {
            throw new DataException(check.code, " " + check.msg, json);
        }

        try {
            return adapter.fromJson(json);
        } finally {
            value.close();
        }
    }
}
