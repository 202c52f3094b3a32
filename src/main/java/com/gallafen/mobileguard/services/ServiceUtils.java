package com.gallafen.mobileguard.services;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Looks up the running services of this app.
 */
public final class ServiceUtils {

    /**
     * Whether a service of the given class name is running.
     */
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lists every running service. The match is on the full class name,
        // package included, as Class.getName gives it.
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
