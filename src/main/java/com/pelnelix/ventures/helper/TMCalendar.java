package com.pelnelix.ventures.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TMCalendar {
    private static final TMCalendar instance = new TMCalendar();

    public static TMCalendar getInstance() {
        return instance;
    }

    //当前时间 yyyy-MM-dd HH:mm:ss
    public String getNowDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
