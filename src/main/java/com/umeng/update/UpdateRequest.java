package com.umeng.update;

import android.content.Context;

import com.umeng.common.net.NetRequest;

import org.json.JSONObject;

/**
 * The update check that UpdateTask posts to each server in turn.
 */
public final class UpdateRequest extends NetRequest {

    /**
     * No URL is set here, so setUrl must run before NetClient can post this.
     */
    public UpdateRequest(Context context, JSONObject params) {
        super(params);
    }
}
