package com.pelnelix.ventures.bean;

/**
 * The server's answer to an SMS code request.
 */
public class TMValidateCode {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
