package com.pelnelix.ventures.inf;

import com.pelnelix.ventures.api.callback.RxStringCallback;

public interface TMIConfigModel {
    //获取配置文件
    void getConfig(String body, RxStringCallback callback);
}
