/*
 * Fetches home screen data from ApiService and posts each result into its own lazily created
 * LiveData for the screen to observe. Video list responses can instead open the login or repair
 * screen, depending on the response code. The red packet animation runs as staggered playAnimStep
 * calls. redPackShowing is set by playRedPacketAnim and cleared when the last step ends, which
 * also reloads the user message. The show*Text helpers color parts of a TextView's text.
 */
package com.zalsanor.novel.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ToastUtils
import com.zalsanor.novel.ShuaApplication
import com.zalsanor.novel.bean.BaseData
import com.zalsanor.novel.bean.BaseListData
import com.zalsanor.novel.bean.ConfigInfo
import com.zalsanor.novel.bean.UserMsgBean
import com.zalsanor.novel.bean.VideoInfo
import com.zalsanor.novel.bean.VideoPointInfo
import com.zalsanor.novel.ui.mine.LoginActivity
import com.zalsanor.novel.ui.repair.RepairActivity
import com.zalsanor.novel.utils.extension.show
import com.app.core.api.ApiService
import com.app.core.api.DataCallback
import app.novel.core.ui.mine.ErrorMessageUtils
import app.event.ToastUtils2
import core.common.app.utils.ext.activity
import core.common.app.utils.ext.applySpanText
import com.app.core.api.ApiCallback
import kotlin.ranges.IntRange

class HomeViewModel : ViewModel() {
    private var redPackShowing = false
    private var userMsgLiveData: MutableLiveData<BaseData<UserMsgBean>>? = null
    private var configLiveData: MutableLiveData<ConfigInfo>? = null
    private var videoPointLiveData: MutableLiveData<BaseData<VideoPointInfo>>? = null
    private var videoListLiveData: MutableLiveData<BaseListData<VideoInfo>>? = null

    /**
     * Starts at 1. In this class only loadVideoPoints writes it, and loadVideoList never reads it.
     */
    var pageIndex: Int = 1

    companion object {
        /**
         * Builds and starts one big-circle animation from iv_red_pack to rootView. Only the step
         * whose number equals click_times clears the flag and reloads the user message when it
         * ends.
         */
        @JvmStatic
        fun playAnimStep(context:Context, iv_red_pack:ImageView, rootView:View, viewModel: HomeViewModel, step:Int,  click_times:Int) {
            val activity = context.activity
            // If context.activity is null, nothing is built, so this step never ends; if it is the
            // last step, redPackShowing stays true.
            val animManager = if (activity == null) null else AnimManager
                .Builder()
                .with(activity)
                .animModule(AnimManager.AnimModule.BIG_CIRCLE)
                .startView(iv_red_pack)
                .endView(rootView)
                .listener(object :AnimManager.AnimListener{
                    override fun onAnimStart(manager:AnimManager?) {

                    }

                    override fun onAnimEnd(manager:AnimManager?) {
                        // the last step of the sequence ends the red packet display
                        if (viewModel.isRedPackShowing() &&step==click_times){
                            viewModel.setRedPackShowing(false)
                            viewModel.loadUserMsg()
                        }
                    }

                })
                .imageUrl("https://cdn.example/redpack.png")
                .build()
            animManager?.startAnim()
        }
    }

    fun loadVideoList(page:Int, size:Int) {
        ApiService.getInstance().getHomeVideos(page, size, object : ApiCallback<BaseListData<VideoInfo>>() {
            override fun onFail(code:Int, errMsg:String) {
                ErrorMessageUtils.log("====" + code + "----------" + errMsg)
            }

            override fun onSuccess(data:BaseListData<VideoInfo>) {
                // Codes 402 and 406 toast the server message and open LoginActivity.
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
                // context, not an activity.
                if (data.code == 402 || data.code == 406) {
                    ToastUtils2.show(ShuaApplication.getContext(), data.message+"")
                    val intent = Intent(ShuaApplication.getContext(), LoginActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ShuaApplication.getContext().startActivity(intent)
                } else if (data.code == 407) {
                    // Code 407 opens RepairActivity. CLEAR_TASK together with NEW_TASK removes the
                    // task's existing activities first.
                    val intent2 = Intent(ShuaApplication.getContext(),RepairActivity::class.java)
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    ShuaApplication.getContext().startActivity(intent2)
                } else if (data.data != null && data.data.size > 0) {
                    // Only a non-empty list is posted. Null, empty and failed requests leave
                    // observers with the previous value.
                    getVideoListLiveData().value=data
                }
            }
        })
    }

    /**
     * A failure toasts the message and posts null, so observers must accept null.
     */
    fun loadVideoPoints() {
        ApiService.getInstance().getRewardType(object : DataCallback<BaseData<VideoPointInfo>>() {
            override fun onFail(code:Int, errMsg:String) {
                ToastUtils.showLong(errMsg)
                getVideoPointLiveData().value=null
            }

            override fun onSuccess(data:BaseData<VideoPointInfo>) {
                getVideoPointLiveData().value=data
            }
        })
        pageIndex=0
    }


    /**
     * Creates the LiveData on the first call and returns that same instance afterwards. The other
     * three getters work the same way.
     */
    fun getConfigLiveData(): MutableLiveData<ConfigInfo> {
        if (configLiveData==null){
            configLiveData=MutableLiveData()
        }
        return configLiveData!!
    }

    fun getVideoListLiveData(): MutableLiveData<BaseListData<VideoInfo>> {
        if (videoListLiveData==null){
            videoListLiveData=MutableLiveData()
        }
        return videoListLiveData!!
    }

    fun getUserMsgLiveData(): MutableLiveData<BaseData<UserMsgBean>> {
        if (userMsgLiveData==null){
            userMsgLiveData=MutableLiveData()
        }
        return userMsgLiveData!!
    }

    fun getVideoPointLiveData(): MutableLiveData<BaseData<VideoPointInfo>> {
        if (videoPointLiveData==null){
            videoPointLiveData=MutableLiveData()
        }
        return videoPointLiveData!!
    }

    fun isRedPackShowing(): Boolean {
        return redPackShowing
    }

    /**
     * Posts the whole response on success and null on failure; the failure code and message are
     * dropped.
     */
    fun loadUserMsg() {
        ApiService.getInstance().getUserConfig(object : DataCallback<BaseData<UserMsgBean>>() {
            override fun onFail(code:Int, errMsg:String) {
                getUserMsgLiveData().value = null
            }

            override fun onSuccess(data:BaseData<UserMsgBean>) {
                getUserMsgLiveData().value = data
            }
        })
    }

    /**
     * Colors both amounts inside the two-line text. With remain_cash "5" and balance_cash "10" the
     * text has 11 characters. The first range is 2..3, starting at the 5 after two leading
     * characters. The second is 8..10, from the first digit of 10 to the last character.
     */
    fun showCashText(textView:TextView, remain_cash:String, balance_cash:String) {
        textView.show()
        val cash_text = "再赚${remain_cash}元\n可提现${balance_cash}元"
        val cash_text2 = cash_text.applySpanText(IntRange(2,remain_cash.length+2),Color.parseColor("#FFEF5A49"))
            .applySpanText(IntRange(cash_text.length-balance_cash.length-1, cash_text.length-1),Color.parseColor("#FFEF5A49"))
        textView.text = cash_text2
    }

    /**
     * Colors the leading count: for 3 and 7 the text is "3/7" and the range is 0..1.
     */
    fun showProgressText(textView:TextView, sign_current:Int, sign_die_line:Int) {
        textView.show()
        val progress_text = "${sign_current}/${sign_die_line}".applySpanText(IntRange(0,sign_current.toString().length),Color.parseColor("#FFFF1212"))
        textView.text = progress_text
    }

    /**
     * The number starts after three leading characters, so with click_times 5 the colored range is
     * 3..4.
     */
    fun showRedPacketText(textView:TextView, click_times:Int) {
        textView.show()
        val red_packet_text = "领取 ${click_times}次 红包，继续提现".applySpanText(IntRange(3,click_times.toString().length+3),Color.parseColor("#FFFF1212"))
        textView.text = red_packet_text
    }

    /**
     * Posts only the inner ConfigInfo, so observers see null both for a failure and for a success
     * whose data is null.
     */
    fun fetchConfig() {
        ApiService.getInstance().getAppConfig(object : DataCallback<BaseData<ConfigInfo>>() {
            override fun onFail(code:Int, errMsg:String) {
                getConfigLiveData().value = null
            }

            override fun onSuccess(data:BaseData<ConfigInfo>) {
                getConfigLiveData().value = data.data
            }
        })
    }

    fun setRedPackShowing(showing:Boolean) {
        redPackShowing = showing
    }

    /**
     * Schedules click_times + 1 steps, numbered 0 through click_times, 100 ms apart on iv. With
     * click_times 2, steps 0, 1 and 2 start at 0, 100 and 200 ms. A negative count sets the flag
     * but schedules no step, so nothing here clears it.
     */
    fun playRedPacketAnim(click_times:Int, iv:ImageView, endView:View, context:Context) {
        redPackShowing = true
        if (click_times>=0){
            for (i in 0..click_times){
                iv.postDelayed({ playAnimStep(context, iv, endView, this,i,click_times) },(i * 100).toLong())
            }
        }
    }

}
