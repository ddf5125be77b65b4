package com.pelnelix.ventures.tm_discover.network;

import com.pelnelix.ventures.tm_discover.pojo.Plates;
import com.pelnelix.ventures.tm_discover.pojo.WeatherRes;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    // the discover index for a client type (2: Android)
    @GET("fcfind/Service/indexList")
    Observable<Plates> getIndex(@Query("client_type") int clientType);

    @GET
    Observable<WeatherRes> getWeather(@Url String url, @Query("area") String area);
}
