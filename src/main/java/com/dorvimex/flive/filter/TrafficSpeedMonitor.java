/*
 * Measures the app's upload rate from the uid's transmitted-byte counter. start records a baseline
 * and runs a Timer that calls getSpeedKb once a second, posting the KB figure to the Handler with
 * what = 1. getSpeedKb keeps the last reading in lastTotalBytes, so each call reports the bytes
 * sent since the previous call. stop cancels the timer.
 */
package com.dorvimex.flive.filter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

/**
 *         模块：流量速度检测类
 */

public class TrafficSpeedMonitor {
	private Context context;
	private Handler handler;
	/**
	 * This field is static yet set by the constructor, so creating a second monitor changes the
	 * uid that every instance reads.
	 */
	static int uid;
	private long lastTotalBytes = 0; // 最后记录的总流量
	private Timer timer = null;
	private final int interval = 1;// 每秒获取一次
	/**
	 * tickCount starts equal to interval and is reset to it after each post, so with interval 1
	 * the else branch never runs and every tick posts.
	 */
	private int tickCount = interval;

	@SuppressWarnings("static-access")
	public TrafficSpeedMonitor(Context context, Handler handler, int uid) {
		this.context = context;
		this.handler = handler;
		this.uid = uid;
	}

	/**
	 * @return 正整数-程序uid -1程序失败
	 * 
	 */
	public static int getAppUid(Context context) {
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			return applicationInfo.uid;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// The caller gets -1 when the package manager cannot find this app's own package.
			return -1;
		}

	}

	/**
	 * 获取当前总接收流量
	 */
	public static long getTotalRxBytes() {
		return TrafficStats.getTotalRxBytes();
	}

	/**
	 * 获取当前总发送流量
	 */
	public static long getTotalTxBytes() {
		return TrafficStats.getTotalTxBytes();
	}

	/**
	 * 获取单前网络速度
	 * 
	 * @return double 网络速度
	 */
	public double getSpeedKb() {

		// Example: readings of 102400 and then 153600 bytes give 51200 bytes, which becomes 50.0
		// KB after dividing by 1024 and rounding half up to one decimal.
		long total = TrafficStats.getUidTxBytes(uid);
		// A zero baseline counts as unset, so the first reading becomes the baseline and reports
		// 0.
		if (lastTotalBytes == 0) {
			lastTotalBytes = total;
		}
		long currentBytes = total - lastTotalBytes;
		lastTotalBytes = total;
		BigDecimal totalspeed = new BigDecimal(
				(double) currentBytes / (double) 1024);
		totalspeed = totalspeed.setScale(1, BigDecimal.ROUND_HALF_UP);
		double result = totalspeed.doubleValue();
		// Zero and negative differences, such as a counter that went down, are reported as 0.
		if (result <= 0) {
			return 0;
		} else {
			return result;
		}
	}

	/**
	 * 开启速度检测
	 */
	public void start() {
		// Taking the baseline here keeps the first tick from counting traffic sent before start.
		lastTotalBytes = TrafficStats.getUidTxBytes(uid);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timer == null) {
			timer = new Timer();
			// The first run comes after a 1000 ms delay and then repeats every 1000 ms on the
			// Timer's own thread; the Handler carries each result to its own looper.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (tickCount == interval) {
						Message msg = new Message();
						msg.what = 1;
						// getSpeedKb returns a double, so msg.obj holds a boxed Double.
						msg.obj = TrafficSpeedMonitor.this.getSpeedKb();
						handler.sendMessage(msg);
						tickCount = interval;
					} else {
						tickCount++;
					}
				}
			}, 1000, 1000);
		}
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
