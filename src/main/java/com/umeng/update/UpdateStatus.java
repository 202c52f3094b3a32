package com.umeng.update;

/**
 * The results that UpdateListener is given.
 */
public final class UpdateStatus {
    /**
     * Plain ints rather than an enum, because onUpdateReturned takes an int.
     */
    public static final int YES = 0;
    public static final int NO = 1;
    public static final int NO_WIFI = 2;
    public static final int TIMEOUT = 3;
}
