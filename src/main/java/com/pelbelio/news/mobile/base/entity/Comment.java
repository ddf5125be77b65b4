package com.pelbelio.news.mobile.base.entity;

/**
 * 评论实体类
 */

public class Comment {

}
