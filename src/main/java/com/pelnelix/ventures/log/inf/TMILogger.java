package com.pelnelix.ventures.log.inf;

/**
 * A log sink with android.util.Log's levels, that can be opened and closed.
 */
public interface TMILogger {
    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    void println(int priority, String tag, String msg);

    void open();

    void close();

    boolean isOpen();
}
