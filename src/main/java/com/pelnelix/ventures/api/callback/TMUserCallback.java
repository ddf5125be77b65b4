package com.pelnelix.ventures.api.callback;

import com.google.gson.JsonObject;

/**
 * Maps the "data" object of the response onto T (the user).
 */
public abstract class TMUserCallback<T> extends RxResultCallback<T> {

    @Override
    public T transform(String responseString, Class genericClass) throws ClassCastException {
        JsonObject json = parse(responseString);
        dataResponse = json != null && json.has("data") && json.get("data").isJsonObject()
                ? (T) gson.fromJson(json.get("data"), genericClass) : null;
        return dataResponse;
    }
}
