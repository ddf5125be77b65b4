package com.pelnelix.ventures.api.callback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

/**
 * Maps the "data" object of the response onto T (the user).
 */
public abstract class TMUserCallback<T> extends RxGenericsCallback<T, ResponseBody> {

    @Override
    public T transform(String responseString, Class genericClass) throws ClassCastException {
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(responseString, JsonObject.class);
        if (json != null && json.has("code"))
            code = json.get("code").getAsInt();
        if (json != null && json.has("msg") && !json.get("msg").isJsonNull())
            msg = json.get("msg").getAsString();
        dataResponse = json != null && json.has("data") && json.get("data").isJsonObject()
                ? (T) gson.fromJson(json.get("data"), genericClass) : null;
        return dataResponse;
    }
}
