/*
 * Loads one page of the black list and acts on the reply code. 402 and 406 log out and open
 * LoginActivity, 407 opens RepairActivity in a cleared task, and 401 only logs out. Any other code
 * with data is published to blackListData when its status flag is true. Both LiveData fields are
 * created lazily by their getters.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.BlackList;
import com.zalsanor.novel.ui.repair.RepairActivity;

import com.app.core.api.ApiService;
import com.app.core.api.UserManager;
import app.novel.core.ui.mine.ErrorMessageUtils;
import app.event.ToastUtils2;
import com.app.core.api.ApiCallback;

public class BlackListVM extends ViewModel {
    public MutableLiveData<BlackList> blackListData;
    public MutableLiveData<BlackList> blackListCache;

    /**
     * Returns the same instance on every call, so the callback and observers share one LiveData.
     */
    public MutableLiveData<BlackList> getBlackListData() {
        if (blackListData == null) {
            blackListData = new MutableLiveData<>();
        }
        return blackListData;
    }

    public MutableLiveData<BlackList> getBlackListCache() {
        if (blackListCache == null) {
            blackListCache = new MutableLiveData<>();
        }
        return blackListCache;
    }


    /**
     * Starts the request and returns at once; results arrive only through the callback.
     */
    public void loadBlackList(int page) {
        ApiService.getInstance().getBlackList(page, new ApiCallback<BlackList>() {

            @Override
            public void onSuccess(BlackList blackList) {
                if (blackList.getCode() == 402 || blackList.getCode() == 406) {
                    ToastUtils2.show(ShuaApplication.getContext(), "请重新登录");
                    UserManager.getInstance().logout(ShuaApplication.getContext());
                    Intent intent = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the application context, not an
                    // activity, starts the screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    ShuaApplication.getContext().startActivity(intent);

                } else if (blackList.getCode() == 407) {
                    Intent intent = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                    // CLEAR_TASK together with NEW_TASK drops the existing task, so RepairActivity
                    // becomes the only screen in it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                } else if (blackList.getCode() == 401) {
                    UserManager.getInstance().logout(ShuaApplication.getContext());

                } else if (blackList.getData()!=null) {
                    handleBlackListResult(blackList);
                }
            }

            public void handleBlackListResult(BlackList blackList) {
                // A reply that has data but a false status flag is dropped without any message.
                if (blackList.isStatus()) {
                        getBlackListData().setValue(blackList);
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                // Failures are only logged, and blackListData keeps its last value.
                ErrorMessageUtils.log(msg);
            }
        });
    }


}
