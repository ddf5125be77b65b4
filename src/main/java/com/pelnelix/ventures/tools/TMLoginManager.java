package com.pelnelix.ventures.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners when the user logs in or out.
 */
public class TMLoginManager {

    private static final List<OnLoginListener> listeners = new ArrayList<>();

    public interface OnLoginListener {
        void onLogin();

        void onLogout();
    }

    public static void registerLoginChangeListener(OnLoginListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public static void unregisterLoginChangeListener(OnLoginListener listener) {
        listeners.remove(listener);
    }

    public static void login() {
        for (OnLoginListener listener : new ArrayList<>(listeners))
            listener.onLogin();
    }

    public static void logout() {
        for (OnLoginListener listener : new ArrayList<>(listeners))
            listener.onLogout();
    }
}
