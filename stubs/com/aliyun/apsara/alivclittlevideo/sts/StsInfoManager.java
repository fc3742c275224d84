// Stand-in for the Aliyun little-video demo's STS token manager (not served).
package com.aliyun.apsara.alivclittlevideo.sts;

import com.aliyun.svideo.base.sts.StsInfo;

/**
 * Singleton for temporary upload credentials. The stand-in fetches none: the app gets its upload
 * credentials from its own server, so {@link #getStsToken()} leaves {@link #getStsInfo()} null.
 */
public class StsInfoManager {

    private static final StsInfoManager INSTANCE = new StsInfoManager();
    private StsInfo stsInfo;

    public static StsInfoManager getInstance() {
        return INSTANCE;
    }

    public void getStsToken() {
    }

    public StsInfo getStsInfo() {
        return stsInfo;
    }
}
