package com.pelbelio.news.mobile.base.rep;

import com.pelbelio.news.mobile.base.entity.LiveType;

import java.util.List;

public class LiveTypeRep {
    private List<LiveType> data;

    public List<LiveType> getData() { return data; }
}
