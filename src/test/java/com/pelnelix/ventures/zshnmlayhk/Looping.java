package com.pelnelix.ventures.zshnmlayhk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Test helper: the stand-in server on the base config's port, and the main looper run until a condition holds. */
public final class Looping {
    private static StandInServer server;

    public static StandInServer server() {
        // the host gives no native library folder, which Fresco's loader needs
        org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                org.robolectric.RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // the base config names port 8085: wait while another run holds it
        for (int tries = 0; server == null; tries++) {
            try {
                server = StandInServer.start(8085);
            } catch (IllegalStateException busy) {
                if (tries == 300)
                    throw busy;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw busy;
                }
            }
        }
        return server;
    }

    public static void stopServer() {
        if (server != null)
            server.stop();
        server = null;
    }

    /** Runs the main looper, 100 ms of its clock per step, while requests answer on their own threads. */
    public static boolean runUntil(BooleanSupplier done, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
