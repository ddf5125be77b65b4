package com.pelnelix.ventures.api;

import com.pelnelix.ventures.api.callback.RxGenericsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

/**
 * Reads the response body as text and hands it to the callback, tagged with the request's tag.
 * The class the callback maps the answer onto is its own type argument.
 */
public class RxSubscriber<T> extends DisposableObserver<ResponseBody> {
    private final Object tag;
    private final RxGenericsCallback<T, ?> callback;

    public RxSubscriber(Object tag, RxGenericsCallback<T, ?> callback) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        if (callback == null)
            return; // fire-and-forget request (e.g. a coupon click)
        String response;
        try {
            response = responseBody.string();
        } catch (Exception e) {
            onError(e);
            return;
        }
        try {
            callback.onResponse(tag, response, genericClass());
        } catch (RuntimeException e) {
            callback.onError(tag, e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null)
            callback.onError(tag, e);
    }

    @Override
    public void onComplete() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void cancel() {
        dispose();
        if (callback != null)
            callback.onCancel(tag, null);
    }

    private Class genericClass() {
        for (Class c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class)
                    return (Class) arg;
                if (arg instanceof ParameterizedType)
                    return (Class) ((ParameterizedType) arg).getRawType();
            }
        }
        return Object.class;
    }
}
