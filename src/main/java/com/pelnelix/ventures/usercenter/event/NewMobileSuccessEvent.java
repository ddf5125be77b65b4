/*
 * Empty marker event with no fields; receivers match on type alone.
 */
package com.pelnelix.ventures.usercenter.event;

/**
 * 更换手机号成功  通知绑定界面
 */
public class NewMobileSuccessEvent {
    public NewMobileSuccessEvent() {

    }
}
