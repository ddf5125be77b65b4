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
	private LiveApiClient apiService;
	private static Context appContext;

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
			FLApiManager.appContext = context.getApplicationContext();
		}
		return FLApiManager.SingletonHolder.instance;
	}

	protected CompositeSubscription subscriptions;

	protected void addSubscription(Subscription subscription) {
		if (this.subscriptions == null) {
			this.subscriptions = new CompositeSubscription();
		}
		this.subscriptions.add(subscription);
	}

	public void unSubscribe() {
		if (this.subscriptions != null) {
			this.subscriptions.unsubscribe();
			this.subscriptions = null;
		}
	}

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
	 * @param channel_id
	 *            频道id
	 * @param page
	 *            页码
	 * @param device_type
	 *            设备类型
	 * @param callback
	 *            房间列表结果
	 */
	public void liveRoomList(int channel_id, int page, String device_type,
			@NonNull BaseCallBack<BaseMain<ResponseList<List<Room>>>> callback) {
		addSubscription(apiService
				.getHomePageRooms(channel_id, page, device_type)
				.compose(RxSchedulers.<ResponseList<List<Room>>> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<ResponseList<List<Room>>>>(
								callback)));
	}

	/**
	 * 获取频道人数
	 * 
	 * @param channel_id
	 *            频道ID
	 */
	public void peopleByChannel(String channel_id, @NonNull final BaseCallBack<BaseMain<ResponseList<List<LivingPeopleItem>>>> callback) {
		addSubscription(apiService.getUserListByChannel(channel_id).compose(RxSchedulers.<ResponseList<List<LivingPeopleItem>>> io_main()).subscribe(new BaseSubscriberCallBack<BaseMain<ResponseList<List<LivingPeopleItem>>>>(callback)));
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
	 * @param nickname
	 *            昵称
	 * @param mobile
	 *            手机号码
	 * @param intro
	 *            性别 0为男，1为女
	 * @param headimg
	 *            头像url
	 * @param address
	 *            城市
	 * @param device_id
	 *            设备ID
	 * @param group_code
	 *            组标示
	 * @param session_id
	 *            验证码
	 */
	public void registerOtherAccount(String nickname, String mobile,
			String intro, String headimg, String city, String address,
			String device_id, String group_code, String session_id,
			@NonNull final BaseCallBack<BaseMain<UserLogin>> callback) {
		addSubscription(apiService
				.registerOtherAccount(nickname, mobile, intro, headimg, city,
						address, device_id, group_code, session_id)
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
	 * @param mobile
	 *            手机号码
	 * @param code
	 *            验证码
	 */
	public void login(String mobile, String code, @NonNull final BaseCallBack<BaseMain<UserLogin>> callback) {
		addSubscription(apiService.userLogin(mobile, code).compose(RxSchedulers.<UserLogin> io_main()).subscribe(new BaseSubscriberCallBack<BaseMain<UserLogin>>(new BaseCallBack<BaseMain<UserLogin>>() {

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
	 * @param verifycode
	 *            验证码
	 * @param mobile
	 *            手机号码
	 * @param uid
	 *            用户编号（第三方用户）
	 * @param channel_type
	 *            渠道
	 */
	public void loginOtherItem(String verifycode, String mobile, String uid,
			String channel_type,
			@NonNull final BaseCallBack<BaseMain<UserLogin>> callback) {
		addSubscription(apiService
				.loginOtherItem(verifycode, mobile, uid, channel_type)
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
											userInfo.setGroup_code(tBaseMain
													.getParams()
													.getGroup_info().get(0)
													.getGroup_code());
											userInfo.setGroup_name(tBaseMain
													.getParams()
													.getGroup_info().get(0)
													.getGroup_name());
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
	 * @param params 修改参数
	 */
	public void updateLiveRoom(FLEditLiveRoom editRoom, String room_id,
			String params, @NonNull BaseCallBack<BaseMain<String>> callback) {
		addSubscription(apiService.setRoomInfo(editRoom, room_id, params)
				.compose(RxSchedulers.<String> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<String>>(callback)));
	}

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
	 * @param channel_id
	 *            频道
	 * @param page
	 *            页数
	 * @param device_type
	 *            App类型
	 */
	public void myLiveRoomList(int channel_id, int page, String device_type,@NonNull BaseCallBack<BaseMain<ResponseList<List<Room>>>> callback) {
		addSubscription(apiService.getMyLiveRoomList(channel_id, page, device_type).compose(RxSchedulers.<ResponseList<List<Room>>> io_main()).subscribe(new BaseSubscriberCallBack<BaseMain<ResponseList<List<Room>>>>(callback)));
	}
	
	
	/**
	 * 发布直播
	 */
	public void createLiveRoom(String params,@NonNull BaseCallBack<BaseMain<RoomId>> callback) {
		addSubscription(
				apiService
				.createLiveRoom(params)
				.compose(RxSchedulers.<RoomId> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<RoomId>>(
								callback)));
	}
	
	
	/**
	 * 创建频道
	 */
	public void addChannel(String params,@NonNull BaseCallBack<BaseMain<ChannelInfo>> callback) {
		addSubscription(
				apiService
				.quicklyAddChannel(params)
				.compose(RxSchedulers.<ChannelInfo> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<ChannelInfo>>(
								callback)));
	}
	
	/**
	 * 编辑频道
	 * @param params 参数
	 * @param allowCarouselView 推荐
	 * @param deviceType app类型
	 * @param channels 首页Extra与channel_list取其中之一
	 */
	public void editChannel(String params, String allowCarouselView,
			DEVICE_TYPE deviceType, LivingPeopleItem channels,
			@NonNull BaseCallBack<BaseMain<RoomId>> callback) {
		addSubscription(apiService.editChannel(params, deviceType,allowCarouselView,channels).compose(RxSchedulers.<RoomId>io_main()).subscribe(new BaseSubscriberCallBack<BaseMain<RoomId>>(callback)));
	}
	
	/**
	 * 删除频道
	 * @param params 频道列表
	 */
	public void deleteChannel(String params,@NonNull BaseCallBack<BaseMain<RoomId>> callback) {
		addSubscription(apiService.deleteChannel(params).compose(RxSchedulers.<RoomId>io_main()).subscribe(new BaseSubscriberCallBack<BaseMain<RoomId>>(callback)));
	}
	
	
	/**
	 * 获取模板推荐列表
	 * @param voice_quality 图片质量
	 * @param page 页码
	 */
	public void getTemplateList(int voice_quality, int page,@NonNull BaseCallBack<BaseMain<ResponseList<List<TemplateItem>>>> callback) {
		addSubscription(
				apiService
				.getTemplateList(voice_quality, page)
				.compose(RxSchedulers.<ResponseList<List<TemplateItem>>> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<ResponseList<List<TemplateItem>>>>(
								callback)));
	}
	
	/**
	 * 获取推荐模板管理列表
	 */
	public void getPrivateTemplateList(@NonNull BaseCallBack<BaseMain<ResponseList<List<TemplateItem>>>> callback) {
		addSubscription(
				apiService
				.getPrivateTemplateList()
				.compose(RxSchedulers.<ResponseList<List<TemplateItem>>> io_main())
				.subscribe(
						new BaseSubscriberCallBack<BaseMain<ResponseList<List<TemplateItem>>>>(
								callback)));
	}
	
}
