package com.umeng.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Reads what the servers are told about the app and the device: the app key and channel from the
 * manifest's meta-data, the version code, the package name and the device id.
 */
public final class DeviceInfo {

    public static String getAppkey(Context context) throws PackageManager.NameNotFoundException {
        return getMetaData(context, "UMENG_APPKEY");
    }

    public static String getChannel(Context context) throws PackageManager.NameNotFoundException {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * Flags 0, because only the basic package fields are read.
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns the ANDROID_ID setting as stored. FeedbackAgent sends only its MD5 hex, never the
     * raw id.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * getString returns null when the name is absent from the meta-data. An unknown package name
     * throws NameNotFoundException to the caller.
     */
    private static String getMetaData(Context context, String name) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString(name);
    }
}
