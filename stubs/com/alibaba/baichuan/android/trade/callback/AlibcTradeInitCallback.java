// Stand-in for Alibaba Baichuan's AlibcTradeInitCallback: the outcome of the trade SDK's start-up.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
