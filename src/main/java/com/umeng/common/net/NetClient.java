package com.umeng.common.net;

import com.umeng.common.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Posts a request's JSON to its URL and builds the response from the JSON answer.
 */
public class NetClient {
    /**
     * The address of the update and feedback servers: the umeng.server system property, else
     * Umeng's own.
     */
    public static final String SERVER = System.getProperty("umeng.server", "http://www.umeng.com");

    /**
     * Ten seconds in milliseconds, used for connecting and again for each read.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Returns null when no server answers or the answer is not JSON.
     */
    public NetResponse execute(NetRequest request, Class<? extends NetResponse> responseClass) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // String.valueOf turns null params into the text "null" instead of throwing.
            out.write(String.valueOf(request.params).getBytes("UTF-8"));
            out.close();
            // \A matches only at the start of input, so next returns the whole body as one token.
            // An empty body throws, and the call returns null.
            Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            JSONObject answer = new JSONObject(in.next());
            in.close();
            // Every response class needs a public JSONObject constructor. Without one, reflection
            // throws and the caller gets null.
            return responseClass.getConstructor(JSONObject.class).newInstance(answer);
        } catch (Exception e) {
            Log.debug("NetClient", "no answer from " + request.url, e);
            return null;
        }
    }
}
