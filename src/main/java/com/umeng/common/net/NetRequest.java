package com.umeng.common.net;

import org.json.JSONObject;

/**
 * The JSON parameters that NetClient posts, and the URL they go to.
 */
public class NetRequest {
    /**
     * Read by NetClient. It stays null until setUrl, and then no connection can open.
     */
    String url;
    final JSONObject params;

    public NetRequest(JSONObject params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
