package com.pelrorex.paradigmsdk;

import java.util.ArrayList;

/**
 * requestRecoms 的结果回调 (在 SDK 的工作线程上调用); 请求失败时 items 为 null
 */
public interface CallbackMethod {
    void recommendationCompletionHandler(ArrayList<ParadigmRecomItem> items);
}
