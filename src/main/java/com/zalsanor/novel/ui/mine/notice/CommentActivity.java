/*
 * Shows the comment-notification list. initView sets up the toolbar, sets the title text and loads
 * a CommentListFragment into the container, and trackPage reports the comment notice type through
 * NoticeActionManager.
 */
package com.zalsanor.novel.ui.mine.notice;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalsanor.novel.base.BaseActivity1;
import com.luck.picture.lib.R;

import app.novel.core.ui.mine.notice.NoticeActionManager;

import me.yokeyword.fragmentation.ISupportFragment;

public class CommentActivity extends BaseActivity1 {

    public Toolbar toolbar;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return com.zalsanor.novel.R.layout.activity_notice;
    }

    @Override
    public void initView() {
        // The toolbar id is resolved through the picture library's R class and the title id
        // through a different R class.
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(com.iBookStar.R.id.tv_title);
        setupToolbar(toolbar, true, "");
        titleView.setText("评论");
        // Loading is skipped when a CommentListFragment already exists, as after the activity is
        // recreated, so the list is not added twice.
        if (findFragment(CommentListFragment.class) == null) {
            loadRootFragment(com.zalsanor.novel.R.id.container, (ISupportFragment) CommentListFragment.newInstance());
        }

    }

    @Override
    public void trackPage() {
        NoticeActionManager.getInstance().sendNotice(NoticeActionManager.COMMENT_TYPE);
    }
}
