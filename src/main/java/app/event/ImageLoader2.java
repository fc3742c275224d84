/*
 * Loads images into views through Glide, and the loaders differ only in their transform. fullUrl
 * turns the server's relative addresses into full ones. The loaders take the address as given, so
 * a caller holding a relative one passes it through fullUrl first.
 */
package app.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import api.request.AppConstants;

/**
 * Loads the server's images into views, at the addresses it answers.
 */
public class ImageLoader2 {

    /** A relative address under BASE_URL (MineFragment's banner, as first written); full ones as they are. */
    public static String fullUrl(String url) {
        // Kept as they are: null or empty, anything starting with http (https too), file: URIs and
        // absolute paths.
        if (TextUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("file:") || url.startsWith("/")) {
            return url;
        }
        // For example, "img/a.png" becomes BASE_URL + "img/a.png".
        return AppConstants.BASE_URL + url;
    }

    public static void load(Context context, String url, ImageView view) {
        // Glide.with(context) throws for a destroyed Activity, so callers pass one that is still
        // open.
        Glide.with(context).load(url).into(view);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public static void loadCover(Context context, String url, ImageView view) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(view);
    }

    /** At the width, in proportion, with rounded corners. */
    public static void loadSizedImage(View owner, String url, ImageView view, int width, int cornerRadius) {
        // Glide.with(owner) ties the load to the view's fragment or activity. override fixes the
        // width and keeps the original height, CenterCrop fills the view, then RoundedCorners
        // rounds the cropped result. The radius is raised to at least 1 because RoundedCorners
        // rejects 0 and below.
        Glide.with(owner).load(url)
                .apply(new RequestOptions().override(width, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
                        .transform(new CenterCrop(), new RoundedCorners(Math.max(1, cornerRadius))))
                .into(view);
    }
}
