/*
 * Keeps a background service running by chaining exact wake-up alarms. keepLived fires a broadcast
 * at once, and each onReceive schedules the next one five minutes later, starts the service class
 * given to the constructor and takes a partial wake lock. The wake lock lives in instance fields,
 * so keepCpuLive and releaseCpuLive only pair up when called on the same instance. Static helpers
 * look up the current process name to tell whether code runs in the main process.
 */
package com.pelbelio.news.mobile.base.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

public class ProcessUtil extends BroadcastReceiver {
    public static String STEP_CLOCK = "STEP_CLOCK";
    public static String GPS_CLOCK = "GPS_CLOCK";
    private Class serviceClass;
    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;
    /** 定时唤醒间隔：5分钟 */
    private final static long TIME_INTERVAL = 1000*5*60;


    public ProcessUtil(Class service) {
        this.serviceClass = service;
    }

    public static boolean isAppMainProcess(Context context) {
        try {
            int pid = android.os.Process.myPid();
            String processName = getAppNameByPID(context, pid);
            // An empty name counts as the main process, as does any exception. It comes from a
            // null context or from a pid missing in the running list. So this returns false only
            // for a found process whose name differs from the fixed package name.
            if (TextUtils.isEmpty(processName)
                    || processName.equalsIgnoreCase("com.codoon.clubx")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static String getAppNameByPID(Context context, int pid) {
        try {
            if (context == null) {
                return "";
            }

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 保持CPU运行
     * @param context
     */
    public void keepCpuLive(Context context){
        // Returns early so a repeated broadcast does not create a second lock while one is still
        // held.
        if(wakeLock!=null && wakeLock.isHeld())
            return;
        pm=(PowerManager)context.getSystemService(Context.POWER_SERVICE);
        wakeLock=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPUKeepRunning");
        if(wakeLock!=null)
            wakeLock.acquire();
    }

    /**
     * 释放CPU保持工作状态权限
     */
    public void releaseCpuLive(){
        if(wakeLock!=null && wakeLock.isHeld()){
            wakeLock.release();
            wakeLock=null;
        }
    }

    /**
     * 启动定时唤醒程序
     */
    public void keepLived(Context context, String clock){
        Intent i = new Intent(clock);
        // Request code 0 and the same action give a matching PendingIntent, so a new alarm
        // replaces a pending one instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        //设置开始时间
        long firstime = SystemClock.elapsedRealtime();
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The start time is now, so the first broadcast comes at once; on Marshmallow and later it
        // also fires while idle. Only below KitKat does the system repeat it every five minutes;
        // otherwise onReceive must re-arm it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, pi);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, pi);
        else
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, TIME_INTERVAL, pi);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager am;
        PendingIntent pi;
        long firstime;
        //定时器处理逻辑
        am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(intent.getAction());
        pi = PendingIntent.getBroadcast(context, 0, i, 0);
        //设置开始时间
        firstime = SystemClock.elapsedRealtime()+TIME_INTERVAL;
        // Re-arms the one-shot alarm for the same action; below KitKat nothing is set here because
        // setRepeating already repeats.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, pi);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, pi);
        }
        if (STEP_CLOCK.equals(intent.getAction())){
            context.startService(new Intent(context, serviceClass));
        }else if (GPS_CLOCK.equals(intent.getAction())){
            context.startService(new Intent(context, serviceClass));
        }
        //保持cpu一直运行，不管屏幕是否黑屏
        keepCpuLive(context);
    }
}
