/*
 * Hosts NoticeListFragment under a toolbar with a fixed title. In initData it passes
 * NoticeActionManager.NOTICE_TYPE to sendNotice.
 */
package com.zalsanor.novel.ui.mine.notice;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalsanor.novel.base.BaseActivity1;
import com.luck.picture.lib.R;

import app.novel.core.ui.mine.notice.NoticeActionManager;

import me.yokeyword.fragmentation.ISupportFragment;

//系统小助手
public class NoticeActivity extends BaseActivity1 {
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
        titleView.setText("系统小助手");
        // The fragment is added only when the fragment manager does not already hold one, so a
        // recreated activity keeps its restored list instead of stacking a second one.
        if (findFragment(NoticeListFragment.class) == null) {
            loadRootFragment(com.zalsanor.novel.R.id.container, (ISupportFragment) NoticeListFragment.newInstance());
        }
    }

    @Override
    public void initData() {
        NoticeActionManager.getInstance().sendNotice(NoticeActionManager.NOTICE_TYPE);
    }

}
