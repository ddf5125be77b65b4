package com.pelnelix.ventures.tm_qing_news.web;

public interface OnFragmentBack {


    /**
     * 按键监听中 如果处理了返回事件： 返回{@code true},并且返回的不是本fragment 建议使用:
     *     if (fragment instanceof OnFragmentBack){
     *     ((OnFragmentBack)fragment).onKeyBack();
     *     }
     * @return 如果处理了返回事件： 返回{@code true}
     */
    boolean onKeyBack();
}
