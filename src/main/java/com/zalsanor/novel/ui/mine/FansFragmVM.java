/*
 * Holds fan list results as LiveData for the UI to observe. Both getters create their LiveData on
 * first call, so the loaders can post values before anything observes them. loadFans and
 * loadFollowing each call getFansList with the given id and page. They post only responses whose
 * status is true, to fansData and followingData respectively. A failure shows the error message
 * and leaves the LiveData unchanged.
 */
package com.zalsanor.novel.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalsanor.novel.bean.FansList;

import com.app.core.api.ApiService;
import app.novel.core.ui.mine.ErrorMessageUtils;
import com.app.core.api.ApiCallback;

public class FansFragmVM extends ViewModel {

    public MutableLiveData<FansList> followingData;
    public MutableLiveData<FansList> fansData;

    public MutableLiveData<FansList> getFansData() {
        if (fansData == null) {
            fansData = new MutableLiveData<>();
        }

        return fansData;
    }

    public MutableLiveData<FansList> getFollowingData() {
        if (followingData == null) {
            followingData = new MutableLiveData<>();
        }

        return followingData;
    }

    public void loadFans(String id, int page) {
        ApiService.getInstance().getFansList(id, page, new ApiCallback<FansList>() {
            @Override
            public void onSuccess(FansList data) {
                // A response whose status is false is dropped silently, and observers keep the
                // previous value.
                if (data.isStatus()) {
                    getFansData().setValue(data);
                }
            }

            @Override
            public void onFail(int code, String message) {
                ErrorMessageUtils.show(message);
            }
        });
    }

    public void loadFollowing(String id, int page) {
        ApiService.getInstance().getFansList(id, page, new ApiCallback<FansList>() {
            @Override
            public void onSuccess(FansList data) {
                // Same filter as loadFans, but the result goes to followingData.
                if (data.isStatus()) {
                    getFollowingData().setValue(data);
                }
            }

            @Override
            public void onFail(int code, String message) {
                ErrorMessageUtils.show(message);
            }
        });
    }
}
