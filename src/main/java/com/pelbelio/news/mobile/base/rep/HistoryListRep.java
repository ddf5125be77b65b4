package com.pelbelio.news.mobile.base.rep;

import com.pelbelio.news.mobile.base.entity.History;

import java.util.List;

public class HistoryListRep {
    private Page data;

    public Page getData() { return data; }

    public static class Page {
        private List<History> data;

        public List<History> getData() { return data; }
    }
}
