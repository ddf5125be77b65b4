package com.pelnelix.ventures.api.callback;

/**
 * Receives the answer of one request: transform turns the response text into T, filling code and
 * msg on the way, and onNext hands them on.
 */
public abstract class RxGenericsCallback<T, E> {
    protected int code;
    protected String msg;
    protected T dataResponse;

    public abstract T transform(String responseString, Class genericClass) throws ClassCastException;

    public abstract void onNext(Object tag, int code, String msg, T data);

    public abstract void onError(Object tag, Throwable e);

    public abstract void onCancel(Object tag, Throwable e);

    /**
     * Called by RxSubscriber with the response text.
     */
    public void onResponse(Object tag, String response, Class genericClass) {
        T data = transform(response, genericClass);
        onNext(tag, code, msg, data);
    }
}
