/*
 * Shows short or custom-length toasts through the application context from BaseKit, taking either
 * text or a string resource id.
 */
package com.pelbelio.news.mobile.base.util;

import android.widget.Toast;

import com.pelbelio.news.mobile.base.kit.BaseKit;

public class ToastUtil {
	/**
	 * 显示toast信息
	 * 
	 * 两个参数同名，显示的内容不同 显示时长不一样
	 */
	public static void showToast(String info) {
		// Concatenating with an empty string turns a null info into the text null.
		Toast.makeText(BaseKit.getApplication(), "" + info, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String info, int duration) {
		Toast.makeText(BaseKit.getApplication(), "" + info, duration).show();
	}

	public static void showToast(int resourceId) {
		showToast("" + BaseKit.getApplication().getResources().getString(resourceId));
	}

	public static void showToast(int resourceId, int duration) {
		showToast("" + BaseKit.getApplication().getResources().getString(resourceId), duration);
	}
}
