/*
 * Sends ShuaApplication.channel with the fixed value 1 and ignores the answer through an empty
 * ApiCallback. Nothing here stops a second call from sending the report again.
 */
package app.coral;

import com.app.core.api.ApiService;
import com.app.core.api.ApiCallback;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.BaseData;

/**
 * Reports the install channel once per start (channel/data).
 */
public class AdReporter {

    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public void report() {
        ApiService.getInstance().reportChannelData(ShuaApplication.channel, 1, new ApiCallback<BaseData>());
    }
}
