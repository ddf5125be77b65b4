/*
 * Acts as a process-wide singleton that wraps LiveApiClient calls for rooms, channels, users and
 * templates. Each method takes the client's observable, composes it with RxSchedulers.io_main and
 * subscribes a BaseSubscriberCallBack around the caller's callback. Every subscription goes into
 * one shared CompositeSubscription, so unSubscribe cancels all pending requests at once. The login
 * calls also store the returned user info in the client before the caller hears of success. The
 * first getInstance call must pass a context, because the client is built from appContext when the
 * holder creates the instance.
 */
package com.dorvimex.flive.manager;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.dorvimex.flive.api.LiveApiClient;
import com.dorvimex.flive.api.RxSchedulers;
import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.base.BaseSubscriberCallBack;
import com.dorvimex.flive.model.ChannelDetail;
import com.dorvimex.flive.model.ChannelInfo;
import com.dorvimex.flive.model.GroupInfo;
import com.dorvimex.flive.model.LivingPeopleItem;
import com.dorvimex.flive.model.ResponseList;
import com.dorvimex.flive.model.Room;
import com.dorvimex.flive.model.RoomDetail;
import com.dorvimex.flive.model.RoomId;
import com.dorvimex.flive.model.TemplateItem;
import com.dorvimex.flive.model.UserInfo;
import com.dorvimex.flive.model.UserLogin;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 *         功能：API管理类
 */

public class FLApiManager {
	/**
	 * Built once in the constructor; every request goes through this client.
	 */
	private LiveApiClient apiService;
	/**
	 * Set only by the first getInstance call, so contexts passed later are ignored.
	 */
	private static Context appContext;

	/**
	 * The holder class is loaded on its first access at the end of getInstance, after appContext
	 * has been set. The JVM's class initialization makes this creation lazy and done once.
	 */
	private static class SingletonHolder {
		private static final FLApiManager instance = new FLApiManager();
	}

	private FLApiManager() {
		initService();
	}

	private void initService() {
		apiService = LiveApiClient.getInstance(appContext);
	}

	@NonNull
	public static FLApiManager getInstance(Context context) {
		if (FLApiManager.appContext == null) {
			// Only the application context is kept, so the static field does not hold on to the
			// caller's own context.
			FLApiManager.appContext = context.getApplicationContext();
		}
		return FLApiManager.SingletonHolder.instance;
	}

	/**
	 * Created lazily by addSubscription and dropped by unSubscribe. Because the manager is a
	 * singleton, all callers share this one set.
	 */
	protected CompositeSubscription subscriptions;

	protected void addSubscription(Subscription subscription) {
		if (this.subscriptions == null) {
			this.subscriptions = new CompositeSubscription();
		}
		this.subscriptions.add(subscription);
	}

	public void unSubscribe() {
		if (this.subscriptions != null) {
			// An unsubscribed CompositeSubscription also unsubscribes anything added to it later,
			// so it is nulled here and the next request makes a new one.
			this.subscriptions.unsubscribe();
			this.subscriptions = null;
		}
	}

	/**
	 * PHONE is the only constant, and valueOf(int) returns it for every code.
	 */
	public static enum DEVICE_TYPE {

		PHONE(1);
		int value = 1;

		DEVICE_TYPE(int value) {
			this.value = value;
		}

		@NonNull
		public static DEVICE_TYPE valueOf(int value) {
			switch (value) {
			case 1:
				return PHONE;
			default:
				return PHONE;
			}
		}

		public int value() {
			return value;
		}

	}

	/**
	 * 获取房间列表
	 * 
	 * @param page
	 *            页码
	 * @param pageSize
	 *            每页条数
	 * @param keywords
	 *            搜索关键字
	 * @param callback
	 *            房间列表结果
	 */
	public void liveRoomList(int page, int pageSize, String keywords,
			@NonNull BaseCallBack<BaseMain<ResponseList<List<Room>>>> callback) {
		// subscribe starts the request at once; the returned subscription is kept only so
		// unSubscribe can cancel it.
		addSubscription(apiService
				.getHomePageRooms(page, pageSize, keywords)
				.compose(RxSchedulers.<ResponseList<List<Room>>> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<ResponseList<List<Room>>>>(
								callback)));
	}

	/**
	 * 获取频道人数
	 * 
	 * @param roomId
	 *            房间ID
	 */
	public void peopleByChannel(String roomId, @NonNull final BaseCallBack<BaseMain<ResponseList<List<LivingPeopleItem>>>> callback) {
		addSubscription(apiService.getUserListByChannel(roomId).compose(RxSchedulers.<ResponseList<List<LivingPeopleItem>>> io_main()).subscribe(new BaseSubscriberCallBack<BaseMain<ResponseList<List<LivingPeopleItem>>>>(callback)));
	}

	/**
	 * 获取渠道信息
	 * 
	 * @param channel_id
	 *            渠道ID
	 */
	public void channelDetail(String channel_id,
			@NonNull final BaseCallBack<BaseMain<ChannelDetail>> callback) {
		addSubscription(apiService
				.getChannelDetail(channel_id)
				.compose(RxSchedulers.<ChannelDetail> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<ChannelDetail>>(
								callback)));
	}

	/**
	 * 获取房宾详情
	 * 
	 * @param room_id
	 *            房间ID
	 */
	public void liveRoomDetail(String room_id,
			@NonNull final BaseCallBack<BaseMain<RoomDetail>> callback) {
		addSubscription(apiService
				.getLiveRoomDetail(room_id)
				.compose(RxSchedulers.<RoomDetail> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<RoomDetail>>(
								callback)));
	}

	/**
	 * 流程性注册
	 * 
	 * @param groupKey
	 *            组标示
	 * @param userKey
	 *            用户账号
	 * @param mobile
	 *            手机号码
	 * @param vcode
	 *            验证码
	 * @param openType
	 *            第三方类型
	 * @param openSource
	 *            第三方来源
	 * @param accountType
	 *            账号类型
	 * @param registerSource
	 *            注册来源
	 * @param password
	 *            密码
	 */
	public void registerOtherAccount(String groupKey, String userKey,
			String mobile, String vcode, String openType, String openSource,
			String accountType, String registerSource, String password,
			@NonNull final BaseCallBack<BaseMain<UserLogin>> callback) {
		// This endpoint returns params as a JSON string, so the request is subscribed as
		// BaseMain<String>. An inner callback then converts the string to UserLogin before passing
		// it to the caller's callback.
		addSubscription(apiService
				.registerOtherAccount(groupKey, userKey, mobile, vcode, openType,
						openSource, accountType, registerSource, password)
				.compose(RxSchedulers.<String> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<String>>(
								new BaseCallBack<BaseMain<String>>() {
									@Override
									public void onBegined() {
										if (null != callback) {
											callback.onBegined();
										}
									}

									@Override
									public void onError(String error) {
										if (null != callback) {
											callback.onError(error);
										}
									}

									@Override
									public void onCompleted() {
										if (null != callback) {
											callback.onCompleted();
										}
									}

									@Override
									public void onSuccess(BaseMain<String> tBaseMain) {
										// 10000 为成功返回码，params 为 UserLogin 的 JSON 字符串
										if (tBaseMain.getCode() == 10000) {
											if (callback != null) {
												BaseMain<UserLogin> baseMain = new BaseMain<UserLogin>();
												// fastjson parses the params string into a
												// UserLogin. Only params and code are copied into
												// the new BaseMain, so the server's message is not
												// carried over.
												baseMain.setParams(JSON
														.parseObject(
																tBaseMain
																		.getParams(),
																UserLogin.class));
												baseMain.setCode(tBaseMain
														.getCode());
												callback.onSuccess(baseMain);
											}
										}

									}

									@Override
									public void tips(int errorcode, String error) {
										if (callback != null) {
											callback.tips(errorcode, error);
										}
									}
								})));

	}

	/**
	 * 发送验证码
	 * 
	 * @param mobile
	 *            手机号码
	 * @param verifyType
	 *            验证码类型
	 */
	public void getMobileVerify(String mobile, int verifyType,
			@NonNull final BaseCallBack<BaseMain<String>> callback) {
		addSubscription(apiService
				.getMobileVerifyCode(mobile, verifyType)
				.compose(RxSchedulers.<String> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<String>>(callback)));
	}

	/**
	 * 登录接口
	 * 
	 * @param loginName
	 *            登录名
	 * @param password
	 *            密码
	 */
	public void login(String loginName, String password, @NonNull final BaseCallBack<BaseMain<UserLogin>> callback) {
		// Unlike registerOtherAccount, this inner callback forwards without null checks, so a null
		// callback throws on the first event.
		addSubscription(apiService.userLogin(loginName, password).compose(RxSchedulers.<UserLogin> io_main()).subscribe(new BaseSubscriberCallBack<BaseMain<UserLogin>>(new BaseCallBack<BaseMain<UserLogin>>() {

			@Override
			public void onBegined() {
				super.onBegined();
				callback.onBegined();
			}

			@Override
			public void onCompleted() {
				callback.onCompleted();
			}

			@Override
			public void onError(String error) {
				callback.onError(error);
			}

			@Override
			public void onSuccess(BaseMain<UserLogin> tBaseMain) {
				// The user info is stored in the client before the caller's onSuccess runs, so the
				// caller can make further requests right away. A null result or params skips the
				// store, but onSuccess is still called.
				if (null != tBaseMain && null != tBaseMain.getParams()) {
					UserInfo userInfo = tBaseMain.getParams().getUser_info();
					apiService.setUserInfo(userInfo);
				}
				callback.onSuccess(tBaseMain);

			}

			@Override
			public void tips(int errorcode, String error) {
				callback.tips(errorcode, error);
			}
		})));
	}

	/**
	 * 注册，登陆接口
	 * 
	 * @param openType
	 *            第三方类型
	 * @param openSource
	 *            第三方来源
	 * @param groupKey
	 *            组标示
	 * @param userKey
	 *            用户编号（第三方用户）
	 */
	public void loginOtherItem(String openType, String openSource, String groupKey,
			String userKey,
			@NonNull final BaseCallBack<BaseMain<UserLogin>> callback) {
		addSubscription(apiService
				.loginOtherItem(openType, openSource, groupKey, userKey)
				.compose(RxSchedulers.<UserLogin> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<UserLogin>>(
								new BaseCallBack<BaseMain<UserLogin>>() {
									@Override
									public void onBegined() {
										super.onBegined();
										callback.onBegined();
									}

									@Override
									public void onCompleted() {
										callback.onCompleted();
									}

									@Override
									public void onError(String error) {
										callback.onError(error);
									}

									@Override
									public void onSuccess(
											BaseMain<UserLogin> tBaseMain) {
										if (null != tBaseMain
												&& null != tBaseMain
														.getParams()) {
											UserInfo userInfo = tBaseMain
													.getParams().getUser_info();
											// Group code and name come from the first group_info
											// entry. An empty group list throws
											// IndexOutOfBoundsException, and a null user_info
											// throws NullPointerException here.
											userInfo.setGroup_code(tBaseMain
													.getParams()
													.getGroup_info().get(0)
													.getGroup_code());
											userInfo.setGroup_name(tBaseMain
													.getParams()
													.getGroup_info().get(0)
													.getGroup_name());
											// The session id from the response is copied onto the
											// user info before it is stored in the client.
											userInfo.setSession_id(tBaseMain
													.getParams().getSession_id());
											apiService.setUserInfo(userInfo);
										}
										callback.onSuccess(tBaseMain);

									}

									@Override
									public void tips(int errorcode, String error) {
										callback.tips(errorcode, error);
									}
								})));
	}

	/**
	 * 修改房间信息
	 * 
	 * @param editRoom
	 *            指定房间修改项
	 * @param room_id
	 *            房间id
	 * @param val 修改参数
	 */
	public void updateLiveRoom(FLEditLiveRoom editRoom, String room_id,
			String val, @NonNull BaseCallBack<BaseMain<String>> callback) {
		// editRoom selects which room field val updates, for example LIVE_ROOM_NAME together with
		// the new name.
		addSubscription(apiService.setRoomInfo(editRoom, room_id, val)
				.compose(RxSchedulers.<String> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<String>>(callback)));
	}

	/**
	 * Chooses the room field that updateLiveRoom changes.
	 */
	public static enum FLEditLiveRoom {
		LIVE_ROOM_NAME, LIVE_ROOM_USE_SWITCH
	}

	/**
	 * 删除房间
	 * 
	 * @param room_id
	 *            房间id
	 */
	public void deleteRoom(String room_id,@NonNull BaseCallBack<BaseMain<RoomId>> callback) {
		addSubscription(apiService.deleteLiveRoom(room_id).compose(RxSchedulers.<RoomId> io_main()).subscribe(new BaseSubscriberCallBack<BaseMain<RoomId>>(callback)));
	}

	/**
	 * 获取我创建的房间列表
	 * 
	 * @param page
	 *            页数
	 * @param pageSize
	 *            每页条数
	 * @param keywords
	 *            搜索关键字
	 */
	public void myLiveRoomList(int page, int pageSize, String keywords,@NonNull BaseCallBack<BaseMain<ResponseList<List<Room>>>> callback) {
		addSubscription(apiService.getMyLiveRoomList(page, pageSize, keywords).compose(RxSchedulers.<ResponseList<List<Room>>> io_main()).subscribe(new BaseSubscriberCallBack<BaseMain<ResponseList<List<Room>>>>(callback)));
	}
	
	
	/**
	 * 发布直播
	 */
	public void createLiveRoom(String roomName,@NonNull BaseCallBack<BaseMain<RoomId>> callback) {
		addSubscription(
				apiService
				.createLiveRoom(roomName)
				.compose(RxSchedulers.<RoomId> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<RoomId>>(
								callback)));
	}
	
	
	/**
	 * 创建频道
	 */
	public void addChannel(String roomId,@NonNull BaseCallBack<BaseMain<ChannelInfo>> callback) {
		addSubscription(
				apiService
				.quicklyAddChannel(roomId)
				.compose(RxSchedulers.<ChannelInfo> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<ChannelInfo>>(
								callback)));
	}
	
	/**
	 * 编辑频道
	 * @param cid 频道ID
	 * @param channelNo 频道编号
	 * @param deviceType app类型
	 * @param livingPeopleItem 频道设备用户
	 */
	public void editChannel(String cid, String channelNo,
			DEVICE_TYPE deviceType, LivingPeopleItem livingPeopleItem,
			@NonNull BaseCallBack<BaseMain<RoomId>> callback) {
		// The client takes deviceType before channelNo, the reverse of this method's parameter
		// order.
		addSubscription(apiService.editChannel(cid, deviceType,channelNo,livingPeopleItem).compose(RxSchedulers.<RoomId>io_main()).subscribe(new BaseSubscriberCallBack<BaseMain<RoomId>>(callback)));
	}
	
	/**
	 * 删除频道
	 * @param cid 频道ID
	 */
	public void deleteChannel(String cid,@NonNull BaseCallBack<BaseMain<RoomId>> callback) {
		addSubscription(apiService.deleteChannel(cid).compose(RxSchedulers.<RoomId>io_main()).subscribe(new BaseSubscriberCallBack<BaseMain<RoomId>>(callback)));
	}
	
	
	/**
	 * 获取模板推荐列表
	 * @param page 页码
	 * @param pageSize 每页条数
	 */
	public void getTemplateList(int page, int pageSize,@NonNull BaseCallBack<BaseMain<ResponseList<List<TemplateItem>>>> callback) {
		// Paged like liveRoomList, but with no search keyword.
		addSubscription(
				apiService
				.getTemplateList(page, pageSize)
				.compose(RxSchedulers.<ResponseList<List<TemplateItem>>> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<ResponseList<List<TemplateItem>>>>(
								callback)));
	}
	
	/**
	 * 获取推荐模板管理列表
	 */
	public void getPrivateTemplateList(@NonNull BaseCallBack<BaseMain<ResponseList<List<TemplateItem>>>> callback) {
		// Takes no paging arguments and fetches the whole list in one request.
		addSubscription(
				apiService
				.getPrivateTemplateList()
				.compose(RxSchedulers.<ResponseList<List<TemplateItem>>> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<ResponseList<List<TemplateItem>>>>(
								callback)));
	}
	
}
