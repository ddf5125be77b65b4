package com.pelnelix.ventures.usercenter.server;

import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.usercenter.server.bean.UserAddressList;

import java.io.File;

/**
 * 登录后的 ajax 请求接口
 */
public interface TMLoginedUserAjaxModel {

    /**
     * 获取用户信息 包含积分 的接口
     */
    void getMemberInfoNew(String member_code, RxStringCallback callback);

    /**
     * 获取积分
     */
    void getMemberPointSign(String member_code, RxStringCallback callback);

    /**
     * 积分签到
     */
    void memberPointSign(String member_code, RxStringCallback callback);

    /**
     * 上传头像接口
     *
     * @param file
     * @param callback
     */
    void uploadFile(File file, RxStringCallback callback);

    /**
     * 获取用户收藏和最近浏览的数量
     *
     * @param member_code 用户token
     * @param callback
     */
    void getStarAndFoot(String member_code, RxStringCallback callback);

    /**
     * 获取关于我们文章内容
     *
     * @param callback Rx接口回调
     */
    void getAboutUsArticle(RxStringCallback callback);

    /**
     * 获取隐私协议文章内容
     *
     * @param callback Rx接口回调
     */
    void getPrivacyArticle(RxStringCallback callback);

    /**
     * 反馈接口
     *
     * @param param    传入参数转化为json字符串 @{{@link com.pelnelix.ventures.usercenter.server.bean.FeedbackRequestBean}}
     * @param callback Rx回调
     */
    void addOpinionInfo(String param, RxStringCallback callback);

    /**
     * 更换手机号步骤2
     *
     * @param param    传入参数转化为json字符串 @{{@link com.pelnelix.ventures.usercenter.server.bean.NewMobileRequestBean}}
     * @param callback Rx回调
     */
    void changeMobile(String param, RxStringCallback callback);

    /**
     * 绑定手机号码
     *
     * @param param    传入参数粘贴为json字符串 @{{@link com.pelnelix.ventures.usercenter.server.bean.BindMobileRequestBean}}
     * @param callback Rx接口回调
     */
    void bindMobile(String param, RxStringCallback callback);

    /**
     * 绑定第三方，参数格式为json字符串，这里因为涉及较多的参数，所以使用 Json 传递参数
     *
     * @param param    传入参数转化为json字符串 @{{@link com.pelnelix.ventures.usercenter.server.bean.BindOtherLoginRequestBean}}
     * @param callback Rx接口回调
     */
    void bindOtherLoginInfo(String param, RxStringCallback callback);

    /**
     * 取消第三方绑定
     *
     * @param param    传入参数转化为json字符串 @{{@link com.pelnelix.ventures.usercenter.server.bean.CancelBindRequestBean}}
     * @param callback Rx接口回调
     */
    void cancelBindInfo(String param, RxStringCallback callback);

    /**
     * 获取用户收集列表
     *
     * @param get_time_list  标记返回的日期
     * @param index          页码，从0开始
     * @param member_code    用户token
     * @param page_size      获取数量
     * @param rxStringCallback
     */
    void getStarList(int index, String member_code, int page_size, int get_time_list, RxStringCallback rxStringCallback);

    /**
     * 获取用户浏览列表
     *
     * @param get_time_list  标记返回的日期
     * @param index          页码，从0开始
     * @param member_code    用户token
     * @param page_size      获取数量
     * @param returnType     返回类型，默认为0，传递1的时候返回时间戳为key的列表
     * @param rxStringCallback
     */
    void getFootprintList(int index, String member_code, int page_size, int get_time_list, int returnType, RxStringCallback rxStringCallback);

    /**
     * 删除 收藏 json 数据
     *
     * @param param    @{{@link com.pelnelix.ventures.usercenter.server.bean.RequestDeleteStarListBean}}
     * @param callback
     */
    void deleteStarList(String param, RxStringCallback callback);

    /**
     * 删除 浏览 json 数据
     *
     * @param param    @{{@link com.pelnelix.ventures.usercenter.server.bean.RequestDeleteHistoryBean}}
     * @param callback
     */
    void deleteHistory(String param, RxStringCallback callback);

    /**
     * 清空收藏
     *
     * @param param    @{{@link com.pelnelix.ventures.usercenter.server.bean.RequestClearCollectionBean}}
     * @param callback
     */
    void clearCollection(String param, RxStringCallback callback);

    /**
     * 清空浏览历史
     *
     * @param param    @{{@link com.pelnelix.ventures.usercenter.server.bean.RequestClearHistoryBean}}
     * @param callback
     */
    void clearHistory(String param, RxStringCallback callback);

    /**
     * 修改密码
     *
     * @param param    传入参数转化为json字符串 {@link com.pelnelix.ventures.usercenter.server.bean.UpdatePasswordRequestBean}
     * @param callback 接口回调
     */
    void updatePassword(String param, RxStringCallback callback);

    /**
     * 提交身份证实名认证
     *
     * @param member_real_name 真实姓名
     * @param idcard_number    身份证号码
     * @param pic_idcard_z     身份证照正面
     * @param pic_idcard_f     身份证照反面
     * @param callback         回调
     */
    void putAuth(String member_real_name, String idcard_number, String pic_idcard_z, String pic_idcard_f, RxStringCallback callback);

    /**
     * 获取最新消息列表
     *
     * @param page     页码
     * @param pageSize 页大小
     * @param callback 回调
     */
    void messageList(int page, int pageSize, RxStringCallback callback);

    /**
     * 收货地址列表
     *
     * @param member_id
     * @param stringCallback
     */
    void getAddressList(int member_id, RxStringCallback stringCallback);

    /**
     * 添加收货地址
     *
     * @param param    传入参数转化为json字符串 @{{@link UserAddressList.UserAddressBean}}
     * @param callback Rx接口回调
     */
    public void addAddress(UserAddressList.UserAddressBean param, RxStringCallback callback);

    /**
     * 编辑收货地址
     *
     * @param param    传入参数转化为json字符串 @{{@link UserAddressList.UserAddressBean}}
     * @param callback Rx接口回调
     */
    public void editAddress(UserAddressList.UserAddressBean param, RxStringCallback callback);

    /**
     * 删除收货地址
     *
     * @param id       收货地址id
     * @param callback Rx接口回调
     */
    public void deleteAddress(String id, RxStringCallback callback);
}
