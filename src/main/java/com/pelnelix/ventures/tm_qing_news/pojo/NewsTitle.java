/*
 * Plain holder of the titleName, jxWH, jxRow and style strings plus an int plateId; no JSON
 * mapping.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

public class NewsTitle {

    public String titleName;
    public String jxWH;
    public String jxRow;
    public String style;

    public int plateId;
}
