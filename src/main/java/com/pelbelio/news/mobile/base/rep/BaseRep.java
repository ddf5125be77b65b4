package com.pelbelio.news.mobile.base.rep;

public class BaseRep<T> {
    private boolean ret;
    private T data;

    public boolean isRet() { return ret; }
    public T getData() { return data; }
}
