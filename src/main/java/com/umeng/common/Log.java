/*
 * Thin static wrappers that pass a tag, a message and, where given, a throwable to
 * android.util.Log at debug or error level.
 */
package com.umeng.common;

/**
 * Writes the library's messages to the Android log.
 */
public final class Log {

    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void debug(String tag, String message, Throwable e) {
        android.util.Log.d(tag, message, e);
    }

    public static void error(String tag, String message, Throwable e) {
        android.util.Log.e(tag, message, e);
    }
}
