/*
 * Single search call: every map entry becomes a query parameter, and the response is parsed into
 * SearchRep.
 */
package com.pelbelio.news.mobile.base.network.model.ioption;

import com.pelbelio.news.mobile.base.rep.SearchRep;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ISearchService
{
    @GET("querya01/api/search")
    Observable<SearchRep> getNewsList(@QueryMap HashMap<String, Object> params);
}
