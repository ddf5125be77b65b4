package com.pelbelio.news.mobile.base.rep;

public class LiveRep {
    private boolean ret;

    public boolean isRet() { return ret; }
}
