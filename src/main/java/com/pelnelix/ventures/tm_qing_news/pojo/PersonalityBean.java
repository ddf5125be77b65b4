package com.pelnelix.ventures.tm_qing_news.pojo;

/** One item of the 4paradigm recall answer (field names as that API sends them). */
public class PersonalityBean {
    private String item_id;
    private String title;
    private String context;
    private String content;
    private String extra1;
    private String extra2;
    private String category_id;
    private String publish_time;
    private String cover_url;
    private String url;
    private int type;

    public String getItem_id() {
        return item_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    public String getContent() {
        return content;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
