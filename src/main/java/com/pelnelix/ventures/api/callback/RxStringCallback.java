package com.pelnelix.ventures.api.callback;

import okhttp3.ResponseBody;

/**
 * Hands on the response text as it came.
 */
public abstract class RxStringCallback extends RxGenericsCallback<String, ResponseBody> {

    public abstract void onNext(Object tag, String response);

    @Override
    public String transform(String responseString, Class genericClass) {
        return responseString;
    }

    @Override
    public void onNext(Object tag, int code, String msg, String data) {
        onNext(tag, data);
    }
}
