package com.pelnelix.ventures.tm_qing_news.network;

import java.io.IOException;

/** An answer whose code says the request failed; carries the code, message and raw JSON. */
public class DataException extends IOException {
    private final int errorCode;
    private final String errorMsg;
    private final String json;

    public DataException(int errorCode, String errorMsg, String json) {
        super(errorCode + ":" + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.json = json;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getJson() {
        return json;
    }
}
