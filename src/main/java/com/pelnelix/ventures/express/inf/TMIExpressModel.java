package com.pelnelix.ventures.express.inf;

import com.pelnelix.ventures.api.callback.RxStringCallback;

import java.util.Map;

public interface TMIExpressModel {

    void getExpressCompany(Map<String, String> params, RxStringCallback callback);

    void getExpressInfo(Map<String, String> params, RxStringCallback callback);
}
