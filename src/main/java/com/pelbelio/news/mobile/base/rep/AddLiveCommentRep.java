package com.pelbelio.news.mobile.base.rep;

public class AddLiveCommentRep {
}
