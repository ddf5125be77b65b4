/*
 * Base class for request callbacks: subclasses override onSuccess and can call onFailure for
 * shared error handling. onFailure sorts errors by code into an account conflict, a lost network,
 * a silent case, or a toast showing the error detail. The static handlers reach the UI through
 * broadcasts from the current activity.
 */
package com.pelbelio.news.mobile.base.network.callback;

import android.app.Activity;
import android.content.Intent;

import com.pelbelio.news.mobile.base.common.Constant;
import com.pelbelio.news.mobile.base.entity.Error;
import com.pelbelio.news.mobile.base.exception.AppManager;
import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.util.ToastUtil;

public abstract class DataCallback<T> {
	/**
	 * Static flag shared by every callback, so only the first account error broadcasts and later
	 * ones only show a toast.
	 */
	public static boolean isDeal;

	public DataCallback() {
		super();
	}

	public void onSuccess(T data) {
	}

	public void onFailure(Error error) {
		if (error == null) {
			return;
		}
		// Locks on the application object, the same monitor ServiceFactory uses, so only one
		// failure is handled at a time.
		synchronized (BaseKit.getApplication()) {
			if ("logined_other_device".equals(error.getCode())) {
				dealAccountError(error);
			} else if ("-200".equals(error.getCode())) {
				checkNetError();
			} else if ("-100".equals(error.getCode())) {
				// no toast for this code
			} else {
				ToastUtil.showToast(error.getDetail());
			}
		}

	}

	public static void dealAccountError(Error error) {
		// The flag is set even when no current activity exists, so in that case no broadcast is
		// sent for the first error and later errors only toast.
		if (!isDeal) {
			isDeal = true;

			Activity act = AppManager.getInstance().getCurrentAct();
			if (act != null) {
				Intent intent = new Intent(Constant.ON_ACCOUNT_ERROR);
				intent.putExtra("error", error.getDetail());
				act.sendBroadcast(intent);

			}
		} else {
			ToastUtil.showToast(error.getDetail());
		}

	}

	public static void checkNetError() {
		Activity act = AppManager.getInstance().getCurrentAct();
		if (act != null) {
			Intent intent = new Intent("codoon_no_network");

			act.sendBroadcast(intent);
		}
	}

}
