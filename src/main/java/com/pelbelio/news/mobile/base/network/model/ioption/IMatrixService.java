/*
 * Retrofit interface for stations: the list and section calls take filter maps, and the detail
 * call takes id and channel separately.
 */
package com.pelbelio.news.mobile.base.network.model.ioption;

import com.pelbelio.news.mobile.base.entity.Matrix;
import com.pelbelio.news.mobile.base.entity.MatrixNewsList;
import com.pelbelio.news.mobile.base.rep.BaseRep;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IMatrixService
{
    @GET("matrixa01/api/stations")
    Observable<BaseRep<List<Matrix>>> getMatrixList(@QueryMap HashMap<String, Object> params);

    /**
     * id is always sent, while a null channelId is left out of the query by Retrofit.
     */
    @GET("matrixa01/api/station")
    Observable<Matrix> getMatrixInfo(@Query("id") int id, @Query("channel_id") String channelId);

    @GET("matrixa01/api/sections")
    Observable<BaseRep<List<MatrixNewsList>>> getNewsList(@QueryMap HashMap<String, Object> params);
}
