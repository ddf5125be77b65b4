package com.pelbelio.news.mobile.base.rep;

/**
 * 是否有开直播的权限（videoa01/api/getlivepermit）
 */
public class PermissonRep {
    private boolean ret;

    public boolean isRet() { return ret; }
}
