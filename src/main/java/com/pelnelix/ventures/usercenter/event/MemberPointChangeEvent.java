package com.pelnelix.ventures.usercenter.event;

/**
 * 积分变更 Event
 */


public class MemberPointChangeEvent {
}
