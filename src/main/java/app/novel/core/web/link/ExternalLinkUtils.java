package app.novel.core.web.link;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.event.ToastUtils2;

/**
 * Opens a link from an in-app page outside the app (browser or the app that handles it).
 */
public class ExternalLinkUtils {

    public static void openLink(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        String link = url.trim();
        if (!link.contains(":")) {
            link = "http://" + link;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // BROWSABLE limits the match to activities that accept links opened from a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show(activity, "没有可以打开此链接的应用");
        }
    }
}
