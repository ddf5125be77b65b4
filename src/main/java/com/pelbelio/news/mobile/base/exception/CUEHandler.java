/*
 * Catches exceptions that no other code handled, builds a crash report, then passes the crash on.
 * getInstance returns the single instance, and init installs it as the process-wide default
 * handler while remembering the handler it replaces. On a crash, uncaughtException gathers stack
 * traces, memory and thread figures, and device info, then logs them through LogUtil. It then
 * calls the previous handler, or kills the process if there was none.
 */
package com.pelbelio.news.mobile.base.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;

import com.pelbelio.news.mobile.base.util.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CUEHandler extends Exception implements Thread.UncaughtExceptionHandler {


    private static final String EXCEPTION_LOG_FILE_PATH = "crash.txt";
    public static final int MAX_CRASHLOG_FILE_LENGTH = 500 * 1024;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    private static CUEHandler cueHandler = null;
    /**
     * Crash times are printed with this pattern, to the second.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * 保证只有一个CUEHandler实例
     */
    private CUEHandler() {
    }

    /**
     * 获取CUEHandler实例 ,单例模式
     */
    public static CUEHandler getInstance() {
        if (cueHandler == null) {
            cueHandler = new CUEHandler();
        }
        return cueHandler;
    }

    public void init(Context context) {

        mContext = context;
        // The previous handler must be read before it is replaced, or the crash could not be
        // forwarded to it afterwards.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installs the singleton field rather than this; the two are the same object when init is
        // called on the result of getInstance.
        Thread.setDefaultUncaughtExceptionHandler(cueHandler);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringBuilder sb = new StringBuilder();
        ByteArrayOutputStream arrayOutputStream = null;
        PrintStream printStream = null;
        try {
            arrayOutputStream = new ByteArrayOutputStream();
            printStream = new PrintStream(arrayOutputStream);
            // Standard stack trace printing already includes the Caused by sections of ex.
            ex.printStackTrace(printStream);
            byte[] data = arrayOutputStream.toByteArray();
            Throwable t = ex.getCause();
            // Each cause further down the chain is also printed into the same stream.
            while (t != null) {
                t.printStackTrace(printStream);
                t = t.getCause();
            }

            LogUtil.e("Debug", "getNativeHeapAllocatedSize:" + Debug.getNativeHeapAllocatedSize());
            LogUtil.e("Debug", "getNativeHeapFreeSize:" + Debug.getNativeHeapFreeSize());
            LogUtil.e("Debug", "getNativeHeapSize:" + Debug.getNativeHeapSize());

            // The first report line holds the time, the native heap and Java runtime memory
            // figures, and the crashing thread's name and id.
            sb.append("Exception time:" + dateFormat.format(new Date())
                    + " NativeHeapAllocatedSize:" + Debug.getNativeHeapAllocatedSize()
                    + " NativeNativeHeapFreeSize:" + Debug.getNativeHeapFreeSize()
                    + " NativeHeapSize:" + Debug.getNativeHeapSize()
                    + " MaxMemory:" + Runtime.getRuntime().maxMemory()
                    + " freeMemory:" + Runtime.getRuntime().freeMemory()
                    + " totalMemory:" + Runtime.getRuntime().totalMemory()
                    + " Thread Name:" + thread.getName()
                    + " Thread id:" + thread.getId() + "\n");

            sb.append(collectCrashDeviceInfo(mContext) + "\n");
            sb.append(new String(data) + "\n");

        } catch (Exception e) {
            LogUtil.e("Debug", e.getMessage());
        } finally {
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (arrayOutputStream != null) {
                    arrayOutputStream.close();
                }
            } catch (Exception e2) {
                LogUtil.e("Debug", e2.getMessage());
            }
            showDialog();
            LogUtil.e("Debug", sb.toString());
            // Chaining to the previous handler keeps the platform's usual crash behaviour; without
            // one, the process is killed and exit status 10 is requested.
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        }

    }

    /**
     * Returns one line shaped as 版本<versionName>,<versionCode>,型号<model>,系统<release>, ending in a
     * comma. If the package lookup fails, the exception is swallowed and the text built so far,
     * possibly empty, is returned.
     */
    public String collectCrashDeviceInfo(Context ctx) {
        StringBuilder deviceString = new StringBuilder();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            deviceString.append("版本");
            deviceString.append(pi.versionName);
            deviceString.append(",");
            deviceString.append(pi.versionCode);
            deviceString.append(",");
            deviceString.append("型号");
            deviceString.append(Build.MODEL);
            deviceString.append(",");
            deviceString.append("系统");
            deviceString.append(Build.VERSION.RELEASE);
            deviceString.append(",");
        } catch (Exception e) {

        }
        return deviceString.toString();
    }

    private void showDialog() {

    }

}
