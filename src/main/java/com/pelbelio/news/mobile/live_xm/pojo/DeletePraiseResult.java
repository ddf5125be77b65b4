package com.pelbelio.news.mobile.live_xm.pojo;

/**
 * 删除点赞返回结果
 */

public class DeletePraiseResult extends BaseResult{
}
