/*
 * open only shows a toast on the given activity; no request is made and no screen is opened.
 */
package app.coral;

import android.app.Activity;

import app.event.ToastUtils2;

/**
 * The "takeout coupons" entry of the mine page. Its offers come from a partner SDK that this
 * build does not carry, so opening it tells the user there is nothing on offer.
 */
public class TakeoutAdHelper {

    private static final TakeoutAdHelper INSTANCE = new TakeoutAdHelper();

    public static TakeoutAdHelper getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity) {
        ToastUtils2.show(activity, "暂无可领取的外卖优惠");
    }
}
