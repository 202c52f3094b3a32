package com.umeng.update;

import com.umeng.common.net.NetResponse;

/**
 * Returned by UpdateTask; downloadUrl is what UpdateClickListener starts downloading.
 */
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

}
