package com.quavovik.tm_own_find.server.bean;

/**
 * 发现模块分类（标签栏一项）
 */
public class FindModelTypeNameListData {
    private String type_name;

    public String getType_name() {
        return type_name;
    }
}
