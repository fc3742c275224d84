/*
 * One shared instance; the platform advert is delegated to AdManager, and the advert page opens in
 * H5Activity.
 */
package lib.novel.app.ad;

import android.app.Activity;
import android.content.Intent;

import com.zalsanor.novel.ui.gift.H5Activity;

import api.request.AppConstants;
import app.coral.AdManager;

/**
 * The floating icon's advert kinds: 4 a platform advert (a reward video), 5 the advert page.
 */
public class FloatAdHandler {

    private static final FloatAdHandler INSTANCE = new FloatAdHandler();

    public static FloatAdHandler getInstance() {
        return INSTANCE;
    }

    public void openPlatformAd(Activity activity) {
        AdManager.getInstance().showAd(activity);
    }

    public void openAdPage(Activity activity) {
        // The page URL travels in the "money" extra with an empty title, the same key the friend
        // page uses in MainActivityTest.
        activity.startActivity(new Intent(activity, H5Activity.class)
                .putExtra("money", AppConstants.H5_BASE_URL + "advert")
                .putExtra("title", ""));
    }
}
