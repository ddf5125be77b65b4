package com.pelbelio.news.mobile.live_xm.util;

import android.os.Environment;

public class Config {
    /** 点播缓存目录（PLDroid cache-dir） */
    public static final String DEFAULT_CACHE_DIR = Environment.getExternalStorageDirectory() + "/pelbelio_news/PLCache";
}
