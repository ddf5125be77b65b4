package com.pelbelio.news.mobile.live_xm;

import com.pelbelio.news.mobile.base.uicore.WebActivity;

/**
 * 直播网页（extras 与 WebActivity 相同：id、url、title、thumb、description）
 */
public class SecondWebActivity extends WebActivity {
}
