package com.quavovik.tm_own_find.view.discover_new.bean;

import java.util.List;

/**
 * 发现模块的一个分类及其服务
 */
public class DiscoverModelList {
    private String modelTyeName;
    private List<DiscoverModelItem> discoverModelItems;

    public String getModelTyeName() {
        return modelTyeName;
    }

    public List<DiscoverModelItem> getDiscoverModelItems() {
        return discoverModelItems;
    }
}
