package com.pelnelix.ventures.usercenter.server.bean;

/**
 * 浏览历史列表项（getFootprintList 的 data.list[]）；is_title/title_big 用于列表中的分组标题
 */
public class UcHistoryListData {
    private String footprint_id;
    private String title;
    private String pic;
    private String extend;//跳转信息 json，同收藏
    private long create_time;//秒
    private boolean is_title;
    private String title_big;

    public String getFootprint_id() {
        return footprint_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getExtend() {
        return extend;
    }

    public long getCreate_time() {
        return create_time;
    }

    public boolean getIs_title() {
        return is_title;
    }

    public void setIs_title(boolean is_title) {
        this.is_title = is_title;
    }

    public String getTitle_big() {
        return title_big;
    }

    public void setTitle_big(String title_big) {
        this.title_big = title_big;
    }
}
