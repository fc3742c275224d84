/*
 * Holds two LiveData streams of ListVideo responses and fills them from the network. listVideo and
 * cancelListVideo both request a page of a user's video list through ApiService.getUserVideoList,
 * and they differ only in which stream gets the answer. In each success callback, code 402 or 406
 * shows a toast, logs out and opens the login screen; 401 only logs out; 407 opens the repair
 * screen in a fresh task. Other responses with non-null data are posted only when their status
 * flag is set, and failures show the error message.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.ListVideo;
import com.zalsanor.novel.ui.repair.RepairActivity;

import com.app.core.api.ApiService;
import com.app.core.api.UserManager;
import app.novel.core.ui.mine.ErrorMessageUtils;
import app.event.ToastUtils2;
import com.app.core.api.ApiCallback;

public class ListVideoFragmVM extends ViewModel {
    public MutableLiveData<ListVideo> listResult;
    public MutableLiveData<ListVideo> cancelListResult;

    /**
     * Lazily creates the LiveData, so observers must use this getter rather than the public field,
     * which is null before the first call.
     */
    public MutableLiveData<ListVideo> getListResult() {
        if (listResult == null) {
            listResult = new MutableLiveData<>();
        }
        return listResult;
    }

    public MutableLiveData<ListVideo> getCancelListResult() {
        if (cancelListResult == null) {
            cancelListResult = new MutableLiveData<>();
        }
        return cancelListResult;
    }

    public void listVideo(String userId, int page){
        ApiService.getInstance().getUserVideoList(userId, page, new ApiCallback<ListVideo>() {
            @Override
            public void onSuccess(ListVideo result) {
                // These code checks come before the data check, so such a response is never
                // posted, even when it carries data.
                if(result.getCode() == 402 || result.getCode() == 406){
                    ToastUtils2.show(ShuaApplication.getContext(), "\u8bf7\u91cd\u65b0\u767b\u5f55");
                    UserManager.getInstance().logout(ShuaApplication.getContext());
                    Intent showLogin = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                    // NEW_TASK is needed because the start comes from the application context, not
                    // from an activity.
                    showLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShuaApplication.getContext().startActivity(showLogin);
                }else if(result.getCode() == 401){
                    UserManager.getInstance().logout(ShuaApplication.getContext());
                }else if(result.getCode() == 407){
                    Intent UserRepairActivity = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                    // Combined with NEW_TASK, CLEAR_TASK clears the existing task, so the repair
                    // screen is its only activity.
                    UserRepairActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ShuaApplication.getContext().startActivity(UserRepairActivity);
                }else if(result.getData() != null){
                        publishListVideo(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ErrorMessageUtils.show(errorMsg);
            }
        });
    }

    /**
     * Drops responses whose status flag is false; setValue also requires the main thread, so the
     * callback must be delivered there.
     */
    void publishListVideo(ListVideo result) {
        if (result.isStatus()) {
            getListResult().setValue(result);
        }
    }

    public void cancelListVideo(String userId, int page){
        // Same request as listVideo; the answer goes to cancelListResult instead.
        ApiService.getInstance().getUserVideoList(userId, page, new ApiCallback<ListVideo>() {
            @Override
            public void onSuccess(ListVideo result) {
                if(result.getCode() == 402 || result.getCode() == 406){
                    ToastUtils2.show(ShuaApplication.getContext(), "\u8bf7\u91cd\u65b0\u767b\u5f55");
                    UserManager.getInstance().logout(ShuaApplication.getContext());
                    Intent showLogin = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                    showLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShuaApplication.getContext().startActivity(showLogin);
                }else if(result.getCode() == 401){
                    UserManager.getInstance().logout(ShuaApplication.getContext());
                }else if(result.getCode() == 407){
                    Intent UserRepairActivity = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                    UserRepairActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ShuaApplication.getContext().startActivity(UserRepairActivity);
                }else
                if(result.getData() != null){
                        publishCancelListVideo(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ErrorMessageUtils.show(errorMsg);
            }
        });
    }

    /**
     * Works like publishListVideo but posts to cancelListResult, again only when the status flag
     * is set.
     */
    void publishCancelListVideo(ListVideo result) {
        if (result.isStatus()) {
            getCancelListResult().setValue(result);
        }
    }
}
