/*
 * Gson model of the reply to adding a live comment, with a ret flag and a count.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class AddLiveCommentRes {
    public int count;
    public boolean ret;
    /**
     * data is kept as a raw JsonElement, so callers must check its JSON type (object, primitive or
     * null) before reading it.
     */
    @SerializedName("data")
    public JsonElement msg;

    public static class Msg{
        @SerializedName("message")
        public String message;
    }
}
