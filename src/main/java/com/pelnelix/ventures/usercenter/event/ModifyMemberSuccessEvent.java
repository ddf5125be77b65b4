/*
 * Event telling other parts of the module that member data changed, carrying one flag that says
 * whether member messages should be fetched again as well.
 */
package com.pelnelix.ventures.usercenter.event;

/**
 * 用户信息修改成功后 通知 组件内 信息更新
 */



public class ModifyMemberSuccessEvent {
    /**
     * 是否更新用户消息
     */
    private boolean getMemberNewMessage = false;

    /**
     * Leaves the flag at its default of false.
     */
    public ModifyMemberSuccessEvent() {

    }

    /**
     * @param getMemberNewMessage 是否更新用户消息
     */
    public ModifyMemberSuccessEvent(boolean getMemberNewMessage) {
        this.getMemberNewMessage = getMemberNewMessage;
    }

    public boolean isGetMemberNewMessage() {
        return getMemberNewMessage;
    }

    public void setGetMemberNewMessage(boolean getMemberNewMessage) {
        this.getMemberNewMessage = getMemberNewMessage;
    }
}
