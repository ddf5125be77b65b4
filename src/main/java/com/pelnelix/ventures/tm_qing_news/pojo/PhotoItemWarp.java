/*
 * Pairs one PhotoItem with a list of related Information items; the constructor stores both
 * references as given, without copying them.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import java.util.ArrayList;

public class PhotoItemWarp {
    public PhotoItem photoItem;
    public ArrayList<Information> abouts;

    public PhotoItemWarp(PhotoItem photoItem, ArrayList<Information> abouts) {
        this.photoItem = photoItem;
        this.abouts = abouts;
    }
}
