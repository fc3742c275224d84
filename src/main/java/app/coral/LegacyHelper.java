/*
 * init only shows a toast, on the context or on the activity when the context is null; nothing
 * else is started.
 */
package app.coral;

import android.app.Activity;
import android.content.Context;

import app.event.ToastUtils2;

/**
 * The mine page's older advert-wall entry. The wall comes from a partner SDK that this build
 * does not carry, so opening it tells the user there is nothing to show.
 */
public class LegacyHelper {

    private static final LegacyHelper INSTANCE = new LegacyHelper();

    public static LegacyHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, Context context) {
        ToastUtils2.show(context != null ? context : activity, "暂无可参与的活动");
    }
}
