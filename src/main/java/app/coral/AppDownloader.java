/*
 * Runs the download-then-install path: downloadAndInstall wires download to install and shows any
 * failure as a toast on the activity. download asks ApiService for the file and accepts the result
 * only when it names an existing regular file. install turns the file into a content URI under the
 * ".adfileprovider" authority and launches ACTION_VIEW with the APK type. If the file lies outside
 * the app's cache or files directory, it is first copied into cache/apk.
 */
package app.coral;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.app.core.api.ApiService;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.DownProgress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.event.ToastUtils2;

/**
 * Downloads an advertised app's APK and hands it to the system installer (through the app's
 * advert FileProvider). A failed download is shown as a toast.
 */
public class AppDownloader {

    /**
     * The standard MIME type the system installer recognises for APK files.
     */
    public static final String APK_MIME = "application/vnd.android.package-archive";

    private static final AppDownloader INSTANCE = new AppDownloader();

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    /** The end of one download. */
    public interface DownloadListener {

        void onDownloaded(File apk);

        void onFailed(int code, String message);
    }

    /** Downloads the APK at url, then asks the system to install it. */
    public void downloadAndInstall(Activity activity, String url) {
        // Without an activity nothing is downloaded, because both the toast and the install need
        // it.
        if (activity == null) {
            return;
        }
        download(activity, url, new DownloadListener() {
            @Override
            public void onDownloaded(File apk) {
                install(activity, apk);
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtils2.show(activity, TextUtils.isEmpty(message) ? "下载失败" : message);
            }
        });
    }

    /** Downloads the APK at url (an http or https address); the listener hears the end. */
    public void download(Context context, String url, DownloadListener listener) {
        // The start toast shows only for a non-empty address that begins with "http"; the download
        // is requested either way.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            ToastUtils2.show(context, "开始下载");
        }
        ApiService.getInstance().downloadApk(url, new ACallback<DownProgress>() {
            @Override
            public void onSuccess(DownProgress progress) {
                // A success without a path, or with a path that is not an existing file, counts as
                // a failure with code -1.
                if (progress == null || TextUtils.isEmpty(progress.filePath) || !new File(progress.filePath).isFile()) {
                    listener.onFailed(-1, "下载失败");
                } else {
                    listener.onDownloaded(new File(progress.filePath));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                listener.onFailed(errCode, errMsg);
            }
        });
    }

    /**
     * Asks the system installer for the APK. The file is first copied under the app's cache
     * when it lies outside the places the FileProvider shares.
     */
    public void install(Context context, File apk) {
        // A missing context, a missing file or a directory ends here without any message.
        if (context == null || apk == null || !apk.isFile()) {
            return;
        }
        Uri uri;
        try {
            File shared = shareable(context, apk);
            // The authority is the package name plus ".adfileprovider". It has to match the
            // provider declared for the app, or getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".adfileprovider", shared);
        } catch (IOException | IllegalArgumentException e) {
            // If copying or building the content URI fails, the raw file URI is used instead.
            uri = Uri.fromFile(apk);
        }
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, APK_MIME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show(context, "无法安装该应用");
        }
    }

    private static File shareable(Context context, File apk) throws IOException {
        String path = apk.getCanonicalPath();
        // Canonical paths resolve symlinks and "..", so a file that already lies inside cache or
        // files is shared as it is, without a copy.
        if (path.startsWith(context.getCacheDir().getCanonicalPath())
                || path.startsWith(context.getFilesDir().getCanonicalPath())) {
            return apk;
        }
        File dir = new File(context.getCacheDir(), "apk");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no cache dir");
        }
        // The copy keeps the APK's name, so a later APK with the same name overwrites it.
        File copy = new File(dir, apk.getName());
        try (InputStream in = new FileInputStream(apk); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy;
    }
}
