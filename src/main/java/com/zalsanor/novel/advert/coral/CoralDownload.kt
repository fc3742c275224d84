/*
 * Drives one download-to-earn offer from fetch to launch. fetchOffer asks the server for adSize
 * and parses the answer with parseOffer; loadAd binds the result to a row and waits for a tap,
 * while download starts at once. start registers this object and its package with CoralManager and
 * opens an app that is already installed; otherwise it downloads and installs it. onInstalled,
 * called by the package receiver, reports the install. Every step goes through report, and
 * autoOpen is shared between calls, so the latest loadAd or download call decides whether an
 * install opens the app.
 */
package com.zalsanor.novel.advert.coral

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.coral.AppDownloader
import app.coral.CoralManager
import app.event.ImageLoader
import app.event.ToastUtils2
import com.app.core.api.ApiCallback
import com.app.core.api.ApiService
import com.tz.sdk.core.ui.ADContainer
import com.zalsanor.novel.bean.BaseData
import com.zalsanor.novel.bean.ReceiveWelfare
import common.utils.AppPackageUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * A "Coral" download-to-earn task: an app the server offers (advert/info, size = adSize) is
 * shown in a row, downloaded, installed and opened. Each step is reported to
 * advert/coral_action (show, download_start, download_finish, download_fail, install, open), with
 * the place the task was entered from as its loc_type; the server keeps the task's progress.
 *
 * The offer is a download advert of the answer's data (an object, or the one at [position] of
 * the download adverts in a list): uuid, package_name (else read from the APK once downloaded),
 * title (app_name), img (icon), click_url (download_url).
 *
 * While a download runs, CoralManager holds this task and its package, so the package receiver
 * (SuperDoubleManager.createReceiver) can tell it the app was installed (onInstalled).
 */
class CoralDownload(
    private val context: Context,
    private val adSize: Int,
    private val position: Int,
    private val enterState: CoralDownloadEnterState
) {

    /** Where the task was entered from. */
    enum class CoralDownloadEnterState {
        PERSONAL_CENTER, GIFT_PAGE
    }

    /** The app on offer. */
    class Offer(
        val uuid: String,
        var packageName: String,
        val appName: String,
        val title: String,
        val icon: String,
        val downloadUrl: String
    )

    /** The offer, once loaded. */
    var offer: Offer? = null
        /**
         * Written only by fetchOffer after a successful parse, so a failed reload leaves the
         * earlier offer in place.
         */
        private set

    private var loadSuccessListener: (() -> Unit)? = null
    /**
     * Overwritten by every loadAd and download call and read later in onInstalled, so the value
     * from the last call wins.
     */
    private var autoOpen = false
    /**
     * Stops a second AppDownloader run for this object and is cleared in both download callbacks;
     * an installed app is opened before this flag is checked.
     */
    private var downloading = false

    /** Runs when loadAd has an offer to show. */
    fun setLoadSuccessListener(listener: () -> Unit) {
        loadSuccessListener = listener
    }

    /**
     * Loads the offer into a row: the app's icon and title; a tap on the row starts the
     * download. With autoDownload the download starts at once; with autoOpen the app is opened
     * once installed. The style and the mask belong to the row's layout and are left as they are.
     */
    fun loadAd(
        style: Int,
        logoView: ImageView?,
        titleView: TextView?,
        adContainer: ADContainer?,
        maskView: View?,
        rootView: View?,
        autoDownload: Boolean,
        autoOpen: Boolean
    ) {
        this.autoOpen = autoOpen
        // The view binding, the click handler, the show report, the listener and autoDownload all
        // wait for the answer, and none of them runs when the request fails or holds no download
        // advert.
        fetchOffer { loaded ->
            if (loaded == null) return@fetchOffer
            bind(loaded, logoView, titleView)
            (rootView ?: adContainer)?.setOnClickListener { start(loaded) }
            report(EVENT_SHOW, loaded)
            loadSuccessListener?.invoke()
            if (autoDownload) start(loaded)
        }
    }

    /**
     * Downloads the offered app (loading the offer first when needed) and installs it; an app
     * already installed is opened instead. With autoOpen the app is opened once installed.
     */
    fun download(
        style: Int,
        logoView: ImageView? = null,
        titleView: TextView? = null,
        adContainer: ADContainer? = null,
        maskView: View? = null,
        rootView: View? = null,
        autoDownload: Boolean = false,
        autoOpen: Boolean = false
    ) {
        this.autoOpen = autoOpen
        // A cached offer skips both the network and the view binding, so the views passed here are
        // filled only when the offer has to be fetched now.
        val current = offer
        if (current != null) {
            start(current)
            return
        }
        fetchOffer { loaded ->
            if (loaded == null) {
                ToastUtils2.show(context, "暂无可下载的应用，请稍后再试")
                return@fetchOffer
            }
            bind(loaded, logoView, titleView)
            start(loaded)
        }
    }

    /** The package receiver heard that packageName was installed. */
    fun onInstalled(packageName: String) {
        // Ignores any call made before an offer loaded and installs of other packages; packageName
        // may have been filled in from the APK after the download.
        val current = offer ?: return
        if (current.packageName != packageName) return
        report(EVENT_INSTALL, current)
        if (autoOpen) open(current)
    }

    private fun fetchOffer(done: (Offer?) -> Unit) {
        ApiService.getInstance().getAdvertInfo(adSize, object : ApiCallback<String>() {
            override fun onSuccess(data: String?) {
                val loaded = parseOffer(data, position)
                // A null parse keeps the older offer but still passes null to done, so the caller
                // sees no offer for this attempt.
                if (loaded != null) offer = loaded
                done(loaded)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                done(null)
            }
        })
    }

    private fun bind(offer: Offer, logoView: ImageView?, titleView: TextView?) {
        titleView?.text = offer.title
        if (logoView != null) ImageLoader.load(context, offer.icon, logoView)
    }

    private fun start(offer: Offer) {
        val manager = CoralManager.getInstance()
        // Set on every start, replacing whatever was registered before, so the receiver forwards
        // installs only to the task started most recently.
        manager.setPackageName(offer.packageName)
        manager.setDownload(this)
        // Uses >=, so any state at or above STATE_INSTALLED counts as installed and the app is
        // opened instead of downloaded again.
        if (AppPackageUtils.getInstallState(context, offer.packageName) >= AppPackageUtils.STATE_INSTALLED) {
            open(offer)
            return
        }
        if (downloading) {
            ToastUtils2.show(context, "正在下载，请稍候")
            return
        }
        downloading = true
        report(EVENT_DOWNLOAD_START, offer)
        AppDownloader.getInstance().download(context, offer.downloadUrl, object : AppDownloader.DownloadListener {
            override fun onDownloaded(apk: File) {
                downloading = false
                // An offer without package_name takes the name from the downloaded APK, and
                // CoralManager is updated so the receiver can match the install; if the APK cannot
                // be read the name stays empty and no broadcast will match it.
                if (offer.packageName.isEmpty()) {
                    offer.packageName = archivePackage(apk)
                    manager.setPackageName(offer.packageName)
                }
                // Reported before installing starts; the install event comes only later, through
                // onInstalled.
                report(EVENT_DOWNLOAD_FINISH, offer)
                AppDownloader.getInstance().install(context, apk)
            }

            override fun onFailed(code: Int, message: String?) {
                downloading = false
                // The error code is sent as text, and a null message is sent as an empty string.
                report(EVENT_DOWNLOAD_FAIL, offer, code.toString(), message ?: "")
                ToastUtils2.show(context, if (message.isNullOrEmpty()) "下载失败" else message)
            }
        })
    }

    /** The package name inside the APK, or "" when it cannot be read. */
    private fun archivePackage(apk: File): String =
        context.packageManager.getPackageArchiveInfo(apk.path, 0)?.packageName ?: ""

    private fun open(offer: Offer) {
        // Null when the package is not installed or has no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(offer.packageName)
        if (intent == null) {
            ToastUtils2.show(context, "应用还未安装")
            return
        }
        // Needed because context need not be an activity, and starting an activity from another
        // kind of context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
            // Reported only when startActivity did not throw.
            report(EVENT_OPEN, offer)
        } catch (e: RuntimeException) {
            ToastUtils2.show(context, "无法打开该应用")
        }
    }

    /**
     * The reply is not used, because the callback overrides nothing; loc_type is the enter state's
     * name, for example PERSONAL_CENTER.
     */
    private fun report(event: String, offer: Offer, errorCode: String = "", errorMessage: String = "") {
        ApiService.getInstance().reportCoralAction(
            offer.packageName, offer.appName, offer.uuid, event, enterState.name, errorCode, errorMessage,
            object : ApiCallback<BaseData<ReceiveWelfare>>() {}
        )
    }

    companion object {
        const val EVENT_SHOW = "show"
        const val EVENT_DOWNLOAD_START = "download_start"
        const val EVENT_DOWNLOAD_FINISH = "download_finish"
        const val EVENT_DOWNLOAD_FAIL = "download_fail"
        const val EVENT_INSTALL = "install"
        const val EVENT_OPEN = "open"

        /**
         * The offer in an advert/info answer: among the download adverts of its data (an object
         * or a list), the one at position (else the first); null when there is none.
         */
        @JvmStatic
        fun parseOffer(json: String?, position: Int): Offer? {
            // Every failure returns null: empty text, a missing or false status, no download
            // advert, no address, or malformed JSON caught below.
            if (json.isNullOrEmpty()) return null
            return try {
                val root = JSONObject(json)
                if (!root.optBoolean("status", false)) return null
                val items = mutableListOf<JSONObject>()
                // A data value that is neither an object nor a list leaves items empty, and the
                // parse then gives null.
                when (val data = root.opt("data")) {
                    is JSONArray -> for (i in 0 until data.length()) data.optJSONObject(i)?.let { items.add(it) }
                    is JSONObject -> items.add(data)
                }
                val downloads = items.filter { isDownload(it) }
                if (downloads.isEmpty()) return null
                // position counts download adverts only. Example: with three items where the
                // second and third are downloads, position 1 picks the third item, and position 5
                // falls back to the second item, the first download.
                val item = downloads[if (position in downloads.indices) position else 0]
                // download_url wins over click_url; an item marked as a download that has neither
                // address still yields null here.
                val downloadUrl = item.optString("download_url").ifEmpty { item.optString("click_url") }
                if (downloadUrl.isEmpty()) return null
                val title = item.optString("title")
                // title and app_name fall back on each other, so either one alone fills both
                // fields.
                val appName = item.optString("app_name").ifEmpty { title }
                // For the picture, icon is preferred over img.
                Offer(
                    item.optString("uuid"),
                    item.optString("package_name"),
                    appName,
                    title.ifEmpty { appName },
                    item.optString("icon").ifEmpty { item.optString("img") },
                    downloadUrl
                )
            } catch (e: Exception) {
                null
            }
        }

        /**
         * An item counts as a download as soon as it has a download_url, whatever its click_type.
         */
        private fun isDownload(item: JSONObject): Boolean =
            item.optString("download_url").isNotEmpty() || item.optString("click_type") == "download"
    }
}
