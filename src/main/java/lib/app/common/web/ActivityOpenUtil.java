/*
 * A singleton with no state that sorts a link by its scheme and starts the matching screen from
 * the given activity.
 */
package lib.app.common.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalsanor.novel.ui.gift.H5Activity;

import app.event.ToastUtils2;

/**
 * Opens an advert's or a page's link: web addresses in the app's H5 page, anything else (a shop
 * app's deep link, "CPS") in the app that handles it.
 */
public class ActivityOpenUtil {

    private static final ActivityOpenUtil INSTANCE = new ActivityOpenUtil();

    public static ActivityOpenUtil getInstance() {
        return INSTANCE;
    }

    public void openH5orCPS(Activity activity, String url) {
        // A null activity or an empty link does nothing.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            activity.startActivity(new Intent(activity, H5Activity.class)
                    .putExtra("money", url)
                    .putExtra("title", ""));
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show(activity, "未安装可以打开该链接的应用");
        }
    }
}
