/*
 * Holds follow list results as LiveData for the UI to observe. Both getters create their LiveData
 * on first call, so the loaders can post values before anything observes them. loadFans and
 * loadFollowing each call getFollowList with the given id and page. They post only responses whose
 * status is true, to fansData and followingData respectively. A failure shows the error message
 * and leaves the LiveData unchanged.
 */
package com.zalsanor.novel.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalsanor.novel.bean.FocusList;

import com.app.core.api.ApiService;
import app.novel.core.ui.mine.ErrorMessageUtils;
import com.app.core.api.ApiCallback;

public class FocusFragmVM extends ViewModel {

    public MutableLiveData<FocusList> followingData;
    public MutableLiveData<FocusList> fansData;

    public MutableLiveData<FocusList> getFansData() {
        if (fansData == null) {
            fansData = new MutableLiveData<>();
        }

        return fansData;
    }

    public MutableLiveData<FocusList> getFollowingData() {
        if (followingData == null) {
            followingData = new MutableLiveData<>();
        }

        return followingData;
    }

    public void loadFans(String id, int page) {
        ApiService.getInstance().getFollowList(id, page, new ApiCallback<FocusList>() {
            @Override
            public void onSuccess(FocusList data) {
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
        ApiService.getInstance().getFollowList(id, page, new ApiCallback<FocusList>() {
            @Override
            public void onSuccess(FocusList data) {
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
