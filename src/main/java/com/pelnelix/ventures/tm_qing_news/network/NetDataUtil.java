/*
 * Turns a Throwable from a network Observable into a short user-facing message and a numeric error
 * code. It checks exception types in a fixed order and falls back to a generic message, or to -1
 * for the code.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class NetDataUtil {

    public static String getMessage(Throwable t) {
        // The default survives when no branch matches, including a null t, because instanceof is
        // false for null.
        String msg = "网络开小差了";
        if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            // Retrofit builds this message from the HTTP status, for example "HTTP 404 Not Found".
            msg = httpException.getMessage();
        } else if (t instanceof DataException) {
            DataException dataException = (DataException) t;
            msg = dataException.getErrorMsg();
        } else if (t instanceof SocketTimeoutException) {
            //连接超时
            msg = "连接超时";
        } else if (t instanceof ConnectException) {
            //连接失败
            msg = "连接失败";
        } else if (t instanceof JsonSyntaxException || t instanceof UnsupportedOperationException) {
            // Gson throws JsonSyntaxException when a body doesn't fit the target type, so
            // malformed data gets this message rather than the generic one.
            msg = "数据异常";
        }
        return msg;
    }

    /**
     * Only a DataException carries a server code, such as 500 from the response converter. Every
     * other throwable, and null, yields -1.
     */
    public static int getErrorCode(Throwable t) {
        if (t instanceof DataException) {
            DataException dataException = (DataException) t;
            return dataException.getErrorCode();
        }
        return -1;
    }

}
