/*
 * Declares only two private fields, a boolean ret and a String count.
 */
package com.pelbelio.news.mobile.base.rep;

public class LiveOnOffRep {
    private boolean ret;
    private String count;

}
