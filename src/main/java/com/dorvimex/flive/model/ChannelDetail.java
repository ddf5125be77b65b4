package com.dorvimex.flive.model;

/**
 * 接口返回类型（调用方不读取其字段）
 */
public class ChannelDetail {
}
