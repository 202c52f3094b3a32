package com.umeng.common.net;

/**
 * A server's answer. NetClient builds each kind through its constructor that takes the answer's
 * JSONObject.
 */
public class NetResponse {
}
