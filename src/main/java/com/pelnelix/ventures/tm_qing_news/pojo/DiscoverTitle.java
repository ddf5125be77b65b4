/*
 * Plain holder pairing a display name with an integer type, with no JSON annotations.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

public class DiscoverTitle {
    public String typeName;
    public int type;
}
