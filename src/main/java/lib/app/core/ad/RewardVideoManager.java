/*
 * play finds a plan id in three steps: the id passed in, then the cached id for the type, then a
 * fetch of advert/sourceData. That fetch caches the whole type-to-plan map before the lookup is
 * tried again. Whichever step finds a plan hands it to open, which adds the fragment unless one is
 * already there. The cache lasts as long as the singleton, and a fetch overwrites entries but
 * never removes them.
 */
package lib.app.core.ad;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.zalsanor.novel.advert.RewardAdvertFragment;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.advert.AdvertConfigList;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.advert.AdListener;

/**
 * Shows the app's own reward video: a RewardAdvertFragment laid over the activity's content
 * (tagged with its class name, so the host can tell it is playing and remove it). The fragment
 * plays the advert plan, reports start, click and end, and calls the listener: onAdClose only
 * when the server accepted the end, which is when a reward may be claimed.
 * <p>
 * The advert type names the business (FIRST_GET, TASK, PUNCH, ...). Without a plan id, the plan
 * is the one advert/sourceData names for the type (data.plan), asked for once and kept; a type
 * with no plan ends at once in onVideoError.
 */
public class RewardVideoManager {

    private static final RewardVideoManager INSTANCE = new RewardVideoManager();

    /** Advert type to plan id, from advert/sourceData. */
    private final Map<String, String> planIds = new ConcurrentHashMap<>();

    public static RewardVideoManager getInstance() {
        return INSTANCE;
    }

    /** Plays a reward video of the advert type; reportId goes into every report's key. */
    public void show(Activity activity, String advertType, String reportId, RewardVideoListener listener) {
        // An empty plan id makes play use the type's plan.
        play(activity, advertType, reportId, "", listener);
    }

    /**
     * Plays the advert plan planId, or the advert type's plan when planId is empty. One video at
     * a time: while one is on screen another request is ignored. Without a live activity that can
     * host fragments, or without a plan, the listener hears onVideoError.
     */
    public void play(Activity activity, String advertType, String reportId, String planId, AdListener listener) {
        // A null type or report id becomes an empty string, which also keeps a null key away from
        // the ConcurrentHashMap, whose get throws on null.
        String type = advertType == null ? "" : advertType;
        String report = reportId == null ? "" : reportId;
        if (!canHost(activity)) {
            // This error is sent synchronously, before play returns.
            fail(listener);
            return;
        }
        if (!TextUtils.isEmpty(planId)) {
            open((FragmentActivity) activity, type, report, planId, listener);
            return;
        }
        String known = planIds.get(type);
        // A cached type, such as TASK mapped to "12" by an earlier fetch, opens at once with no
        // request.
        if (known != null) {
            open((FragmentActivity) activity, type, report, known, listener);
            return;
        }
        // Every miss fetches. A type absent from the reply misses again, and fetches again, on the
        // next call.
        ApiService.getInstance().getAdvertSourceData(new DataCallback<BaseData<AdvertConfigList>>() {
            @Override
            public void onSuccess(BaseData<AdvertConfigList> data) {
                remember(data);
                String plan = planIds.get(type);
                // The activity is checked again because it may have finished while the request was
                // in flight.
                if (plan == null || !canHost(activity)) {
                    fail(listener);
                } else {
                    open((FragmentActivity) activity, type, report, plan, listener);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                fail(listener);
            }
        });
    }

    private void remember(BaseData<AdvertConfigList> data) {
        // A reply with no data or no plan map leaves the cache as it was.
        if (data == null || data.getData() == null || data.getData().getPlan() == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : data.getData().getPlan().entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // Plan ids arrive as Integers and are kept as decimal strings, so TASK with 12 is
                // stored as "12"; null keys or values are skipped.
                planIds.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    private static boolean canHost(Activity activity) {
        // Needs a FragmentActivity, for its support fragment manager, that is neither finishing
        // nor destroyed.
        return activity instanceof FragmentActivity && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static void fail(AdListener listener) {
        if (listener != null) {
            listener.onVideoError();
        }
    }

    private static void open(FragmentActivity activity, String type, String reportId, String planId, AdListener listener) {
        FragmentManager manager = activity.getSupportFragmentManager();
        String tag = RewardAdvertFragment.class.getName();
        if (manager.findFragmentByTag(tag) != null) {
            // A request ignored here gets no callback at all on its listener.
            return;
        }
        RewardAdvertFragment fragment = RewardAdvertFragment.newInstance(type, reportId, planId);
        fragment.setAdListener(listener);
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state, as when a fetch returns while the activity is in the background, where a plain
        // commit would throw.
        manager.beginTransaction()
                .add(android.R.id.content, fragment, tag)
                .commitAllowingStateLoss();
    }
}
