/*
 * Lists the stream filter choices, each tied to an int code from 1 to 11, with a lookup from code
 * back to constant.
 */
package com.dorvimex.flive.config;

/**
 * 滤镜类型
 * 目前使用了11种滤镜
 */
public enum LiveFilter {
	//原图样式
	ORIGINAL(1),
	//曝光
	EXPOSUREFILTER(2),
	//对比度
	CONTRASTFILTER(3),
	//棕褐色
	SEPIAFILTER(4),
	//灰度
	GRAYSCALEFILTER(5),
	//白平衡
	WHITEBALANCEFILTER(6),
	//开柔
	BILATERALFILTER(7),
	//卡通
	TOONFILTER(8),
	//马赛克
	PIXELATIONFILTER(9),
	//暗角
	VIGNETTEFILTER(10),
	//美颜
	BEAUTYFILTER(11);
	
	int value = 1;
	
	private LiveFilter(int value) {
		this.value = value;
	}
	
	public int value() {
		return value;
	}
	
	/**
	 * This int overload sits beside the enum's built-in valueOf(String). Codes 2 to 11 map to
	 * their constants, while 1 and any unknown code, for example 0 or 12, fall back to ORIGINAL.
	 */
	public static LiveFilter valueOf(int value) {
		switch(value) {
		case 2:
			return EXPOSUREFILTER;
		case 3:
			return CONTRASTFILTER;
		case 4:
			return SEPIAFILTER;
		case 5:
			return GRAYSCALEFILTER;
		case 6:
			return WHITEBALANCEFILTER;
		case 7:
			return BILATERALFILTER;
		case 8:
			return TOONFILTER;
		case 9:
			return PIXELATIONFILTER;
		case 10:
			return VIGNETTEFILTER;
		case 11:
			return BEAUTYFILTER;
		default:
			return ORIGINAL;
		}
	}
}
