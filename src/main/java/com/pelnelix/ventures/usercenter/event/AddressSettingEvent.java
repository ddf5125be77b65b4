package com.pelnelix.ventures.usercenter.event;

/**
 * 收货地址 设置返回界面 event
 */

public class AddressSettingEvent {
}
