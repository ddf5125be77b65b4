/*
 * Empty marker event; its type alone is the signal.
 */
package com.pelnelix.ventures.usercenter.event;

/**
 * 修改成功通知登录界面
 */
public class ModifyPassWordSuccessEvent {
    public ModifyPassWordSuccessEvent() {
    }
}
