/*
 * Holds the tapped view, the page and the like that was asked for, so the answer can finish or
 * undo that tap. A null reply or null data counts as a failure, the same as a failed request.
 */
package core.app.main.video;

import android.text.TextUtils;
import android.view.View;

import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.ToggleLikeBean;
import com.zalsanor.novel.video.LittleVideoListAdapter;

import com.app.core.api.DataCallback;
import app.event.ToastUtils2;

/**
 * Answer to a like toggle on a page of the swipe feed. The page already shows the like the user
 * asked for (loveFlag); on success the video's info is fetched again (playing the like animation
 * when liked), and on failure the like and its count go back to what they were.
 */
public class PraiseResultCallback extends DataCallback<BaseData<ToggleLikeBean>> {
    private final LittleVideoListAdapter adapter;
    private final LittleVideoListAdapter.MyHolder holder;
    private final BaseVideoSourceModel model;
    private final View view;
    private final boolean loveFlag;

    public PraiseResultCallback(LittleVideoListAdapter adapter, LittleVideoListAdapter.MyHolder holder,
                                BaseVideoSourceModel model, View view, boolean loveFlag) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
        this.view = view;
        this.loveFlag = loveFlag;
    }

    @Override
    public void onSuccess(BaseData<ToggleLikeBean> result) {
        if (result == null || result.getData() == null) {
            revert(result == null ? null : result.getMessage());
            return;
        }
        // The tapped view is enabled again both here and in revert.
        view.setEnabled(true);
        // loveFlag is passed on so the fetch knows which like was asked for.
        LittleVideoListAdapter.callFetchVideoInfo(adapter, model.getId(), holder, model, loveFlag);
    }

    @Override
    public void onFail(int code, String message) {
        revert(message);
    }

    /** Undoes the optimistic change: a failed like takes one off (not below 0), a failed unlike adds it back. */
    private void revert(String message) {
        int count = model.getPraiseCount();
        // A failed like with count 5 goes to 4 with love false, and with count 0 it stays 0; a
        // failed unlike with count 4 goes to 5 with love true.
        if (loveFlag) {
            model.setPraiseCount(Math.max(count - 1, 0));
        } else {
            model.setPraiseCount(count + 1);
        }
        model.setLove(!loveFlag);
        // Redraws the page's views from the reverted model.
        LittleVideoListAdapter.callBindItemViews(adapter, holder, model);
        view.setEnabled(true);
        // The toast falls back to a generic error when the message is empty.
        ToastUtils2.show(LittleVideoListAdapter.contextOf(adapter), TextUtils.isEmpty(message) ? "系统错误" : message);
    }
}
