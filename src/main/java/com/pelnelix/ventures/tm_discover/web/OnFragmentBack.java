/*
 * Implemented by fragments that can consume a back press; true means it was consumed.
 */
package com.pelnelix.ventures.tm_discover.web;

public interface OnFragmentBack {
    /**
     * @return 是否消费回退事件
     */
    boolean onKeyBack();
}
