/*
 * Runs the message hub screen: four rows open the comment, like, follow and system notice screens,
 * and each row carries an unread badge. Every onResume requests the notification counts. A
 * successful response reaches render through the static updateNotification, which sets each badge
 * and the latest notice title. The system notice screen is opened for a result with request code
 * 10. When it returns RESULT_OK, this activity also sets RESULT_OK and finishes, passing the
 * success one level further up.
 */
package com.zalsanor.novel.ui.mine.notice;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseActivity1;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.NotificationInfo;

import com.app.core.api.DataCallback;
import com.app.core.api.ApiService;

//我的消息
public class MessageActivity extends BaseActivity1 implements View.OnClickListener {
    /**
     * Badge views for comments, likes, follows and system notices, plus the notice title text.
     * They are assigned in initView and changed only by render.
     */
    public TextView commentNumberView, loveNumberView, feedNumberView, systemNumberView, noticeTitleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        commentNumberView = findViewById(R.id.tv_comment_number);
        loveNumberView = findViewById(R.id.tv_love_number);
        feedNumberView = findViewById(R.id.tv_feed_number);
        systemNumberView = findViewById(R.id.tv_system_number);
        noticeTitleView = findViewById(R.id.tv_notice_title);
        // All four rows share this activity as their click listener, and onClick tells them apart
        // by view id.
        findViewById(R.id.ll_comment).setOnClickListener(this);
        findViewById(R.id.ll_love).setOnClickListener(this);
        findViewById(R.id.ll_feed).setOnClickListener(this);
        findViewById(R.id.ll_system).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the system notice screen uses request code 10. NoticeListFragment finishes that
        // screen with RESULT_OK after the user confirms a reward popup, and this activity then
        // closes too. Any other result, such as a back press, keeps it open.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_comment:
                startActivity(new Intent(this, CommentActivity.class));
                break;
            case R.id.ll_love:
                startActivity(new Intent(this, LoveActivity.class));
                break;
            case R.id.ll_feed:
                startActivity(new Intent(this, FeedActivity.class));
                break;
            case R.id.ll_system:
                // Opened for a result, unlike the other three rows, so onActivityResult can react
                // when the reward flow ends.
                startActivityForResult(new Intent(this, NoticeActivity.class), 10);
                break;
            default:
                break;
        }
    }

    private void loadNotification() {
        // The callback calls render only for a non-null response with a true status. A failure is
        // ignored, and the badges keep their previous state.
        ApiService.getInstance().getNotificationInfo(new DataCallback<BaseData<NotificationInfo>>() {
            @Override
            public void onSuccess(BaseData<NotificationInfo> result) {
                if (result != null && result.isStatus()) {
                    updateNotification(MessageActivity.this, result.getData());
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Static entry point that renders the counts on the given activity; render ignores a null
     * info.
     */
    public static void updateNotification(MessageActivity messageActivity, NotificationInfo notificationInfo) {
        messageActivity.render(notificationInfo);
    }

    private String formatNum(int num) {
        // Caps the badge text: 150 gives "99+", 99 gives "99" and 7 gives "7".
        if (num > 99) {
            return "99+";
        }
        return num + "";
    }


    @Override
    public void onResume() {
        super.onResume();
        // Requesting the counts here rather than in initData refreshes the badges each time the
        // user comes back from one of the opened screens.
        loadNotification();
    }

    @Override
    public void initData() {
        super.initData();
    }

    //网络请求结果回调
    private void render(NotificationInfo notificationInfo) {
        if (notificationInfo == null) {
            return;
        }
        // Each badge shows its capped count only when getFormatCount returns a value above zero.
        // Zero or less hides the badge with GONE.
        if (notificationInfo.getFormatCount(notificationInfo.un_read_comment_count) > 0) {
            commentNumberView.setVisibility(View.VISIBLE);
            commentNumberView.setText(formatNum(notificationInfo.getFormatCount(notificationInfo.un_read_comment_count)));
        } else {
            commentNumberView.setVisibility(View.GONE);
        }

        if (notificationInfo.getFormatCount(notificationInfo.un_read_praise_count) > 0) {
            loveNumberView.setVisibility(View.VISIBLE);
            loveNumberView.setText(formatNum(notificationInfo.getFormatCount(notificationInfo.un_read_praise_count)));
        } else {
            loveNumberView.setVisibility(View.GONE);
        }

        if (notificationInfo.getFormatCount(notificationInfo.un_read_follow_count) > 0) {
            feedNumberView.setVisibility(View.VISIBLE);
            feedNumberView.setText(formatNum(notificationInfo.getFormatCount(notificationInfo.un_read_follow_count)));
        } else {
            feedNumberView.setVisibility(View.GONE);
        }

        if (notificationInfo.getFormatCount(notificationInfo.un_read_notice_count) > 0) {
            systemNumberView.setVisibility(View.VISIBLE);
            systemNumberView.setText(formatNum(notificationInfo.getFormatCount(notificationInfo.un_read_notice_count)));
        } else {
            systemNumberView.setVisibility(View.GONE);
        }

        // An empty or null title falls back to a fixed placeholder text.
        String noticeTitle = TextUtils.isEmpty(notificationInfo.notice_title) ? "您还没有消息" : notificationInfo.notice_title;
        noticeTitleView.setText(noticeTitle);
    }
}
