package com.quavovik.tm_own_find.view.discover_new.bean;

/**
 * 发现模块的一项服务：名称与图标
 */
public class DiscoverModelItem {
    private String modelName;
    private String imageUrl;

    public String getModelName() {
        return modelName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
