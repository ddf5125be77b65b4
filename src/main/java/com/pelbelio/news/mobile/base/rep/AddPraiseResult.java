package com.pelbelio.news.mobile.base.rep;

public class AddPraiseResult {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String like_id;

        public String getLike_id() { return like_id; }
    }
}
