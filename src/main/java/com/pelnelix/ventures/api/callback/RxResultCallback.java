package com.pelnelix.ventures.api.callback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

/**
 * Maps the whole response ({code, msg, data}) onto T.
 */
public abstract class RxResultCallback<T> extends RxGenericsCallback<T, ResponseBody> {

    @Override
    public T transform(String responseString, Class genericClass) throws ClassCastException {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(responseString, JsonObject.class);
        if (json != null && json.has("code"))
            code = json.get("code").getAsInt();
        if (json != null && json.has("msg") && !json.get("msg").isJsonNull())
            msg = json.get("msg").getAsString();
        dataResponse = json == null ? null : (T) gson.fromJson(json, genericClass);
        return dataResponse;
    }
}
