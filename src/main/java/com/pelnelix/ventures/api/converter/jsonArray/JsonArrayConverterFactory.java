package com.pelnelix.ventures.api.converter.jsonArray;

import org.json.JSONArray;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 转换：响应体解析为 org.json JSONArray
 */
public class JsonArrayConverterFactory extends Converter.Factory {

    public static JsonArrayConverterFactory create() {
        return new JsonArrayConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != JSONArray.class) return null;
        return (Converter<ResponseBody, JSONArray>) body -> {
            try {
                return new JSONArray(body.string());
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            } finally {
                body.close();
            }
        };
    }
}
