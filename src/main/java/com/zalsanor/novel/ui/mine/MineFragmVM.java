package com.zalsanor.novel.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalsanor.novel.bean.Me;

import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import app.novel.core.ui.mine.ErrorMessageUtils;

/**
 * The logged-in user's profile for the Mine tab and the account screen: loadUserInfo asks the
 * server (me) and posts the answer to getUserInfo(). A failed request changes nothing.
 */
public class MineFragmVM extends ViewModel {
    private MutableLiveData<Me> userInfo;

    public MutableLiveData<Me> getUserInfo() {
        if (userInfo == null) {
            userInfo = new MutableLiveData<>();
        }
        return userInfo;
    }

    public void loadUserInfo() {
        ApiService.getInstance().getMyProfile(new ApiCallback<Me>() {
            @Override
            public void onSuccess(Me me) {
                if (me != null) {
                    getUserInfo().setValue(me);
                }
            }

            @Override
            public void onFail(int code, String message) {
                ErrorMessageUtils.log("me " + code + " " + message);
            }
        });
    }
}
