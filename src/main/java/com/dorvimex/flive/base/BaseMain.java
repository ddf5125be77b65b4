package com.dorvimex.flive.base;

/**
 * FL直播云接口的统一返回：code 10000 为成功，params 为数据
 */
public class BaseMain<T> {
    private int code;
    private String message;
    private T params;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
