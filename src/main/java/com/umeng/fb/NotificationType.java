package com.umeng.fb;

/**
 * How the developer's replies are shown.
 */
public enum NotificationType {
    /**
     * The only value, so replies always appear in an alert dialog.
     */
    AlertDialog
}
