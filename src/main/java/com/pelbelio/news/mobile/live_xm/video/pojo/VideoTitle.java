/*
 * Holds the heading row shown above a video plate: its display text, a background selector, the id
 * of the plate it belongs to and a path string, all readable and writable through plain getters
 * and setters.
 */
package com.pelbelio.news.mobile.live_xm.video.pojo;

public class VideoTitle {
    private String title;
    private int bg;
    private int plateId;
    private String urlPath;

    /**
     * Leaves bg at its default of 0. The list fragment uses this form and then calls setBg with 1
     * for card and list plates, or 2 for any other style.
     */
    public VideoTitle(String title, int plateId, String urlPath) {
        this.title = title;
        this.plateId = plateId;
        this.urlPath = urlPath;
    }

    public VideoTitle(String title, int bg, int plateId, String urlPath) {
        this.title = title;
        this.bg = bg;
        this.plateId = plateId;
        this.urlPath = urlPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBg() {
        return bg;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public int getPlateId() {
        return plateId;
    }

    public void setPlateId(int plateId) {
        this.plateId = plateId;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
