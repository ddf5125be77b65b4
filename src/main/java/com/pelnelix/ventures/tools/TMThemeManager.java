package com.pelnelix.ventures.tools;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Day and night mode: keeps the current mode, maps a colour resource to its "_night" twin in night
 * mode, and tells the registered listeners when the mode changes.
 */
public class TMThemeManager {

    public enum ThemeMode {DAY, NIGHT}

    public interface OnThemeChangeListener {
        void onThemeChanged();
    }

    private static ThemeMode themeMode = ThemeMode.DAY;
    private static final List<OnThemeChangeListener> listeners = new ArrayList<>();

    public static ThemeMode getThemeMode() {
        return themeMode;
    }

    public static void setThemeMode(ThemeMode mode) {
        if (themeMode == mode)
            return;
        themeMode = mode;
        for (OnThemeChangeListener listener : new ArrayList<>(listeners))
            listener.onThemeChanged();
    }

    /**
     * In night mode, the resource of the same type named like res with "_night" added, when there
     * is one; else res itself.
     */
    public static int getCurrentThemeRes(Context context, int res) {
        if (themeMode == ThemeMode.DAY)
            return res;
        String name = context.getResources().getResourceEntryName(res) + "_night";
        int night = context.getResources().getIdentifier(name, context.getResources().getResourceTypeName(res),
                context.getResources().getResourcePackageName(res));
        return night != 0 ? night : res;
    }

    public static void registerThemeChangeListener(OnThemeChangeListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public static void unregisterThemeChangeListener(OnThemeChangeListener listener) {
        listeners.remove(listener);
    }
}
