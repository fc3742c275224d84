/*
 * Sends reward-video advert events to the server through one shared instance. Each AdvertReport is
 * built from the advert's plan id and uuid, the event type, the Android client value and a key.
 * reportEvent is the fire-and-forget form and delegates to reportEventWithCallback with an empty
 * callback. reportEventWithCallback rejects a missing advert or event and always hands ApiService
 * a non-null callback.
 */
package app.advert;

import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import com.zalsanor.novel.bean.AdvertInfo;
import com.zalsanor.novel.bean.AdvertReport;
import com.zalsanor.novel.bean.BaseData;
import com.vise.xsnow.http.callback.ACallback;

/**
 * Reports what happens to the app's own reward video adverts (start, click, end) to
 * advert/action. The server pays a reward only for an end that follows a start of the same
 * advert (plan id and uuid), so the answer to VideoEnd decides the reward.
 */
public class AdvertReporter {

    /** The client value sent with every report: this Android app. */
    public static final int CLIENT_ANDROID = 1;

    private static final AdvertReporter INSTANCE = new AdvertReporter();

    public static AdvertReporter getInstance() {
        return INSTANCE;
    }

    /** Reports the event; the answer is not needed. */
    public void reportEvent(AdvertInfo advertInfo, AdvertReport.EventType eventType, String key) {
        reportEventWithCallback(advertInfo, eventType, key, new ApiCallback<BaseData>() {
        });
    }

    /**
     * Reports the event and hands the server's answer to the callback. Without an advert there is
     * nothing to report, and the callback hears a failure at once.
     */
    public void reportEventWithCallback(AdvertInfo advertInfo, AdvertReport.EventType eventType, String key,
                                        ACallback<BaseData> callback) {
        // A null advert or event type sends nothing; if the callback is also null, the method just
        // returns without a word.
        if (advertInfo == null || eventType == null) {
            if (callback != null) {
                callback.onFail(-1, "没有广告");
            }
            return;
        }
        // A null key is sent as an empty string, so the report never carries null.
        AdvertReport report = new AdvertReport(advertInfo.getPlan_id(), advertInfo.getUuid(), eventType,
                CLIENT_ANDROID, key == null ? "" : key);
        ApiService.getInstance().reportAdvertAction(report, callback != null ? callback : new ApiCallback<BaseData>() {
        });
    }
}
