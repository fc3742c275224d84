/*
 * Fetches the reward settings on each loadRewards call and keeps the latest answer that has data.
 * getRewardInfo returns null until the first successful answer, and an empty answer never clears
 * an earlier one.
 */
package app.coral;

import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.VideoPointInfo;

/**
 * Loads the watch-reward settings at start.
 */
public class RewardLoader {

    private static final RewardLoader INSTANCE = new RewardLoader();
    private VideoPointInfo rewardInfo;

    public static RewardLoader getInstance() {
        return INSTANCE;
    }

    public void loadRewards() {
        ApiService.getInstance().getRewardType(new DataCallback<BaseData<VideoPointInfo>>() {
            @Override
            public void onSuccess(BaseData<VideoPointInfo> data) {
                if (data != null && data.getData() != null) {
                    rewardInfo = data.getData();
                }
            }
        });
    }

    public VideoPointInfo getRewardInfo() {
        return rewardInfo;
    }
}
