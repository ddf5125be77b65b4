package com.pelnelix.ventures.usercenter.server.bean;

/**
 * 收藏列表项（getStarList 的 data.list[]）
 */
public class UcCollectionListData {
    private String star_id;
    private String title;
    private String pic;
    private String extend;//跳转信息 json：{androidInfo:{native, src, paramStr, wwwFolder}}

    public String getStar_id() {
        return star_id;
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
}
