/*
 * Holds app settings as static fields backed by two SharedPreferences files: "userConfig" holds
 * the pocket delay, the ring URI, and the first-start and notification flags, and "userModeChoice"
 * holds the four guard switches. Every accessor goes through the static context, so it must be set
 * before any call; MainService assigns itself when it is still null. Setters commit synchronously,
 * and setModeChoice reloads all four mode fields so the cached flags match storage. The ring URI,
 * pocket delay and flag getters read storage on each call instead of returning the cached fields.
 */
package com.gallafen.mobileguard.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

public final class UserConfig {
    //个人设置
    public static int pocketDelay;
    public static boolean pocketMode;
    public static boolean musicMode;
    public static boolean chargeMode;
    public static boolean asideMode;
    public static Uri ringUri;
    /**
     * Milliseconds to wait before the aside and pocket guards arm; kept only in memory, never
     * persisted.
     */
    public static long asideDelay = 9000;
    public static long protectDelay = 3000;
    /**
     * Milliseconds after the proximity sensor is uncovered during which covering it again cancels
     * the pocket alarm; also subtracted when that alarm is scheduled.
     */
    public static long cancelWindow = 1500;

    /**
     * Must be assigned before any method below runs, since each one calls getSharedPreferences on
     * it.
     */
    public static Context context = null;

    public static void markFirstStartDone() {
        Editor editor = context.getSharedPreferences("userConfig",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstStart", false);
        editor.commit();
    }

    public static void setPocketDelay(int newPocketDelay) {
        Log.i("UserConfig", "setPocketDelay " + newPocketDelay);
        pocketDelay = newPocketDelay;
        Editor editor = context.getSharedPreferences("userConfig",
                Context.MODE_PRIVATE).edit();
        editor.putInt("pocketDelay", pocketDelay);
        editor.commit();
    }

    public static void setRingUri(Uri uri) {
        ringUri = uri;
        Editor editor = context.getSharedPreferences("userConfig",
                Context.MODE_PRIVATE).edit();
        // Stored as the URI's string form; getRingUri parses it back with Uri.parse.
        editor.putString("ringUri", ringUri.toString());
        editor.commit();
    }

    public static void setModeChoice(String modeName, boolean choice) {
        Editor editor = context.getSharedPreferences("userModeChoice",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(modeName, choice);
        editor.commit();
        // Reloads every mode field so the static cache reflects this write; only the four keys
        // read there affect the cached flags.
        loadModeChoices();
    }

    public static void setNotification(boolean on) {
        Editor editor = context.getSharedPreferences("userConfig",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("notification", on);
        editor.commit();
    }

    public static boolean isFirstStart() {
        return context.getSharedPreferences("userConfig", Context.MODE_PRIVATE).getBoolean("isFirstStart", true);
    }

    public static boolean isNotification() {
        return context.getSharedPreferences("userConfig", Context.MODE_PRIVATE).getBoolean("notification", false);
    }

    public static void loadModeChoices() {
        SharedPreferences sp = context.getSharedPreferences("userModeChoice", Context.MODE_PRIVATE);
        pocketMode = sp.getBoolean("isPocketStart", false);
        musicMode = sp.getBoolean("isMusicStart", false);
        chargeMode = sp.getBoolean("isChargeStart", false);
        asideMode = sp.getBoolean("isAsideStart", false);
    }

    public static Uri getRingUri() {
        SharedPreferences sp = context.getSharedPreferences("userConfig", Context.MODE_PRIVATE);
        // With no stored URI, falls back to the system default ringtone URI; otherwise the stored
        // string is read again and parsed.
        if (sp.getString("ringUri", null) == null)
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        return Uri.parse(sp.getString("ringUri", null));
    }

    public static int getPocketDelay() {
        // Refreshes the cached field from storage on each call, defaulting to 3000 ms when no
        // value was ever saved.
        pocketDelay = context.getSharedPreferences("userConfig", Context.MODE_PRIVATE)
                .getInt("pocketDelay", 3000);
        Log.i("UserConfig", "getPocketDelay " + pocketDelay);
        return pocketDelay;
    }
}
