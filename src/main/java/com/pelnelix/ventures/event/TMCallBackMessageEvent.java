package com.pelnelix.ventures.event;

/**
 * The answer a native screen gives to a web page's request (result 0 = ok).
 */
public class TMCallBackMessageEvent {
    public String action;
    public int result;
    public String message;
}
