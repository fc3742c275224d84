package com.zalsanor.novel.ui.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.GiftReport;
import com.zalsanor.novel.bean.GoldBean;
import com.zalsanor.novel.bean.Me;
import com.zalsanor.novel.bean.SignBean;
import com.zalsanor.novel.bean.SignData;
import com.zalsanor.novel.bean.TaskBean;

import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import app.novel.core.ui.mine.ErrorMessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet tab's data: the task centre (header, top grid, task list), the profile, the 7-day
 * sign-in withdrawal, a gold reward just granted and the result of a withdrawal. The loaders
 * post into the LiveData the wallet screen observes.
 */
public class WalletViewModel extends ViewModel {
    private final MutableLiveData<List<SignData>> topTaskList = new MutableLiveData<>();
    private final MutableLiveData<List<SignData>> taskList = new MutableLiveData<>();
    private final MutableLiveData<TaskBean> taskBean = new MutableLiveData<>();
    private final MutableLiveData<GoldBean> goldBean = new MutableLiveData<>();
    private final MutableLiveData<BaseData<String>> withdrawResult = new MutableLiveData<>();
    private final MutableLiveData<SignBean> signBean = new MutableLiveData<>();
    private final MutableLiveData<Me> me = new MutableLiveData<>();

    public MutableLiveData<List<SignData>> getTopTaskList() {
        return topTaskList;
    }

    public MutableLiveData<List<SignData>> getTaskList() {
        return taskList;
    }

    public MutableLiveData<TaskBean> getTaskBean() {
        return taskBean;
    }

    public MutableLiveData<GoldBean> getGoldBean() {
        return goldBean;
    }

    public MutableLiveData<BaseData<String>> getWithdrawResult() {
        return withdrawResult;
    }

    public MutableLiveData<SignBean> getSignBean() {
        return signBean;
    }

    public MutableLiveData<Me> getMe() {
        return me;
    }

    /** welfare/taskCenter: the header, the top task grid and the task list. */
    public void loadTaskInfo() {
        ApiService.getInstance().getTaskCenter(new DataCallback<BaseData<TaskBean>>() {
            @Override
            public void onSuccess(BaseData<TaskBean> result) {
                if (result == null || !result.isStatus() || result.getData() == null) {
                    return;
                }
                TaskBean bean = result.getData();
                ShuaApplication.balance = bean.getBalance();
                taskBean.setValue(bean);
                topTaskList.setValue(bean.getTop_task() == null ? new ArrayList<>() : bean.getTop_task());
                taskList.setValue(bean.getTask() == null ? new ArrayList<>() : bean.getTask());
            }

            @Override
            public void onFail(int code, String message) {
                ErrorMessageUtils.log("welfare/taskCenter " + code + " " + message);
            }
        });
    }

    /** The logged-in user's profile (me). */
    public void loadUserInfo() {
        ApiService.getInstance().getMyProfile(new ApiCallback<Me>() {
            @Override
            public void onSuccess(Me result) {
                if (result != null && result.isStatus() && result.getData() != null) {
                    me.setValue(result);
                }
            }

            @Override
            public void onFail(int code, String message) {
                ErrorMessageUtils.log("me " + code + " " + message);
            }
        });
    }

    /** withdraw/sign: the seven sign-in days and the withdrawal task. */
    public void loadSignInfo() {
        ApiService.getInstance().getWithdrawSign(new DataCallback<BaseData<SignBean>>() {
            @Override
            public void onSuccess(BaseData<SignBean> result) {
                if (result == null || !result.isStatus() || result.getData() == null) {
                    return;
                }
                SignBean bean = result.getData();
                if (bean.getCash_list() == null || bean.getTask() == null) {
                    return;
                }
                signBean.setValue(bean);
            }

            @Override
            public void onFail(int code, String message) {
                ErrorMessageUtils.log("withdraw/sign " + code + " " + message);
            }
        });
    }

    /**
     * Claims a gold reward for the event (gift/reward, or gift/superDouble when isSuper); the
     * amount granted is posted to goldBean and the task list is reloaded.
     */
    public void getReward(boolean isSuper, String event) {
        ApiService.getInstance().rewardGoldWithBlackbox(isSuper, event, new DataCallback<BaseData<GoldBean>>() {
            @Override
            public void onSuccess(BaseData<GoldBean> result) {
                if (result != null && result.isStatus() && result.getData() != null) {
                    goldBean.setValue(result.getData());
                } else {
                    ErrorMessageUtils.show(result == null ? null : result.getMessage());
                }
                loadTaskInfo();
            }

            @Override
            public void onFail(int code, String message) {
                ErrorMessageUtils.show(message);
            }
        });
    }

    /**
     * Asks for a withdrawal of amount (in cents). The answer is posted to withdrawResult; a failed
     * request posts a result with status false and the error text as its data. The sign-in and
     * task lists are reloaded either way.
     */
    public void withdraw(int amount, int flag) {
        ApiService.getInstance().applyWithdraw(amount, flag, new ApiCallback<BaseData<String>>() {
            @Override
            public void onSuccess(BaseData<String> result) {
                if (result == null) {
                    result = new BaseData<>();
                    result.setData("提现失败");
                }
                withdrawResult.setValue(result);
                loadSignInfo();
                loadTaskInfo();
            }

            @Override
            public void onFail(int code, String message) {
                BaseData<String> failed = new BaseData<>();
                failed.setData(message == null ? "提现失败" : message);
                withdrawResult.setValue(failed);
                loadSignInfo();
                loadTaskInfo();
            }
        });
    }

    /** Reports that the video task's video was watched to the end, then reloads the task list. */
    public void finishVideoTask() {
        ApiService.getInstance().updateGiftEvent(GiftReport.EventType.VIDEO_TASK, new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData result) {
                loadTaskInfo();
            }

            @Override
            public void onFail(int code, String message) {
                loadTaskInfo();
            }
        });
    }
}
