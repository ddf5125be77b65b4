package com.pelnelix.ventures.event;

/**
 * A web page asking its host to keep touches from the views around it: {"interceptTouch":bool}.
 */
public class TMInterceptTouchEvent {
    public String data;
}
