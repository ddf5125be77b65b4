package com.pelnelix.ventures.api;

/**
 * The common answer of the server: {code, msg, data}.
 */
public class TMResponse {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
