/*
 * Forwards the courier-list and tracking requests, with their params and callback, to the object
 * TMIExpressModelImpl.getInstance returns, passing along the context that getInstance stores in a
 * static field.
 */
package com.pelnelix.ventures.express.model;

import android.content.Context;

import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.express.inf.TMIExpressModel;
import com.pelnelix.ventures.express.inf.impl.TMIExpressModelImpl;

import java.util.Map;

public class TMEPModelManager implements TMIExpressModel {

    static Context mContext;
    static TMEPModelManager instance;

    public static TMEPModelManager getInstance(Context context) {
        // The context is replaced on every call, even when the instance already exists; keeping
        // the application context stops the static field from holding an Activity.
        mContext = context.getApplicationContext();
        if (instance == null) {
            instance = new TMEPModelManager();
        }
        return instance;
    }

    @Override
    public void getExpressCompany(Map<String, String> params, RxStringCallback callback) {
        TMIExpressModelImpl.getInstance(mContext).getExpressCompany(params, callback);
    }

    @Override
    public void getExpressInfo(Map<String, String> params, RxStringCallback callback) {
        TMIExpressModelImpl.getInstance(mContext).getExpressInfo(params, callback);
    }
}
