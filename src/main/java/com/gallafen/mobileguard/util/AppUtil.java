package com.gallafen.mobileguard.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while guarding, so the sensors keep working with the screen off.
 */
public final class AppUtil {
    private static PowerManager.WakeLock wakeLock;

    /**
     * Takes a partial wake lock; a second call while it is held takes nothing more.
     */
    public static void init(Context context) {
        // The null check acquires the lock only once, so a single release frees it however often
        // init ran.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mobileguard:guard");
            wakeLock.acquire();
        }
    }

    /**
     * With no lock held this does nothing. Clearing the field lets a later init acquire a new
     * lock.
     */
    public static void release() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
