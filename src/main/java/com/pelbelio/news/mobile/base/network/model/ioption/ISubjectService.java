/*
 * Retrofit interface for subject banners and sections, the live permission check, and news map
 * points, notices and detail. Map here is the app's entity class, not java.util.Map. Every map
 * argument becomes query parameters, and Retrofit rejects null values with an
 * IllegalArgumentException.
 */
package com.pelbelio.news.mobile.base.network.model.ioption;

import com.pelbelio.news.mobile.base.entity.Map;
import com.pelbelio.news.mobile.base.entity.News;
import com.pelbelio.news.mobile.base.entity.Notice;
import com.pelbelio.news.mobile.base.entity.Subject;
import com.pelbelio.news.mobile.base.rep.ADRep;
import com.pelbelio.news.mobile.base.rep.BaseRep;
import com.pelbelio.news.mobile.base.rep.PermissonRep;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ISubjectService
{
    @GET("subjecta01/api/banners")
    Observable<ADRep> getAd(@QueryMap HashMap<String, Object> params);

    @GET("subjecta01/api/section")
    Observable<BaseRep<List<Subject>>> getNewsList(@QueryMap HashMap<String, Object> params);

    @GET("videoa01/api/getlivepermit")
    Observable<PermissonRep> getPermission(@QueryMap HashMap<String, Object> params);

    /**
     * This endpoint and the next share a path but decode differently, one as a bare list and one
     * as a BaseRep wrapper, so the caller must pick the method matching the response the given
     * parameters produce.
     */
    @GET("newsmapa01/api/map")
    Observable<List<Map>> getMapPointList(@QueryMap HashMap<String, Object> params);
    @GET("newsmapa01/api/map")
    Observable<BaseRep<List<News>>> getCityMapPoints(@QueryMap HashMap<String, Object> params);

    @GET("newsmapa01/api/notifies")
    Observable<List<Notice>> getNotices(@QueryMap HashMap<String, Object> params);

    /**
     * The id is sent as the only query parameter.
     */
    @GET("newsmapa01/api/detail")
    Observable<News> getNewsById(@Query("id") int id);

}
