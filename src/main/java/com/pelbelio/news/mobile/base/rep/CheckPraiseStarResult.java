/*
 * Holds two int ids, star_id and like_id, each read and written only through its own getter and
 * setter, with no checks or defaults beyond Java's 0.
 */
package com.pelbelio.news.mobile.base.rep;

public class CheckPraiseStarResult {
    private int star_id;
    private int like_id;

    public int getStar_id() {
        return star_id;
    }

    public void setStar_id(int star_id) {
        this.star_id = star_id;
    }

    public int getLike_id() {
        return like_id;
    }

    public void setLike_id(int like_id) {
        this.like_id = like_id;
    }
}
