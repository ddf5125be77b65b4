package com.dorvimex.flive.api;

import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.model.ChannelDetail;
import com.dorvimex.flive.model.ChannelInfo;
import com.dorvimex.flive.model.LivingPeopleItem;
import com.dorvimex.flive.model.PrepareLive;
import com.dorvimex.flive.model.ResponseList;
import com.dorvimex.flive.model.Room;
import com.dorvimex.flive.model.RoomDetail;
import com.dorvimex.flive.model.RoomId;
import com.dorvimex.flive.model.StartLive;
import com.dorvimex.flive.model.TemplateItem;
import com.dorvimex.flive.model.UserLogin;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * FL直播云接口：url 为 "interface/api?" + 签名（含方法名），body 为 JSON 参数
 */
public interface ApiService {

    @POST
    Observable<BaseMain<ResponseList<List<TemplateItem>>>> postTemplateList(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<ResponseList<List<Room>>>> postRoomList(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<String>> setRoomInfo(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<RoomId>> createLiveRoom(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<String>> getMobileVerify(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<RoomId>> editChannel(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<UserLogin>> userLogin(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<UserLogin>> loginOtherItem(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<String>> registerOtherAccount(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<RoomDetail>> liveRoomDetail(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<StartLive>> createTask(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<RoomId>> deleteLiveRoom(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<StartLive>> stopTask(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<ChannelInfo>> quicklyAddChannel(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<String>> checkTask(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<ChannelDetail>> channelDetail(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<RoomId>> deleteChannel(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<ResponseList<List<LivingPeopleItem>>>> getUserListByChannelEdit(@Url String url, @Body String json);

    @POST
    Observable<BaseMain<PrepareLive>> prepareTask(@Url String url, @Body String json);
}
