/*
 * Retrofit interface that posts a comment, sending the map as a JSON body through Jackson, with
 * query parameter s fixed in the path.
 */
package com.pelbelio.news.mobile.base.network.model.ioption;

import com.pelbelio.news.mobile.base.entity.News;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ICommentService
{
    @POST("videoa01/api/comments?s=videoa01/comments")
    Observable<News> addComment(@Body HashMap<String, Object> params);
}
