/*
 * Holds two LiveData streams for a notice screen, one for praise notifications and one for general
 * notices, each filled by a paged request through ApiService. The getters create their LiveData on
 * first use, so observers and callbacks share one instance for the ViewModel's whole life. A
 * response reaches observers only when its status flag is true; a failure shows a message and
 * leaves the previous value in place.
 */
package com.zalsanor.novel.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalsanor.novel.bean.NoticeList;
import com.zalsanor.novel.bean.Notificattuonpraise;

import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import app.novel.core.ui.mine.ErrorMessageUtils;

public class PraiseListVM  extends ViewModel {


    public MutableLiveData<Notificattuonpraise> praiseLiveData;

    public MutableLiveData<NoticeList> notifyLiveData;

    /**
     * The LiveData is created on first use; callers must go through this getter, because the field
     * stays null until it is first called.
     */
    public MutableLiveData<Notificattuonpraise> getPraiseLiveData(){
        if (praiseLiveData == null){
            praiseLiveData = new MutableLiveData<>();
        }
        return praiseLiveData;
    }

    public MutableLiveData<NoticeList> getNotifyLiveData(){
        if (notifyLiveData == null){
            notifyLiveData = new MutableLiveData<>();
        }
        return notifyLiveData;
    }

    public void requestPraise(int pageNum){
        ApiService.getInstance().getPraiseNotificationList(pageNum, new ApiCallback<Notificattuonpraise>(){

            @Override
            public void onSuccess(Notificattuonpraise bean) {
                // A response whose status is false is dropped without any message, so observers
                // never see it.
                if (bean.isStatus()){
                    // setValue is LiveData's main-thread setter; each page replaces the previous
                    // value rather than adding to it.
                    getPraiseLiveData().setValue(bean);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // The error code is ignored; only msg is shown.
                ErrorMessageUtils.show(msg);
            }
        });
    }

    public void requestNotify(int pageNum){
        ApiService.getInstance().getNoticeList(pageNum, new ApiCallback<NoticeList>(){

            @Override
            public void onSuccess(NoticeList bean) {
                // As with praise, a notice list whose status is false is dropped, and each
                // successful page replaces the previous value.
                if (bean.isStatus()){
                    getNotifyLiveData().setValue(bean);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ErrorMessageUtils.show(msg);
            }
        });
    }
}
