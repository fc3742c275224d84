/*
 * Wraps Glide for the app's screens. Every entry first asks usable, which refuses a null context
 * and an Activity that is finishing or destroyed; application and other non-Activity contexts
 * pass. Loads into views differ only in their transform. loadBitmap hands the decoded bitmap to a
 * callback instead, and saveBitmap writes a bitmap to MediaStore and reports the outcome with a
 * toast.
 */
package app.event

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the server's images: into views, plain, round or as a cropped background; as a bitmap for
 * the caller; and saves a bitmap to the gallery. Nothing is loaded for a screen that is already
 * closing.
 */
object ImageLoader {

    fun load(context: Context, url: String?, imageView: ImageView) {
        // Glide.with throws for a destroyed Activity, so this check has to come before it.
        if (!usable(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    fun loadCircle(context: Context, url: String?, imageView: ImageView) {
        if (!usable(context)) return
        // circleCropTransform crops the image to a circle that fills the view.
        Glide.with(context).load(url)
            .apply(RequestOptions.circleCropTransform())
            .into(imageView)
    }

    /** The image cropped to fill the view, as a page's background. */
    fun loadBackground(context: Context, url: String?, imageView: ImageView) {
        if (!usable(context)) return
        Glide.with(context).load(url)
            .apply(RequestOptions.centerCropTransform())
            .into(imageView)
    }

    /** Fetches the image into the cache ahead of use. */
    fun preload(context: Context, url: String) {
        // An empty url is skipped here; a null url cannot reach this function.
        if (!usable(context) || url.isEmpty()) return
        Glide.with(context).load(url).preload()
    }

    /** The image as a bitmap, or null when there is none or it fails to load. */
    fun loadBitmap(context: Context, url: String?, callback: (Bitmap?) -> Unit) {
        // Both early exits call back with null at once, on the calling thread.
        if (url.isNullOrEmpty() || !usable(context)) {
            callback(null)
            return
        }
        // A CustomTarget made without a size asks Glide for the image at its original size.
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback(null)
            }

            // Nothing is held to release, and the caller is not told when the request is cleared.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /** Saves the bitmap to the gallery; toasts the message when saved, a failure otherwise. */
    fun saveBitmap(context: Context, bitmap: Bitmap, message: String) {
        val saved = try {
            // insertImage answers the new image's URI as text, or null when it could not store the
            // image. The title is image_ plus the current milliseconds.
            MediaStore.Images.Media.insertImage(
                context.contentResolver, bitmap, "image_" + System.currentTimeMillis(), null
            )
        } catch (e: Exception) {
            // Any exception, such as a missing storage permission, counts as a failed save.
            null
        }
        // The caller's message is shown only on success, and a fixed failure text otherwise.
        ToastUtils2.show(context, if (saved != null) message else "保存失败")
    }

    private fun usable(context: Context?): Boolean {
        if (context == null) return false
        // A non-Activity context, such as the application's, has no screen that can close, so it
        // counts as usable.
        val activity = context as? Activity ?: return true
        return !activity.isFinishing && !activity.isDestroyed
    }
}
