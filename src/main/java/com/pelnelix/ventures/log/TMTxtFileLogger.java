/*
 * Writes log entries as plain-text lines appended to a TMLog.log file at the root of external
 * storage. Each line holds the current date-time from TMCalendar, the tag and the message,
 * separated by four spaces. The two-argument d, e, i, v and w methods all go through the private
 * writeLogToFile, and println also forwards to TMLog before writing. open and close only set the
 * flag that isOpen reports.
 */
package com.pelnelix.ventures.log;

import android.os.Environment;

import com.pelnelix.ventures.helper.TMCalendar;
import com.pelnelix.ventures.log.inf.TMILogger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class TMTxtFileLogger implements TMILogger {

    private boolean isOpen = true;

    @Override
    public int d(String tag, String msg) {
        return writeLogToFile(tag, msg);
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        return writeLogToFile(tag,msg);
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        return writeLogToFile(tag,msg);
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        return 0;
    }

    @Override
    public int v(String tag, String msg) {
        return writeLogToFile(tag,msg);
    }

    @Override
    public int v(String tag, String msg, Throwable tr) {
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        return writeLogToFile(tag,msg);
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        return 0;
    }

    @Override
    public void println(int priority, String tag, String msg) {
        TMLog.println(priority, tag, msg);
        // The entry goes to TMLog first and then to the file; the priority is used only by TMLog,
        // because the file line has no level field.
        writeLogToFile(tag,msg);
    }

    @Override
    public void open() {
        isOpen = true;
    }

    @Override
    public void close() {
        isOpen = false;
    }

    public String getLogPath(){
        // The path is resolved on every write, so the file follows the current external storage
        // directory; for example, a root of /sdcard gives /sdcard/TMLog.log.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "TMLog.log";
    }

    @Override
    public boolean isOpen() {
        return isOpen;
    }

    private int writeLogToFile(String tag, String msg){
        StringBuffer buffer = new StringBuffer();
        buffer.append(TMCalendar.getInstance().getNowDateTime())
                .append("    ")
                .append(tag)
                .append("    ")
                .append(msg)
                .append("\n");
        PrintWriter writer = null;
        try {
            // The true flag opens the FileWriter in append mode, so earlier entries are kept and
            // the file is created if it is absent. Any exception while opening or writing is
            // caught, and the method still returns 0.
            writer = new PrintWriter(new FileWriter(getLogPath(),true));
            writer.append(buffer);
        } catch (Exception e) {

        } finally {
            // writer stays null when construction fails, so close runs only when the file was
            // opened; closing also flushes the buffered line.
            if(writer != null){
                writer.close();
            }
        }
        return 0;

    }
}
