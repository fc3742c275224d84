/*
 * Fetches a user's profile with getUserInfo and publishes accepted responses to detailLiveData,
 * which FriendsDetailsActivity observes, while failures only show the error message. Each LiveData
 * getter creates its instance on first call, so the observer and these callbacks share one object.
 * Both load methods post to detailLiveData.
 */
package com.zalsanor.novel.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalsanor.novel.bean.Me;

import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import app.novel.core.ui.mine.ErrorMessageUtils;

public class FriedsDetailsVM extends ViewModel {
    public MutableLiveData<Me> userLiveData;
    public MutableLiveData<Me> detailLiveData;

    public MutableLiveData<Me> getUserLiveData() {
        if (userLiveData == null) {
            userLiveData = new MutableLiveData<>();
        }
        return userLiveData;
    }

    public MutableLiveData<Me> getDetailLiveData() {
        if (detailLiveData == null) {
            detailLiveData = new MutableLiveData<>();
        }
        return detailLiveData;
    }

    public void loadUser(String userId) {
        ApiService.getInstance().getUserInfo(userId, new ApiCallback<Me>() {
            @Override
            public void onSuccess(Me me) {
                // A response with a false status is dropped without any message. Only onFail
                // shows one.
                if (me.isStatus()) {
                    // LiveData allows setValue only on the main thread, so this relies on the
                    // callback arriving there.
                    getDetailLiveData().setValue(me);
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                ErrorMessageUtils.show(errMsg);
            }
        });
    }

    public void loadUserWithDetail(String userId) {
        ApiService.getInstance().getUserInfo(userId, new ApiCallback<Me>() {
            @Override
            public void onSuccess(Me me) {
                // Null data is also rejected here because bindUserInfo reads me.getData() without
                // checking it.
                if (me.isStatus() && me.getData()!=null) {
                    getDetailLiveData().setValue(me);
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                ErrorMessageUtils.show(errMsg);
            }
        });
    }
}
