/*
 * Holds two LiveData streams of LikeVideo responses and fills them from the network. likeVideo and
 * cancelLikeVideo both request a page of a user's liked videos through ApiService, and they differ
 * only in which stream gets the answer. Each success callback first screens the response code: 402
 * or 406 shows a toast, logs out and opens the login screen; 401 only logs out; 407 opens the
 * repair screen in a fresh task. Any other response with non-null data goes to a publish helper,
 * which posts it only when its status flag is set, and network failures just show the error
 * message.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.LikeVideo;
import com.zalsanor.novel.ui.repair.RepairActivity;

import com.app.core.api.ApiService;
import com.app.core.api.UserManager;
import app.novel.core.ui.mine.ErrorMessageUtils;
import app.event.ToastUtils2;
import com.app.core.api.ApiCallback;

public class LikeVideoFragmVM extends ViewModel {
    public MutableLiveData<LikeVideo> likeResult;
    public MutableLiveData<LikeVideo> cancelLikeResult;

    /**
     * Creates the LiveData on first call, so observers should use this getter; the public field
     * stays null until then.
     */
    public MutableLiveData<LikeVideo> getLikeResult() {
        if (likeResult == null) {
            likeResult = new MutableLiveData<>();
        }
        return likeResult;
    }

    public MutableLiveData<LikeVideo> getCancelLikeResult() {
        if (cancelLikeResult == null) {
            cancelLikeResult = new MutableLiveData<>();
        }
        return cancelLikeResult;
    }

    public void likeVideo(String userId, int page){
        ApiService.getInstance().getUserLikeVideos(userId, page, new ApiCallback<LikeVideo>() {
            @Override
            public void onSuccess(LikeVideo result) {
                // The code checks run before the data check, so a response with any of these codes
                // is never published, even if it carries data.
                if(result.getCode() == 402 || result.getCode() == 406){
                    ToastUtils2.show(ShuaApplication.getContext(), "\u8bf7\u91cd\u65b0\u767b\u5f55");
                    UserManager.getInstance().logout(ShuaApplication.getContext());
                    Intent showLogin = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    showLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShuaApplication.getContext().startActivity(showLogin);
                }else
                if(result.getCode() == 407){
                    Intent UserRepairActivity = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                    // NEW_TASK with CLEAR_TASK removes the app's existing task, so the repair
                    // screen starts as the only activity in it.
                    UserRepairActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ShuaApplication.getContext().startActivity(UserRepairActivity);
                }else
                if(result.getCode() == 401){
                    UserManager.getInstance().logout(ShuaApplication.getContext());
                }else if(result.getData() != null){
                        publishLikeVideo(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ErrorMessageUtils.show(errorMsg);
            }
        });
    }

    /**
     * A response whose status flag is false is dropped, so observers see no update for it;
     * setValue must run on the main thread.
     */
    void publishLikeVideo(LikeVideo result) {
        if (result.isStatus()) {
            getLikeResult().setValue(result);
        }
    }

    public void cancelLikeVideo(String userId, int page){
        // Uses the same getUserLikeVideos request as likeVideo; only the destination LiveData
        // differs.
        ApiService.getInstance().getUserLikeVideos(userId, page, new ApiCallback<LikeVideo>() {
            @Override
            public void onSuccess(LikeVideo result) {
                // A null response ends the callback with no toast, logout or publish.
                if(result == null){
                    return;
                }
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
                        publishcancelLikeVideo(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ErrorMessageUtils.show(errorMsg);
            }
        });
    }

    void publishcancelLikeVideo(LikeVideo result) {
        if (result.isStatus()) {
            getCancelLikeResult().setValue(result);
        }
    }
}
