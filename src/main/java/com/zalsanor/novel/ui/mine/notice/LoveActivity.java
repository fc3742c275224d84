/*
 * Shows the like-notification list. initView sets up the toolbar and title and loads a
 * LoveListFragment into the container once, and trackPage reports the praise notice type through
 * NoticeActionManager.
 */
package com.zalsanor.novel.ui.mine.notice;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalsanor.novel.base.BaseActivity1;
import com.luck.picture.lib.R;

import app.novel.core.ui.mine.notice.NoticeActionManager;

import me.yokeyword.fragmentation.ISupportFragment;

public class LoveActivity extends BaseActivity1 {

    public Toolbar toolbar;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return com.zalsanor.novel.R.layout.activity_notice;
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(com.iBookStar.R.id.tv_title);
        setupToolbar(toolbar, true, "");
        titleView.setText("点赞");
        // Loading only when no LoveListFragment exists stops a recreated activity from adding a
        // duplicate.
        if (findFragment(LoveListFragment.class) == null) {
            loadRootFragment(com.zalsanor.novel.R.id.container, (ISupportFragment) LoveListFragment.newInstance());
        }

    }

    @Override
    public void trackPage() {
        NoticeActionManager.getInstance().sendNotice(NoticeActionManager.PRAISE_TYPE);
    }
}
