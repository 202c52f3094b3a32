/*
 * Wraps a JSONObject in a NetResponse; getJson returns the same reference the constructor was
 * given.
 */
package com.umeng.fb.model;

import com.umeng.common.net.NetResponse;

import org.json.JSONObject;

/**
 * A response that wraps a JSONObject.
 */
public final class JsonPayload extends NetResponse {

    private JSONObject json;

    public JsonPayload(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

}
