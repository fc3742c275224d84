/*
 * Handles the server reply to a like toggle on the hot video detail screen. On success it
 * re-enables the clicked view and posts the entity's current like flag and count through EventBus.
 * On failure it moves the count by one and sets the like flag to the opposite of isLike. It then
 * updates the count text and icon and re-enables the view.
 */
package app.home;

import android.view.View;

import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.ToggleLikeBean;
import com.zalsanor.novel.ui.home.HotVideoDetailActivity;

import com.app.core.api.DataCallback;
import app.novel.core.event.PraiseEvent;
import app.event.ToastUtils2;
import common.text.CountFormatter;

import org.greenrobot.eventbus.EventBus;

public class HotVideoLikeCallback extends DataCallback<BaseData<ToggleLikeBean>> {
    private final HotVideoDetailActivity activity;
    private final View view;
    private final boolean isLike;

    public HotVideoLikeCallback(HotVideoDetailActivity hotVideoDetailActivity, View view, boolean isLike) {
        this.activity = hotVideoDetailActivity;
        this.view = view;
        this.isLike = isLike;
    }

    @Override
    public void onSuccess(BaseData<ToggleLikeBean> data) {
        // An empty reply shows a toast and returns before the view is re-enabled or any event is
        // posted.
        if (data == null || data.getData() == null) {
            ToastUtils2.show(activity.context, "系统错误");
            return;
        }
        view.setEnabled(true);

        // The event carries whatever flag and count the entity holds when the reply arrives; this
        // callback does not change them on success.
        EventBus.getDefault().post(new PraiseEvent(  HotVideoDetailActivity.getEntity(activity).is_praise_user, HotVideoDetailActivity.getEntity(activity).praise_count));
    }

    @Override
    public void onFail(int code, String message) {

        int count = HotVideoDetailActivity.getEntity(activity).praise_count;
        // With isLike false the count rises by one, so 5 becomes 6. With isLike true it falls by
        // one but never below zero, so 5 becomes 4 and 0 stays 0.
        if (!isLike) {
            HotVideoDetailActivity.getEntity(activity).praise_count = count + 1;
        } else {
            HotVideoDetailActivity.getEntity(activity).praise_count = count - 1 < 0 ? 0 : count - 1;
        }
        HotVideoDetailActivity.getEntity(activity).is_praise_user = !isLike;
        // The count text is produced by CountFormatter from the updated value.
        HotVideoDetailActivity.getPraiseCountView(activity).setText(CountFormatter.format(HotVideoDetailActivity.getEntity(activity).praise_count));
        HotVideoDetailActivity.getPraiseIcon(activity).setImageResource(HotVideoDetailActivity.getEntity(activity).is_praise_user ? R.drawable.no_love_hot : R.drawable.love_hot);
        view.setEnabled(true);
    }
}
