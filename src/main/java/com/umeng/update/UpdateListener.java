package com.umeng.update;

/**
 * Told the result of an update check, as an UpdateStatus, on the main thread.
 */
public interface UpdateListener {
    /**
     * response is null when status is NO_WIFI, as update passes it.
     */
    void onUpdateReturned(int status, UpdateResponse response);
}
