/*
 * Parses an update-check answer from a JSONObject into public fields.
 */
package com.umeng.update;

import com.umeng.common.net.NetResponse;

import org.json.JSONObject;

public class UpdateResponse extends NetResponse {

    /**
     * If has update or not
     */
    public boolean hasUpdate;

    public String version;

    public String description;

    /**
     * Where to download.
     */
    public String downloadUrl;

    public UpdateResponse(JSONObject json) {
        // Missing keys never throw: hasUpdate becomes false and each string becomes empty.
        hasUpdate = json.optBoolean("update");
        version = json.optString("version");
        description = json.optString("description");
        // The download URL is read from the "path" key.
        downloadUrl = json.optString("path");
    }

}
