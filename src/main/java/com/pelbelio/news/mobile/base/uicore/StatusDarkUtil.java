/*
 * Switches status-bar text and icons to dark on Meizu and Xiaomi devices by reaching vendor window
 * fields and methods through reflection; other devices are left unchanged. Each setter returns
 * true only when every reflective step succeeded; any exception is swallowed, so false means the
 * vendor API was not found or could not be used.
 */
package com.pelbelio.news.mobile.base.uicore;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusDarkUtil {

    public static void setDarkModel(Activity activity) {
        // Checks both manufacturer and brand; the boolean results of the setters are ignored here.
        if ("Meizu".equals(Build.MANUFACTURER) || "Meizu".equals(Build.BRAND)) {
            //设置白底黑字，状态栏的字是黑色，ICON也是黑色，不然会看不到的
            FlymeSetStatusBarLightMode(activity.getWindow(), true);
        }else if ("Xiaomi".equals(Build.MANUFACTURER) || "Xiaomi".equals(Build.BRAND)) {
            MIUISetStatusBarLightMode(activity.getWindow(), true);
        }
    }

    /**
     * 设置魅族status_bar_text_dark
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so it is read with a null receiver; the bit is then
                // set or cleared in the instance's meizuFlags.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the modified params back is what makes the window apply the new flag.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置小米status_bar_text_dark
     * @param dakr 是否把状态栏字体及图标颜色设置为深色
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dakr) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask; passing darkModeFlag as the mask limits
                // the change to that one bit, and a value of 0 clears it.
                method.invoke(window, dakr ? darkModeFlag : 0, darkModeFlag);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
