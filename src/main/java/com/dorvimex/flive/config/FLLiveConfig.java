/*
 * Holds two option enums for stream setup, each pairing a constant with an int code and offering a
 * reverse lookup by code.
 */
package com.dorvimex.flive.config;

/**
 * 推流前置条件参数
 */
public class FLLiveConfig {
	 /**
     * 摄像头枚举
     * 默认为后置摄像头
     * CAMERA_FACING_BACK = 1 后置
     * CAMERA_FACING_FRONT =2 前置
     */
	public enum CameraFace {
		//后置摄像头
		CAMERA_FACING_BACK(1),
		//前置摄像头
		CAMERA_FACING_FRONT(2);
		
		/**
		 * The initializer 1 is always overwritten by the constructor, so each constant keeps the
		 * code it was declared with.
		 */
		int value = 1;
		
		private CameraFace(int value) {
			this.value = value;
		}
		
		public int value() {
			return value;
		}
		
		/**
		 * Only 1 maps to CAMERA_FACING_BACK; any other code, such as 0 or 5, gives
		 * CAMERA_FACING_FRONT.
		 */
		public static CameraFace valueOf(int value) {
			switch(value) {
			case 1:
				return CAMERA_FACING_BACK;
			default:
				return CAMERA_FACING_FRONT;
			}
		}
	}

	 /**
     * 屏幕方向
     * 默认为竖屏模式
     * ORIENTATION_PORTRAIT=1 (竖屏模式)
     ORIENTATION_LANDSCAPE=2 （横屏模式）
     */
	public enum Orientation {
		//竖屏模式
		ORIENTATION_PORTRAIT(1),
		//横屏模式
		ORIENTATION_LANDSCAPE(2);
		
		int value = 1;
		
		private Orientation(int value) {
			this.value = value;
		}
		
		public int value() {
			return value;
		}
		
		/**
		 * Only 1 gives portrait; any other value, including 0 or -1, yields ORIENTATION_LANDSCAPE.
		 */
		public static Orientation valueOf(int value) {
			switch(value) {
			case 1:
				return ORIENTATION_PORTRAIT;
			default:
				return ORIENTATION_LANDSCAPE;
			}
		}
	}

}
