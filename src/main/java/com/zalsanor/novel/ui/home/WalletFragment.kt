/*
 * Drives the wallet screen for a logged-in user. It observes WalletViewModel's LiveData to fill
 * three adapters and the header, and turns taps into ad plays, reward claims, page opens,
 * withdrawals or WeChat binding. Results come back through the same LiveData: goldBean opens a
 * reward popup, withdrawResult opens a success, tips or fail popup, and task and sign data refill
 * the lists. The fields isNeedCountDown, firstResume, adPending and skipMinePopup carry state
 * between callbacks. The two guide controllers chain the gold guide into the task guide. Nothing
 * is wired unless onInitView runs while logged in.
 */
package com.zalsanor.novel.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalsanor.novel.MainActivity
import com.zalsanor.novel.R
import com.zalsanor.novel.ShuaApplication
import com.zalsanor.novel.advert.coral.CoralDownload
import com.zalsanor.novel.advert.popup.SuperDoubleManager
import com.zalsanor.novel.base.BaseFragment
import com.zalsanor.novel.bean.BaseData
import com.zalsanor.novel.bean.BindWX
import com.zalsanor.novel.bean.DailyJson
import com.zalsanor.novel.bean.GoldBean
import com.zalsanor.novel.bean.Me
import com.zalsanor.novel.bean.SignBean
import com.zalsanor.novel.bean.SignData
import com.zalsanor.novel.bean.TaskBean
import com.zalsanor.novel.bean.WithdrawJson
import com.zalsanor.novel.ui.gift.H5Activity
import com.zalsanor.novel.ui.mine.SettingActivity
import com.zalsanor.novel.ui.popup.BillFailPopup
import com.zalsanor.novel.ui.popup.BillSuccessPopup
import com.zalsanor.novel.ui.popup.BillTipsPopup
import com.zalsanor.novel.ui.popup.CommonPopup
import com.zalsanor.novel.ui.popup.RewardPopupFragment
import com.zalsanor.novel.ui.popup.WithdrawTip4Popup
import com.zalsanor.novel.utils.AppBarStateChangeListener
import com.zalsanor.novel.utils.DoubleClickUtils
import com.zalsanor.novel.utils.extension.gone
import com.zalsanor.novel.utils.extension.orDefault
import com.zalsanor.novel.utils.extension.orFalse
import com.zalsanor.novel.utils.extension.orZero
import com.zalsanor.novel.utils.extension.updateHeight
import com.zalsanor.novel.utils.extension.visible
import com.google.android.material.appbar.AppBarLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupCallback
import com.meis.base.mei.utils.ParseJsonUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.fragment_wallet.*
import lib.app.core.ad.InterstitialAdManager
import lib.app.core.ad.NativeAdListener
import lib.app.core.ad.NativeAdManager
import lib.app.core.ad.RewardVideoListener
import lib.app.core.ad.RewardVideoManager
import com.app.core.api.ApiService
import com.app.core.api.UserManager
import lib.core.app.dialog.LoadingDialogManager
import lib.app.core.manager.AdSwitchManager
import app.coral.PopupManager
import lib.app.core.manager.TaskJumpManager
import app.stat.AnalyticsReporter
import lib.app.core.ui.popup.PopupClickListener
import lib.app.core.ui.popup.WithdrawPopupListener
import lib.app.core.util.ConfigHelper
import app.event.ImageLoader
import app.event.StatusBarHelper
import app.event.ToastUtils2
import lib.app.core.util.ext.addDivider
import lib.app.core.util.ext.initLinear
import com.app.core.api.ApiCallback
import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToInt

class WalletFragment : BaseFragment() {

    /**
     * Set to true only in the close callback of a type 2 task video. The next taskList emission
     * reads it, resets it to false and flags the first type 2 row with ISCuntDown, so the
     * countdown starts on the freshly loaded list rather than the old one.
     */
    var isNeedCountDown = false

    /**
     * Holds the controller of the gold guide built in showGoldGuide. onGuideNextClick removes it,
     * and that removal triggers buildTaskGuide through the guide's onRemoved callback.
     */
    var guideController: Controller? = null

    /**
     * Holds the controller of the task list guide. onFirstTaskGuideClick removes it before opening
     * a task, and a null value makes that click do nothing.
     */
    var taskGuideController: Controller? = null

    /**
     * Stays true until the first onVisibleRefresh for a logged-in user. That first visit always
     * goes to showMinePopup and never requests an interstitial.
     */
    private var firstResume = true

    /**
     * Read by isRewardPopupShowing and cleared by dismissRewardPopup. A null value counts as not
     * showing.
     */
    private var rewardPopup: RewardPopupFragment? = null

    /**
     * Becomes true when an interstitial is requested and false when its callback runs. While it is
     * true, a refresh calls showMinePopup instead of requesting another interstitial.
     */
    private var adPending = false
    /**
     * Set with every interstitial request, so the next showMinePopup call returns without showing
     * anything and resets the flag.
     */
    private var skipMinePopup = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallet
    }

    /**
     * Resolved lazily on first access and scoped to this fragment. Every observer, click handler
     * and popup callback here therefore shares one WalletViewModel and its LiveData values.
     */
    val viewModel: WalletViewModel by lazy {
        ViewModelProviders.of(this).get(WalletViewModel::class.java)
    }

    /**
     * Does nothing when no popup is held. Otherwise it closes the popup through closeFragment and
     * drops the reference, so isRewardPopupShowing then reports false.
     */
    private fun dismissRewardPopup() {
        val popup = rewardPopup ?: return
        closeFragment(popup)
        rewardPopup = null
    }

    /**
     * Returns true only when a popup is held and its isVisible is true.
     */
    fun isRewardPopupShowing(): Boolean {
        return rewardPopup?.isVisible ?: false
    }

    override fun onLazyInitView() {
    }

    /**
     * View wiring is done in onInitView instead, after the login check.
     */
    override fun initViews(rootView: View?) {
    }

    override fun closeAndReturn() {
    }

    /**
     * Backs rv_task, the four-column grid set up in initTaskRecycler, and receives
     * viewModel.topTaskList.
     */
    private val walletTopAdapter: WalletTopAdapter by lazy {
        WalletTopAdapter()
    }

    /**
     * Backs the seven-column sign grid. A tap on any of its child views runs the same
     * handleSignClick as tv_sign.
     */
    private val signAdapter: SignAdapter by lazy {
        SignAdapter()
    }

    /**
     * Backs task_rv. Its isCountingDown state blocks taps on type 2 rows, and its data is searched
     * for the first type 2 row when a countdown must start.
     */
    private val walletTaskAdapter: WalletTaskAdapter by lazy {
        WalletTaskAdapter()
    }

    /**
     * Returns the same lazy instance that is bound to task_rv, so changes made by a caller show in
     * the visible list.
     */
    fun taskAdapter(): WalletTaskAdapter {
        return walletTaskAdapter
    }

    /**
     * Receives the result of the WeChat authorisation started from showBindPopup. All four
     * callbacks dismiss the shared loading dialog, but only onComplete goes on to call
     * bindThirdParty with the profile fields.
     */
    val authListener: UMAuthListener by lazy {
        object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
                // Declared var because the WeChat branch below replaces it. Missing map keys
                // become empty strings rather than null.
                var openId: String = data["uid"] ?: ""
                val nickname: String = data["name"] ?: ""

                val portraitUrl: String = data["iconurl"] ?: ""
                val gender: String = data["gender"] ?: ""
                val city: String = data["city"] ?: ""
                var platformName = ""

                // Maps the platform to the name sent to the server, and for WeChat takes the
                // openid key instead of uid. Any other platform leaves platformName empty and
                // still reaches bindThirdParty.
                when (platform) {
                    SHARE_MEDIA.QQ -> {
                        platformName = "qq"
                    }
                    SHARE_MEDIA.SINA -> {
                        platformName = "weibo"
                    }
                    SHARE_MEDIA.WEIXIN -> {
                        platformName = "wechat"
                        openId = data["openid"] ?: ""
                    }
                    else -> {
                    }
                }


                // The four empty strings after city are sent as they are. The callback runs after
                // the network reply, so mActivity is read at that later time.
                ApiService.getInstance().bindThirdParty(
                    platformName,
                    openId,
                    nickname,
                    portraitUrl,
                    gender,
                    city,
                    "",
                    "",
                    "",
                    "",
                    object : ApiCallback<BindWX>() {
                        override fun onSuccess(wx: BindWX?) {
                            LoadingDialogManager.getInstance().dismiss()
                            // A null response only dismisses the dialog and shows no toast. A true
                            // status shows data, and a false one shows message. Appending "" turns
                            // a null value into the text "null" rather than failing.
                            if (wx != null) {
                                if (wx.isStatus) {
                                    ToastUtils2.show(
                                        mActivity,
                                        wx.data.toString() + ""
                                    )
                                    // Only a WeChat bind sets ShuaApplication.wechatBound and
                                    // stores the nickname. handleSignClick reads that flag on the
                                    // next sign tap to choose the bound branch of showBindPopup.
                                    when (platform) {
                                        SHARE_MEDIA.WEIXIN -> {
                                            ShuaApplication.wechatBound = true
                                            UserManager.getInstance().setWechatNickName(nickname)
                                        }
                                        else -> {
                                        }
                                    }
                                } else {
                                    ToastUtils2.show(
                                        mActivity,
                                        wx.message.toString() + ""
                                    )
                                }
                            }
                        }

                        override fun onFail(code: Int, errMsg: String) {
                            LoadingDialogManager.getInstance().dismiss()
                            ToastUtils2.show(mActivity, "绑定失败,请重试")
                        }
                    })
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, throwable: Throwable) {
                LoadingDialogManager.getInstance().dismiss()
                Toast.makeText(mActivity, throwable.message, Toast.LENGTH_LONG).show()
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                LoadingDialogManager.getInstance().dismiss()
                Toast.makeText(mActivity, "绑定取消了", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Makes rv_task a four-column grid on walletTopAdapter and casts each tapped row to SignData.
     * A root_view1 tap starts a CoralDownload whatever the status. A root_view2 tap branches on
     * status: 1 goes to handleTaskClick, 2 claims at once with getReward(false, ...), and 3 first
     * needs a super double mission or a rewarded video.
     */
    private fun initTaskRecycler() {
        rv_task.layoutManager = GridLayoutManager(context, 4)
        rv_task.adapter = walletTopAdapter
        walletTopAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as SignData
            when (view.id) {
                R.id.root_view1 -> {
                    CoralDownload(mActivity, 103, 0, CoralDownload.CoralDownloadEnterState.PERSONAL_CENTER)
                        .download(3, autoOpen = true)
                }
                R.id.root_view2 -> {
                    when {
                        bean.status == 1 -> {
                            // Behaviour here then depends on the row's type, since handleTaskClick
                            // dispatches on type before status.
                            handleTaskClick(bean)
                        }
                        bean.status == 2 -> {
                            viewModel.getReward(false, "day_watch_video")
                        }
                        bean.status == 3 -> {
                            // is_super picks the path. In both paths getReward(true, ...) runs
                            // only from the mission's reward callback or the video's close
                            // callback, and the mission's close handler does nothing.
                            if (bean.is_super) {
                                val manager = SuperDoubleManager.getInstance()
                                    .show(
                                        mActivity,
                                        "" + ConfigHelper.getConfig().super_normal_point,
                                        "",
                                        SuperDoubleManager.EnterState.DAY_WATCH_VIDEO
                                    )
                                manager.doOnReward {
                                    viewModel.getReward(true, "day_watch_video")
                                }
                                manager.doOnClose {
                                }
                            } else {
                                // The reward is claimed in onAdClose, without checking
                                // onVideoComplete. onVideoError and onAdClick do nothing, so an
                                // error that never reaches onAdClose claims nothing.
                                RewardVideoManager.getInstance().show(mActivity, "FIRST_GET", "", object : RewardVideoListener {
                                    override fun onVideoComplete() {
                                    }
                                    override fun onAdClick() {
                                    }
                                    override fun onVideoError() {
                                    }

                                    override fun onAdClose() {
                                        viewModel.getReward(true, "day_watch_video")
                                    }
                                })
                            }
                        }
                    }
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onInitView() {
        super.onInitView()
        if (!UserManager.getInstance().isLoggedIn()) {
            return
        }
        // Makes the status bar translucent and fully transparent so the expanded app bar shows
        // behind it.
        StatusBarHelper.setTranslucent(requireActivity())
        StatusBarHelper.setAlpha(requireActivity(), 0f)
        // Light status bar mode is on while the app bar is expanded or in between, and off only
        // once it is fully collapsed.
        appbar_index.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                when (state) {
                    State.EXPANDED -> {
                        BarUtils.setStatusBarLightMode(requireActivity(), true);
                    }

                    State.COLLAPSED -> {
                        BarUtils.setStatusBarLightMode(requireActivity(), false);
                    }

                    else -> {
                        BarUtils.setStatusBarLightMode(requireActivity(), true);
                    }
                }
            }
        })

        initTaskRecycler()

        sign_rv.adapter = signAdapter
        sign_rv.layoutManager = GridLayoutManager(context, 7)

        task_rv.adapter = walletTaskAdapter
        task_rv.initLinear()
        task_rv.addDivider(includeEdge = true)

        // A second tap inside DoubleClickUtils's window is ignored, and so is a type 2 row while
        // the adapter reports a running countdown. Only taps on root_view reach handleTaskClick.
        walletTaskAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            if (DoubleClickUtils.getInstance().isDoubleClick()) {
                return@OnItemChildClickListener
            }
            val bean = adapter.data[position] as SignData
            if (bean.type == 2 && walletTaskAdapter.isCountingDown()) {
                return@OnItemChildClickListener
            }
            if (view.id == R.id.root_view) {
                handleTaskClick(bean)
            }

        })

        // Each observer uses the fragment itself as its lifecycle owner, so updates arrive only
        // while the fragment is active.
        viewModel.topTaskList.observe(this@WalletFragment) { list ->
            walletTopAdapter.setNewData(list)
        }

        // The list is replaced first, and only then is the first type 2 row flagged. A flag set
        // before setNewData would be lost with the old data. If no type 2 row exists,
        // isNeedCountDown is still cleared.
        viewModel.taskList.observe(this@WalletFragment) { list ->
            walletTaskAdapter.setNewData(list)
            if (isNeedCountDown) {
                isNeedCountDown = false
                val signData = walletTaskAdapter.data.firstOrNull { it.type == 2 }
                if (signData != null) {
                    signData.ISCuntDown = true
                    walletTaskAdapter.notifyDataSetChanged()
                }

            }

        }

        viewModel.taskBean.observe(this@WalletFragment) { taskBean: TaskBean ->

            tv_desc.text = taskBean.desc

            tv_title.text = taskBean.title

            // For example, a balance of 1.5 is shown as "1.5元" and a level of 3 as "Lv.3".
            rtv_gold.text = "${taskBean.balance}元"
            rtv_level.text = "Lv.${taskBean.level}"

        }

        // A reward result opens the common popup unless a super double mission is already showing,
        // in which case this emission shows nothing.
        viewModel.goldBean.observe(this@WalletFragment) { item: GoldBean ->
            if (!SuperDoubleManager.getInstance().isShowing()) {
                showCommonPopup(item.value, item.isSuper, item.is_double)
            }

        }

        viewModel.withdrawResult.observe(this@WalletFragment) { data: BaseData<String> ->
            handleWithdrawResult(data)

        }

        // Before the adapter sees it, task.count is overwritten with the number of cash_list
        // entries whose status is true. For example, three true entries out of seven give a count
        // of 3.
        viewModel.signBean.observe(this@WalletFragment) { item: SignBean ->
            val subList = item.cash_list.filter {
                it.status
            }
            item.task.count=subList.size

            signAdapter.setSignData(item.task)
            signAdapter.setNewData(item.cash_list)

            tv_sign.text = item.task.button_text
            tv_sign_subtitle.text = item.task.desc
            tv_sign_title.text = item.task.title


        }

        viewModel.me.observe(this@WalletFragment) { item: Me ->
            ImageLoader.loadCircle(requireContext(), item.data.avatar, civ_user_avatars)
        }



        // Opens the game page only when the host activity is MainActivity. Otherwise the tap does
        // nothing.
        tv_withdraw.setOnClickListener {
            if (mActivity is MainActivity) (mActivity as MainActivity).openGame()
        }


        // Settings open only when redirectIfNotLoggedIn returns false. The current profile data
        // goes under the key "EditPersonalActivity" and is null if me has not emitted yet, and the
        // request code is 3.
        iv_setting.setOnClickListener {
            if (!redirectIfNotLoggedIn()) {
                val intent = Intent(mActivity, SettingActivity::class.java)
                val item = viewModel.me.value
                intent.putExtra("EditPersonalActivity", item?.data)
                startActivityForResult(intent, 3)
            }
        }

        tv_sign.setOnClickListener {
            handleSignClick()
        }

        // A tap on any cell of the sign grid acts like a tap on tv_sign, and the position is not
        // used.
        signAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            handleSignClick()
        })

    }

    /**
     * Restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and the action "hot". It is called when
     * the success or fail withdrawal popup is confirmed.
     */
    fun openHotPage() {
        val main = Intent(mActivity, MainActivity::class.java)
        main.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        main.putExtra("action", "hot")
        startActivity(main)
    }

    /**
     * Only "mine_sign" is handled, and any other action is ignored. The try covers only the
     * posting of the runnable. showGoldGuide runs 400 ms later on the main thread, outside this
     * catch.
     */
    fun onActionReceived(action: String) {
        when (action) {
            "mine_sign" -> {
                try {
                    toolbar.postDelayed(Runnable {
                        showGoldGuide()
                    }, 400)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


    }

    /**
     * Reloads task, user and sign data on each visible refresh for a logged-in user, then chooses
     * between an interstitial and the mine popup. First visit: mine popup. Later visit with
     * interstitials on: the ad is requested, and adPending and skipMinePopup are set. A refresh
     * while adPending is still true calls showMinePopup, which skipMinePopup swallows once. With
     * interstitials off and nothing pending, nothing is shown.
     */
    override fun onVisibleRefresh() {
        super.onVisibleRefresh()
        if (!UserManager.getInstance().isLoggedIn()) {
            return
        }
        viewModel.loadTaskInfo()
        viewModel.loadUserInfo()
        viewModel.loadSignInfo()
        // After the first visit an interstitial ad may be shown instead; the next mine popup is then skipped once.
        if (!firstResume) {
            if (!adPending) {
                if (AdSwitchManager.getInstance().isInterstitialOpen()){
                    InterstitialAdManager.getInstance().show(mActivity) {
                        adPending = false
                    }
                    // Both flags are set right after the request, whether or not an ad actually
                    // appears. Only the callback passed to show clears adPending.
                    adPending = true
                    skipMinePopup = true
                }
            } else {
                showMinePopup()
            }
        } else {
            firstResume = false
            showMinePopup()
        }

    }

    /**
     * Consumes skipMinePopup once and returns. Otherwise it asks PopupManager for the "popup_mine"
     * popup, so each call shows at most one popup.
     */
    fun showMinePopup() {
        if (skipMinePopup) {
            skipMinePopup = false
            return
        }
        PopupManager.getInstance().showPopup(mActivity, "popup_mine")
    }

    /**
     * Ends silently when logged out or when rtv_gold cannot be found, for example once the
     * fragment's view is gone. The highlight itself is placed on llqitian.
     */
    private fun showGoldGuide() {
        if (!UserManager.getInstance().isLoggedIn()) {
            return
        }
        val goldView: View =
            view?.findViewById<View>(R.id.rtv_gold) ?: return

        // A tap on the highlighted area calls onGuideNextClick. That removes this guide, and
        // onRemoved then starts the task guide.
        val highlightOptions = HighlightOptions.Builder().setOnClickListener { view: View ->
            onGuideNextClick(view)
        }.build()

        // alwaysShow(true) makes NewbieGuide show the guide on every call instead of once per
        // label.
        val ctrBuilder =
            NewbieGuide.with(this).setLabel("minSign").alwaysShow(true)

        // Fade-in and fade-out of 100 ms each. fillAfter keeps the end alpha once the animation
        // finishes.
        val animation: Animation = AlphaAnimation(0f, 1f)
        animation.duration = 100
        animation.fillAfter = true
        val exitAnimation: Animation = AlphaAnimation(1f, 0f)
        exitAnimation.duration = 100
        exitAnimation.fillAfter = true
        // llqitian is added twice: once with the click options that advance the guide, and once as
        // a plain highlight.
        val guidePage = GuidePage.newInstance()
            .addHighLightWithOptions(llqitian, highlightOptions)
            .addHighLight(llqitian)
            .setEnterAnimation(animation)
            .setExitAnimation(exitAnimation)

        // When this guide is removed, the task guide follows.
        guideController = ctrBuilder.addGuidePage(guidePage)
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onRemoved(controller: Controller) {
                    buildTaskGuide()
                }

                override fun onShowed(controller: Controller) {
                }
            }).show()
    }

    /**
     * Makes view_show visible and scrolls nsv_container to the top so the placeholder lines up
     * with the start of the task list. It then highlights the placeholder as a rectangle with
     * popup_guide_7 placed above it. It is reached from the gold guide's removal and from
     * handleSignClick when the sign status is 1.
     */
    private fun buildTaskGuide() {
        val rvTaskGuideTargetView = view_show
        rvTaskGuideTargetView.visible()
        nsv_container.scrollTo(0, 0)
        // The guide target is sized to two rows of the task list.
        val moduleTarget = walletTaskAdapter.getViewByPosition(task_rv, 0, R.id.root_view)
        val childHeight = moduleTarget?.height
        // If the first row is not laid out, getViewByPosition gives null and 75 dp is used
        // instead. For example, a 200 px row gives a 400 px placeholder, and a missing row gives
        // twice dp2px(75).
        view_show.updateHeight(childHeight.orDefault(ConvertUtils.dp2px(75f)) * 2)
        val highlightOptions = HighlightOptions.Builder().setOnClickListener { view: View ->
            onFirstTaskGuideClick(view)
        }.build()
        val animation: Animation = AlphaAnimation(0f, 1f)
        val exitAnimation: Animation = AlphaAnimation(1f, 0f)
        val guidePage = GuidePage.newInstance()
            .addHighLightWithOptions(
                view_show, highlightOptions
            )
            .addHighLight(
                view_show, HighLight.Shape.RECTANGLE,
                RelativeGuide(
                    R.layout.popup_guide_7
                    , Gravity.TOP
                )
            )
            .setEnterAnimation(animation)
            .setExitAnimation(exitAnimation)
        // The placeholder is hidden 100 ms after the library reports a page change. A tap on it
        // goes to onFirstTaskGuideClick.
        taskGuideController =
            NewbieGuide.with(this).setLabel("relative").alwaysShow(true)
                .addGuidePage(guidePage)
                .setOnPageChangedListener { _: Int ->
                    view_show.postDelayed(Runnable { hideGuideMask() }, 100)
                }
                .show()
    }

    /**
     * A null controller, meaning the gold guide was never shown, makes the tap do nothing.
     * Removing it fires onRemoved, which builds the task guide.
     */
    private fun onGuideNextClick(view: View) {
        val c = guideController ?: return
        c.remove()
    }

    // Opens the first unfinished type 7 task, otherwise the first type 8 task.
    private fun onFirstTaskGuideClick(view: View) {
        // The guide is removed first so the task opens without the overlay. A taskBean that has
        // not emitted yet stops here, after removal.
        val c = taskGuideController ?: return
        c.remove()
        val taskBean = viewModel.taskBean.value ?: return
        val signDatas = taskBean.task
        if (!signDatas.isNullOrEmpty()) {
            var regularTaskList = arrayListOf<SignData>()
            // Status 4 is excluded for type 7 only. Type 8 rows are collected whatever their
            // status, and handleTaskClick then returns for a type 8 row with status 4. For
            // example, [type 7 status 4, type 8 status 1] opens the type 8 row.
            for (it in taskBean.task) {
                if (it.type == 7 && it.status != 4) {
                    regularTaskList.add(it)
                }
            }
            var unlimitedTaskList = arrayListOf<SignData>()

            for (it in taskBean.task) {
                if (it.type == 8) {
                    unlimitedTaskList.add(it)
                }
            }

            if (regularTaskList.isNotEmpty()) {
                handleTaskClick(regularTaskList[0])
            } else if (unlimitedTaskList.isNotEmpty()) {
                handleTaskClick(unlimitedTaskList[0])
            }

        }
    }

    /**
     * Uses the latest signBean and does nothing if it has not emitted yet. Status 1 starts the
     * task guide, statuses 2 to 4 open the bind or withdraw popup, 5 opens the game page from
     * MainActivity, and any other status does nothing.
     */
    private fun handleSignClick() {
        val item = viewModel.signBean.value ?: return

        if (item.task.status == 1) {
            buildTaskGuide()
        } else if ((item.task.status == 2) or (item.task.status == 3) or (item.task.status == 4)) {
            // ShuaApplication.wechatBound holds whether WeChat is bound (from me at start, or a successful
            // bind). Until then, the popup asks which WeChat account to bind.
            if (!ShuaApplication.wechatBound) {
                showBindPopup(item, false)
            } else {
                showBindPopup(item, true)
            }
        } else if (item.task.status == 5) {
            if (mActivity is MainActivity) (mActivity as MainActivity).openGame()
        }
    }


    /**
     * Hides the placeholder that buildTaskGuide made visible, after which the task list shows
     * unobstructed.
     */
    private fun hideGuideMask() {
        view_show.gone()
    }


    /**
     * Dispatches on type, and type 1 then branches on status in the same way as the root_view2
     * taps in the top grid. Types 5 and 7 always open H5Activity. Types 2 and 8 return early on
     * status 4. Type 4 needs a login, and any other type does nothing. The row's url is passed
     * under the key "money".
     */
    private fun handleTaskClick(item: SignData) {
        when (item.type) {
            6 -> {
                CoralDownload(mActivity, 103, 0, CoralDownload.CoralDownloadEnterState.GIFT_PAGE)
                    .download(3, null, null, null, null, null, false, true)
            }
            1 -> {
                if (item.status == 1) {
                    // Builds a DailyJson from a fixed JSON literal, and a null parse result ends
                    // the call.
                    val dailyJson = ParseJsonUtils.fromJson(
                        "{\"type\":\"bubble\"}",
                        DailyJson::class.java
                    ) ?: return

                    // Home is opened and the DailyJson posted on the default EventBus only when
                    // the context is MainActivity. In any other host the tap does nothing.
                    if (context is MainActivity) {
                        (context as MainActivity?)?.openHome()
                        EventBus.getDefault().post(dailyJson)
                    }

                } else if (item.status == 2) {
                    viewModel.getReward(false, "day_watch_video")
                } else if (item.status == 3) {
                    if (item.is_super) {
                        val manager = SuperDoubleManager.getInstance()
                            .show(
                                mActivity,
                                "" + ConfigHelper.getConfig().super_normal_point,
                                "",
                                SuperDoubleManager.EnterState.DAY_WATCH_VIDEO
                            )
                        manager.doOnReward {
                            viewModel.getReward(true, "day_watch_video")
                        }
                        manager.doOnClose {
                        }
                    } else {
                        RewardVideoManager.getInstance().show(mActivity, "FIRST_GET", "", object : RewardVideoListener {
                            override fun onAdClick() {
                            }

                            override fun onVideoComplete() {
                            }

                            override fun onVideoError() {
                            }

                            override fun onAdClose() {
                                viewModel.getReward(true, "day_watch_video")
                            }

                        })
                    }


                }
            }

            2 -> {
                if (item.status == 4) {
                    return
                }
                // onAdClose sets isNeedCountDown before calling finishVideoTask, so the taskList
                // emission that follows starts the countdown. On a video error the countdown
                // starts at once, if one is not already running, without finishing the task.
                RewardVideoManager.getInstance().show(mActivity, "TASK", "", object : RewardVideoListener {
                    override fun onAdClick() {
                    }

                    override fun onVideoComplete() {

                    }

                    override fun onAdClose() {
                        isNeedCountDown = true
                        viewModel.finishVideoTask()
                    }

                    override fun onVideoError() {
                        if (!walletTaskAdapter.isCountingDown()) {
                            val signData =
                                walletTaskAdapter.data.firstOrNull { it.type == 2 }
                            if (signData != null) {
                                signData.ISCuntDown = true
                                walletTaskAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                })
            }
            5 -> {
                startActivity(
                    Intent(mActivity, H5Activity::class.java)
                        .putExtra("money", item.url)
                        .putExtra("title", item.h5_title)
                )
            }
            7 -> {
                startActivity(
                    Intent(mActivity, H5Activity::class.java)
                        .putExtra("money", item.url)
                        .putExtra("title", item.h5_title)
                )
            }
            8 -> {
                if (item.status == 4) {
                    return
                }
                startActivity(
                    Intent(mActivity, H5Activity::class.java)
                        .putExtra("money", item.url)
                        .putExtra("title", item.h5_title)
                )
            }

            4 -> {
                if (!redirectIfNotLoggedIn()) {
                    // Opens the task jump page only when redirectIfNotLoggedIn returns false, that
                    // is, when no login redirect was needed.
                    TaskJumpManager.getInstance().open(mActivity)
                }

            }
            else -> {

            }
        }
    }


    /**
     * Chooses one of three popups. A true status reports "My_tixian_succeed" and shows the success
     * popup. A failure whose data contains "TIPS" shows the tips popup. Any other failure shows
     * the fail popup. The success and fail popups load a native ad when shown and open the hot
     * page on confirm.
     */
    private fun handleWithdrawResult(data: BaseData<String>) {
        if (data.isStatus) {
            AnalyticsReporter.getInstance().reportEvent("My_tixian_succeed")
            // is_new_user is treated as false when me has not emitted or its data is null.
            val popup = BillSuccessPopup(mActivity, viewModel.me.value?.data?.is_new_user.orFalse(), data.data)
            popup.setPopupListener(object : PopupClickListener {
                override fun onConfirm() {
                    openHotPage()
                }

                override fun onClose() {

                }

            })

            // Neither the back key nor a touch outside dismisses the popup. The native ad is
            // requested in onShow at popup.advertWidth, and on a load error the popup's ad area is
            // hidden.
            XPopup.Builder(mActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .setPopupCallback(object : XPopupCallback {
                    override fun onShow() {
                        NativeAdManager.getInstance().load(
                            mActivity, "native_withdraw", popup.advertWidth,
                            object : NativeAdListener {
                                override fun onLoaded(view: View) {
                                    popup.showAd(view)
                                }

                                override fun onError() {
                                    popup.hideAd()
                                }

                            })
                    }

                    override fun beforeShow() {
                    }

                    override fun onDismiss() {
                    }

                    override fun onBackPressed(): Boolean {
                        return false
                    }

                    override fun onCreated() {
                    }

                }).asCustom(popup)
                .show()
        } else {
            // A substring match, so any message containing "TIPS" picks this popup, which has no
            // listener and no ad.
            if (data.data.contains("TIPS")) {
                XPopup.Builder(mActivity)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(BillTipsPopup(mActivity, data.data))
                    .show()
            } else {
                val popup = BillFailPopup(mActivity, data.data)
                popup.setPopupListener(object : PopupClickListener {
                    override fun onConfirm() {
                        openHotPage()
                    }

                    override fun onClose() {
                    }
                })

                // Same setup as the success popup: it cannot be dismissed by back or outside
                // touch, the "native_withdraw" ad loads on show, and confirming opens the hot
                // page.
                XPopup.Builder(mActivity)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .setPopupCallback(object : XPopupCallback {
                        override fun onShow() {
                            NativeAdManager.getInstance().load(
                                mActivity, "native_withdraw", popup.advertWidth,
                                object : NativeAdListener {
                                    override fun onLoaded(view: View) {
                                        popup.showAd(view)
                                    }

                                    override fun onError() {
                                        popup.hideAd()
                                    }

                                })
                        }

                        override fun beforeShow() {
                        }

                        override fun onDismiss() {
                        }

                        override fun onBackPressed(): Boolean {
                            return false
                        }

                        override fun onCreated() {
                        }

                    }).asCustom(popup)
                    .show()
            }

        }
    }


    /**
     * Button text: isSuper gives "超级翻倍"; otherwise isDouble or isJustShow gives "我知道了"; otherwise
     * "领取翻倍奖励". Confirm follows the same order. Super starts the mission, claiming on reward and
     * reloading task info on close. isJustShow reloads task info. Not double plays a rewarded
     * video and claims on close. Double only dismisses.
     */
    private fun showCommonPopup(
        item: String, isSuper: Boolean, isDouble: Boolean,isJustShow: Boolean=false
    ) {
        val buttonContent = if (isSuper) {
            "超级翻倍"
        } else {
            if (isDouble) {
                "我知道了"
            } else {
                if (isJustShow)
                {
                    "我知道了"
                }else{
                    "领取翻倍奖励"
                }

            }
        }
        val popup = CommonPopup(mActivity, "任务奖励", buttonContent, item, "0")


        popup.setPopupListener(object : PopupClickListener {
            override fun onConfirm() {
                // The popup is dismissed before any follow-up, so the mission or video opens
                // without this popup behind it.
                popup.dismiss()
                if (isSuper) {
                    val manager = SuperDoubleManager.getInstance()
                        .show(
                            mActivity,
                            "" + ConfigHelper.getConfig().super_normal_point,
                            "",
                            SuperDoubleManager.EnterState.DAY_WATCH_VIDEO
                        )
                    manager.doOnReward {
                        viewModel.getReward(true, "day_watch_video")
                    }
                    manager.doOnClose {
                        viewModel.loadTaskInfo()
                    }
                } else {
                    if (isJustShow) {
                        viewModel.loadTaskInfo()
                    } else {
                        if (!isDouble)
                        {
                            RewardVideoManager.getInstance().show(mActivity, "FIRST_GET", "", object : RewardVideoListener {
                                override fun onAdClick() {
                                }

                                override fun onVideoComplete() {
                                }

                                override fun onVideoError() {
                                }

                                override fun onAdClose() {
                                    viewModel.getReward(true, "day_watch_video")
                                }
                            })
                        }

                    }
                }
            }

            override fun onClose() {
            }

        })
        popup.setHideClose(true)

        // Cannot be dismissed by back or outside touch, so only the button closes it. A
        // "native_common" ad sized to popup.advertWidth loads on show, and the ad area is hidden
        // on error.
        XPopup.Builder(mActivity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .setPopupCallback(object : XPopupCallback {
                override fun onShow() {
                    NativeAdManager.getInstance().load(
                        mActivity, "native_common", popup.advertWidth,
                        object : NativeAdListener {
                            override fun onLoaded(view: View) {
                                popup.showAd(view)
                            }

                            override fun onError() {
                                popup.hideAd()
                            }

                        })
                }

                override fun beforeShow() {

                }

                override fun onDismiss() {
                }

                override fun onBackPressed(): Boolean {
                    return false
                }

                override fun onCreated() {
                }

            }).asCustom(popup)
            .show()
    }

    /**
     * With wechatBound true, the popup confirms a withdrawal to the stored WeChat name. With
     * wechatBound false, the flag is forced to 1 and confirming starts WeChat authorisation
     * through authListener.
     */
    private fun showBindPopup(item: SignBean, wechatBound: Boolean) {


        val withdrawJson = WithdrawJson()
        withdrawJson.is_finish = item.task.is_finish
        withdrawJson.value = item.task.value.toString()
        withdrawJson.rate = item.task.rate
        withdrawJson.flag = if (wechatBound) item.task.flag else 1
        // When bound, the text is "是否提现到" followed by a line break and the WeChat name stored
        // through UserManager.
        withdrawJson.task =
            if (wechatBound) "是否提现到\n${UserManager.getInstance().getWechatName()}" else "请选择收款微信"
        withdrawJson.taskType = item.task.task_type

        val bindWxPop = WithdrawTip4Popup(requireActivity(), withdrawJson)
        bindWxPop.setPopupListener(object : WithdrawPopupListener {
            override fun onConfirm(value: String) {
                if (wechatBound) {
                    // Status 2 withdraws only after a rewarded video closes, and status 3 after
                    // the super double mission (giving it up reloads the sign info). Any other
                    // status withdraws at once.
                    if (item.task.status == 2) {
                        RewardVideoManager.getInstance().show(mActivity, "PUNCH", "", object : RewardVideoListener {
                            override fun onAdClick() {
                            }

                            override fun onVideoComplete() {

                            }

                            override fun onAdClose() {
                                // The amount is task.value × 100, rounded to Int, and a null
                                // value counts as 0. For example, 1.5 gives 150.
                                viewModel.withdraw(
                                    (item.task.value.orZero() * 100).roundToInt(),
                                    6
                                )
                            }

                            override fun onVideoError() {

                            }

                        })
                    } else if (item.task.status == 3) {
                        val manager = SuperDoubleManager.getInstance()
                            .show(
                                mActivity,
                                "" + ConfigHelper.getConfig().super_normal_point,
                                "",
                                SuperDoubleManager.EnterState.SIGN_WITHDRAW
                            )
                        manager.doOnReward {
                            viewModel.withdraw((item.task.value.orZero() * 100).roundToInt(), 6)
                        }
                        manager.doOnClose {
                            viewModel.loadSignInfo()
                        }
                    } else {
                        // Statuses other than 2 and 3, which here means 4 since handleSignClick
                        // only calls this for 2 to 4, withdraw immediately with the same amount
                        // formula.
                        viewModel.withdraw((item.task.value.orZero() * 100).roundToInt(), 6)
                    }

                } else {
                    // Each unbound confirm sets a share config that requires authorisation when
                    // fetching user info, then checks that WeChat is installed. If it is not, a
                    // short toast is shown and nothing else happens. getPlatformInfo reports to
                    // authListener, which binds the account on completion.
                    val config = UMShareConfig()
                    config.isNeedAuthOnGetUserInfo(true)
                    UMShareAPI.get(mActivity).setShareConfig(config)
                    if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                        UMShareAPI.get(mActivity)
                            .getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, authListener)
                    } else {
                        Toast.makeText(mActivity, "您的设备未安装微信客户端", Toast.LENGTH_SHORT)
                            .show()
                    }
                }


            }

            // Runs the same branches as the overload that takes a value, so either callback from
            // WithdrawTip4Popup leads to the same withdrawal or authorisation.
            override fun onConfirm() {
                if (wechatBound) {
                    if (item.task.status == 2) {
                        RewardVideoManager.getInstance().show(mActivity, "PUNCH", "", object : RewardVideoListener {
                            override fun onAdClick() {
                            }

                            override fun onVideoComplete() {

                            }

                            override fun onAdClose() {
                                viewModel.withdraw(
                                    (item.task.value.orZero() * 100).roundToInt(),
                                    6
                                )
                            }

                            override fun onVideoError() {

                            }

                        })
                    } else if (item.task.status == 3) {
                        val manager = SuperDoubleManager.getInstance()
                            .show(
                                mActivity,
                                "" + ConfigHelper.getConfig().super_normal_point,
                                "",
                                SuperDoubleManager.EnterState.SIGN_WITHDRAW
                            )
                        manager.doOnReward {
                            viewModel.withdraw((item.task.value.orZero() * 100).roundToInt(), 6)
                        }
                        manager.doOnClose {
                            viewModel.loadSignInfo()
                        }
                    } else {
                        viewModel.withdraw((item.task.value.orZero() * 100).roundToInt(), 6)
                    }

                } else {
                    val config = UMShareConfig()
                    config.isNeedAuthOnGetUserInfo(true)
                    UMShareAPI.get(mActivity).setShareConfig(config)
                    if (UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                        UMShareAPI.get(mActivity)
                            .getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, authListener)
                    } else {
                        Toast.makeText(mActivity, "您的设备未安装微信客户端", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            override fun onClose() {
            }

        })

        // requireContext throws if the fragment is detached at this point. The popup cannot be
        // dismissed by back or outside touch, and a "native_withdraw" ad sized to
        // bindWxPop.advertWidth loads on show and is hidden on error.
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .setPopupCallback(object : XPopupCallback {
                override fun onShow() {
                    NativeAdManager.getInstance().load(
                        mActivity, "native_withdraw",
                        bindWxPop.advertWidth,
                        object : NativeAdListener {
                            override fun onLoaded(view: View) {
                                bindWxPop.showAd(view)
                            }

                            override fun onError() {
                                bindWxPop.hideAd()
                            }

                        })
                }

                override fun beforeShow() {

                }

                override fun onDismiss() {
                }

                override fun onBackPressed(): Boolean {
                    return false
                }

                override fun onCreated() {
                }

            })
            .asCustom(bindWxPop)
            .show()

    }
}
