/*
 * Callback a fragment implements to consume a back press by returning true.
 */
package com.pelnelix.ventures.qrcode.helper;

public interface OnFragmentBack {

    boolean onKeyBack();
}
