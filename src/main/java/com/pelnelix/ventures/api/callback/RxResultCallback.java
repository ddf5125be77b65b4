package com.pelnelix.ventures.api.callback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

/**
 * Maps the whole response ({code, msg, data}) onto T.
 */
public abstract class RxResultCallback<T> extends RxGenericsCallback<T, ResponseBody> {
    protected final Gson gson = new Gson();

    @Override
    public T transform(String responseString, Class genericClass) throws ClassCastException {
        JsonObject json = parse(responseString);
        dataResponse = json == null ? null : (T) gson.fromJson(json, genericClass);
        return dataResponse;
    }

    /**
     * Reads the response, keeping its code and msg.
     */
    protected JsonObject parse(String responseString) {
        JsonObject json = gson.fromJson(responseString, JsonObject.class);
        if (json != null && json.has("code"))
            code = json.get("code").getAsInt();
        if (json != null && json.has("msg") && !json.get("msg").isJsonNull())
            msg = json.get("msg").getAsString();
        return json;
    }
}
