/*
 * Article detail response: the base code and msg, with data parsed as InformationDetails.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

public class InformationDetailsRes extends BaseResult {

    @SerializedName("data")
    public InformationDetails details;

}
