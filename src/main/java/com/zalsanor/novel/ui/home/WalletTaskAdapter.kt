/*
 * Binds wallet task rows: title, description, point reward, icon, and a button whose background,
 * text color and pulse follow the item's status. A type 2 item flagged for countdown starts a
 * 30-tick Rx countdown that rewrites that row's button every second on the main thread. While
 * counting, convert only records which holder shows the type 2 row and leaves its button alone.
 * The tick that reaches 1 clears the flag and restores the button.
 */
package com.zalsanor.novel.ui.home

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalsanor.novel.R
import com.zalsanor.novel.bean.SignData
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.event.ImageLoader
import java.util.concurrent.TimeUnit

class WalletTaskAdapter :
    BaseQuickAdapter<SignData, BaseViewHolder>(R.layout.item_wellet_task) {

    /**
     * True from the start of a countdown until its tick with one second left; it gates the early
     * return in convert.
     */
    private var isCountingDown = false
    private var countDownDisposable: Disposable? = null
    /**
     * The holder last bound to the type 2 row; the countdown shows on it while it still shows
     * that row.
     */
    private var countDownHolder: BaseViewHolder? = null
    private var useBgStyle :Boolean= false //是否使用背景模式

    /**
     * interval emits 0, 1, 2 and so on, one second apart, with the first after one second.
     * take(30) stops after 29, so the button is restored about 30 seconds after the start.
     */
    @SuppressLint("SetTextI18n")
    private fun startCountDown(
        holder: BaseViewHolder,
        data: SignData
    ) {
        countDownHolder = holder
        countDownDisposable = Flowable.interval(1, TimeUnit.SECONDS)//每秒发射一个数
            .take(30)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A recycled holder now showing a row that is not type 2, or a position with no
                // item, yields null; for that tick only the flag is handled.
                val shown = countDownHolder?.takeIf { row -> getItem(row.layoutPosition)?.type == 2 }
                updateCountDown(shown?.getView(R.id.atv_btn), data, this, it)
            }, {
                onCountDownError(it)
            })
    }

    override fun convert(
        helper: BaseViewHolder,
        item: SignData
    ) {
        // Rows 0 and 1 get the top and bottom images. Setting 0 on other rows clears images left
        // on recycled holders.
        if (useBgStyle){
            when(helper.layoutPosition){
                0->helper.setBackgroundRes(R.id.root_view,R.mipmap.item_top_bg)
                1->helper.setBackgroundRes(R.id.root_view,R.mipmap.item_bottom_bg)
                else -> {
                    helper.setBackgroundRes(R.id.root_view,0)
                }
            }
        }

        // The gold icon and amount share the point != 0 flag, so they show or hide together.
        helper.setText(R.id.atv_title, item.title)
            .setText(R.id.atv_subtitle, item.desc)
            .setText(R.id.atv_gold, "+${item.point}")
            .setGone(R.id.aiv_gold, (item.point != 0))
            .setGone(R.id.atv_gold, (item.point != 0))
            .addOnClickListener(R.id.root_view)


        // Returning here keeps the ticking button text, which moves to this holder. Nothing after
        // this point is rebound for the row, including the icon.
        if (isCountingDown && item.type == 2) {
            countDownHolder = helper
            return
        }
        // The item's countdown flag works once: clearing it before starting keeps later binds of
        // the same item from starting another countdown.
        if (item.getISCuntDown() && item.type == 2) {
            item.setISCuntDown(false)
            isCountingDown = true
            startCountDown(helper, item)
        }
        helper.setText(R.id.atv_btn, item.button_text)
        val atv_btn_view = helper.getView<View>(R.id.atv_btn)
        // The countdown may have disabled this holder's button for the row it showed before.
        atv_btn_view.isEnabled = true
        // Status 2 pulses the button between 90% and full size around its center, 300 ms each way,
        // forever. Other statuses clear any animation a recycled holder may still be running.
        if (item.status == 2) {
            //开启动画
            val scaleAnimation =
                ScaleAnimation(
                    0.9f, 1f, 0.9f,
                    1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                );
            scaleAnimation.setInterpolator(OvershootInterpolator());
            scaleAnimation.setDuration(300);
            scaleAnimation.setRepeatCount(Animation.INFINITE)
            scaleAnimation.setRepeatMode(Animation.REVERSE)
            atv_btn_view.startAnimation(scaleAnimation)

        } else {
            atv_btn_view.clearAnimation()
        }

        // Only status 4 uses the finish background; status 3 uses the super background when
        // is_super() is true.
        helper.setBackgroundRes(
            R.id.atv_btn, when (item.status) {
                2 -> R.drawable.bg_wellet_task
                4 -> R.drawable.bg_wellet_task_finish
                3 -> {
                    if (item.is_super()) {
                        R.drawable.bg_wellet_super
                    } else {
                        R.drawable.bg_wellet_task
                    }
                }
                else -> R.drawable.bg_wellet_task
            }
        )
        helper.setTextColor(
            R.id.atv_btn, when (item.status) {
                2 -> ColorUtils.string2Int("#FFFD4B4D")
                3 -> ColorUtils.string2Int("#FFFD4B4D")
                4 -> ColorUtils.getColor(R.color.black)
                else -> ColorUtils.string2Int("#FFFD4B4D")
            }
        )
        val icon_url = item.icon
        ImageLoader.load(mContext, icon_url, helper.getView<ImageView>(R.id.civ_logo))
    }

    companion object {
        /**
         * Remaining seconds are 30 - time. Tick 0 shows 30 and tick 28 shows 2. Tick 29 gives 1,
         * which restores the button text instead of showing a count.
         */
        @JvmStatic
        private fun updateCountDown(
            atv_btn: TextView?,
            item: SignData,
            adapter: WalletTaskAdapter,
            time: Long
        ) {
            val current = 30 - time
            // The flag reset lets type 2 rows bind normally again, also when no row shows the
            // button (atv_btn null).
            if (current == 1L) {
                //重置倒计时标志
                adapter.setCountingDown(false)
            }
            if (atv_btn != null) {
                // The button stays disabled while counting and is re-enabled here.
                if (current == 1L) {
                    atv_btn.text = item.button_text
                    atv_btn.isEnabled = true
                    atv_btn.setBackgroundResource(R.drawable.bg_wellet_task)
                } else {
                    atv_btn.text = "${current}秒"
                    atv_btn.isEnabled = false
                    atv_btn.setBackgroundResource(R.drawable.bg_wellet_task_finish)
                }
            }
        }

        @JvmStatic
        fun onCountDownError(error: Throwable) {
        }
    }

    fun isCountingDown(): Boolean {
        return isCountingDown
    }

    fun setCountingDown(countingDown: Boolean) {
        isCountingDown = countingDown
    }

    fun getCountDownDisposable(): Disposable? {
        return countDownDisposable
    }

    fun setCountDownDisposable(disposable: Disposable?) {
        countDownDisposable = disposable
    }

    /**
     * Read only in convert, so a change shows on rows bound afterwards.
     */
    fun setUseBgStyle(bgStyle: Boolean){
        useBgStyle=bgStyle
    }

    fun isUseBgStyle(): Boolean {
        return useBgStyle
    }
}
