/*
 * Holds the status code and message that the response classes here inherit; each subclass adds its
 * own data member.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class BaseResult {


    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String message;

    /**
     * Gives Gson a no-arg constructor; both fields start at their defaults, 0 and null.
     */
    public BaseResult() {

    }

}
