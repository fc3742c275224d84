/*
 * Loads praise and comment notifications page by page into two lazily created LiveData fields.
 * Each load starts an ApiService request and publishes the reply only when its status flag is
 * true. Failures are only logged, so observers keep the last value.
 */
package com.zalsanor.novel.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalsanor.novel.bean.Notificattuonpraise;

import com.app.core.api.ApiService;
import app.novel.core.ui.mine.ErrorMessageUtils;
import com.app.core.api.ApiCallback;

public class CommentListVM extends ViewModel {

    public MutableLiveData<Notificattuonpraise> commentNotifications;
    public MutableLiveData<Notificattuonpraise> praiseNotifications;

    /**
     * Returning the same instance each time lets loads and observers share it;
     * getCommentNotifications works the same way.
     */
    public MutableLiveData<Notificattuonpraise> getPraiseNotifications() {
        if (praiseNotifications == null) {
            praiseNotifications = new MutableLiveData<>();
        }
        return praiseNotifications;
    }

    public MutableLiveData<Notificattuonpraise> getCommentNotifications() {
        if (commentNotifications == null) {
            commentNotifications = new MutableLiveData<>();
        }
        return commentNotifications;
    }

    public void loadPraiseNotifications(int page) {
        ApiService.getInstance().getPraiseNotifications(page, new ApiCallback<Notificattuonpraise>() {
            @Override
            public void onSuccess(Notificattuonpraise data) {
                // A reply whose status flag is false is dropped, leaving the last published page
                // in place.
                if (data.isStatus()) {
                    getPraiseNotifications().setValue(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ErrorMessageUtils.log(msg);
            }
        });
    }

    /**
     * Mirrors loadPraiseNotifications but requests comment notifications and feeds
     * commentNotifications.
     */
    public void loadCommentNotifications(int page) {
        ApiService.getInstance().getCommentNotifications(page, new ApiCallback<Notificattuonpraise>() {
            @Override
            public void onSuccess(Notificattuonpraise data) {
                if (data.isStatus()) {
                    getCommentNotifications().setValue(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ErrorMessageUtils.log(msg);
            }
        });
    }


}
