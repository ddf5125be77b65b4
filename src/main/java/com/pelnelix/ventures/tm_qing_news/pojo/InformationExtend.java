/*
 * Plain holder of row, widthHeight and posInGroup values, attached to an Information item, with no
 * JSON annotations.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

public class InformationExtend {

    public int row;

    public float widthHeight;

    public int posInGroup;
    
}
