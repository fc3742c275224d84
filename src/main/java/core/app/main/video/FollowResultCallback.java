/*
 * Built for each tap with the adapter, the page's holder and its video, and passed to the follow
 * request as its callback. On success it writes the returned status into the video and changes the
 * pill's text, icon and colour through the adapter's helper. A null reply, null data and a failed
 * request all go through fail.
 */
package core.app.main.video;

import android.text.TextUtils;

import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.FocusType;
import com.zalsanor.novel.video.LittleVideoListAdapter;

import com.app.core.api.DataCallback;
import app.event.ToastUtils2;

/**
 * Answer to a follow toggle on a page of the swipe feed: keeps the new follow status in the
 * page's video and redraws its follow pill (关注 when not following, 已关注 otherwise).
 */
public class FollowResultCallback extends DataCallback<BaseData<FocusType>> {
    private final LittleVideoListAdapter adapter;
    private final LittleVideoListAdapter.MyHolder holder;
    private final BaseVideoSourceModel model;

    public FollowResultCallback(LittleVideoListAdapter adapter, LittleVideoListAdapter.MyHolder holder,
                                BaseVideoSourceModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onSuccess(BaseData<FocusType> result) {
        if (result == null || result.getData() == null) {
            fail(result == null ? null : result.getMessage());
            return;
        }
        int status = result.getData().getFollow_status();
        // Only this video type stores the status; other models only get the redrawn pill.
        if (model instanceof LittleMineVideoInfo.VideoListBean) {
            ((LittleMineVideoInfo.VideoListBean) model).setFollow_status(status);
        }
        // Zero means not following; any other status shows the followed pill.
        if (status == 0) {
            LittleVideoListAdapter.callUpdateFollowButton(adapter, holder, "关注", R.mipmap.ic_home_is_love, "#FF8258AF");
        } else {
            LittleVideoListAdapter.callUpdateFollowButton(adapter, holder, "已关注", R.mipmap.ic_home_love, "#66E9D5FF");
        }
    }

    @Override
    public void onFail(int code, String message) {
        fail(message);
    }

    private void fail(String message) {
        // Enables the follow icon again so the user can tap again, then shows the message, or a
        // generic error when the message is empty.
        holder.getFollowIcon().setEnabled(true);
        ToastUtils2.show(LittleVideoListAdapter.contextOf(adapter), TextUtils.isEmpty(message) ? "系统错误" : message);
    }
}
