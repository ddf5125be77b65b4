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
		Toast.makeText(BaseKit.getApplication(), "" + info, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String info, int day) {
		Toast.makeText(BaseKit.getApplication(), "" + info, day).show();
	}

	public static void showToast(int resourceId) {
		showToast("" + BaseKit.getApplication().getResources().getString(resourceId));
	}

	public static void showToast(int resourceId, int day) {
		showToast("" + BaseKit.getApplication().getResources().getString(resourceId), day);
	}
}
