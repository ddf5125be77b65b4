package com.dorvimex.flive.model;

/**
 * 分页列表返回类型（调用方不读取其字段）
 */
public class ResponseList<T> {
}
