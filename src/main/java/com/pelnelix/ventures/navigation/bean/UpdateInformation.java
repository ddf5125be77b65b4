package com.pelnelix.ventures.navigation.bean;

/**
 * The update the server offers: status 0 none, 1 optional, 2 forced.
 */
public class UpdateInformation {
    private static final UpdateInformation instance = new UpdateInformation();
    private int status;
    private String title;
    private String content;
    private String updateUrl;

    public static UpdateInformation getInstance() {
        return instance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
