/*
 * Adapts an RxJava Subscriber to a BaseCallBack. onStart reports onBegined, and onNext sends a
 * result with code 10000 to onSuccess and any other code to tips. Errors pass on only their
 * message, and a null callback turns every event into a no-op.
 */
package com.dorvimex.flive.base;

import rx.Subscriber;

/**
 *         RxJava 网络请求回调
 */

public final class BaseSubscriberCallBack<T extends BaseMain> extends
		Subscriber<T> {
	BaseCallBack callback;

	public BaseSubscriberCallBack(BaseCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void onCompleted() {
		if (callback != null) {
			callback.onCompleted();
		}
	}

	@Override
	public void onError(Throwable e) {
		if (callback != null) {
			callback.onError(e.getMessage());
		}
	}

	@Override
	public void onNext(T t) {
		if (null != callback) {
			// 10000 为成功返回码
			if (t.getCode() == 10000) {
				callback.onSuccess(t);
			} else {
				callback.tips(t.getCode(),t.getMessage());
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (null != callback) {
			callback.onBegined();
		}
	}
}
