/*
 * Reply to opening or closing a live room, with a ret flag and a count.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

public class LiveOnOffRep {
    private boolean ret;
    private String count;
}
