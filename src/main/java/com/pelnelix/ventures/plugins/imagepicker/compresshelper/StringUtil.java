package com.pelnelix.ventures.plugins.imagepicker.compresshelper;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
