package com.pelbelio.news.mobile.live_xm.helper;

/**
 * Fragment back事件处理接口
 */
public interface OnFragmentBack {
    /**
     * 处理back事件
     * @return true表示事件被处理
     */
     boolean onKeyBack();
}
