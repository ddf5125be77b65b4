package com.pelnelix.ventures.event;

/**
 * A message a web page sends to the native side.
 */
public class TMSendMessageEvent {
    public String action;
    public String message;
}
