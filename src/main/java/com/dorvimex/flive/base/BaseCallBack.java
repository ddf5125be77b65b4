package com.dorvimex.flive.base;

/**
 * 接口回调：开始、成功（code 10000）、出错、提示（其他返回码）、完成
 */
public abstract class BaseCallBack<T> {

    public void onBegined() {
    }

    public abstract void onSuccess(T result);

    public abstract void onError(String error);

    public abstract void tips(int code, String msg);

    public abstract void onCompleted();
}
