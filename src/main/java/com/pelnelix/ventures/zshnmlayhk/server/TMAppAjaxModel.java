/*
 * Declares the app's server calls: start config with or without a client type, dynamic config from
 * a data string, and an update check. Each reports back through an RxStringCallback.
 */
package com.pelnelix.ventures.zshnmlayhk.server;

import com.pelnelix.ventures.api.callback.RxStringCallback;

public interface TMAppAjaxModel {
    //获取登陆页静态配置
    void getStartConfig(RxStringCallback callback);
    //获取登陆页静态配置
    void getStartConfig(int client_type, RxStringCallback callback);
    //获取动态配置
    void getConfig(String data, RxStringCallback callback);
    //获取更新
    void checkUpdateClient(int version, String clientType, RxStringCallback callback);
}
