/*
 * Hands the picture selector one shared Glide-based ImageEngine, made on first request. Each load
 * goes straight to Glide with the caller's context. The folder and grid loads ask for small,
 * centre-cropped images.
 */
package app.novel.core.ui.mine;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image loader the picture selector draws its thumbnails and previews with (Glide).
 */
public class PictureImageEngineProvider {

    private static GlideEngine engine;

    /**
     * synchronized so that two threads asking at once still share a single engine.
     */
    public static synchronized ImageEngine getEngine() {
        if (engine == null) {
            engine = new GlideEngine();
        }
        return engine;
    }

    private static final class GlideEngine implements ImageEngine {

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // Decoded as a still bitmap at 180 by 180 pixels and centre-cropped, so a GIF shows
            // only a still frame.
            Glide.with(context).asBitmap().load(url)
                    .apply(new RequestOptions().override(180, 180).centerCrop())
                    .into(imageView);
        }

        public void loadAsGifImage(Context context, String url, ImageView imageView) {
            Glide.with(context).asGif().load(url).into(imageView);
        }

        public void loadGridImage(Context context, String url, ImageView imageView) {
            // Grid cells get 200 by 200 pixels, centre-cropped.
            Glide.with(context).load(url)
                    .apply(new RequestOptions().override(200, 200).centerCrop())
                    .into(imageView);
        }
    }
}
