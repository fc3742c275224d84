/*
 * Hosts LikeVideoFragment under a toolbar with a fixed title.
 */
package com.zalsanor.novel.ui.mine;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalsanor.novel.base.BaseActivity1;
import com.luck.picture.lib.R;

import me.yokeyword.fragmentation.ISupportFragment;

public class ListVideoActivity extends BaseActivity1 {
    public Toolbar toolbar;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return com.zalsanor.novel.R.layout.activity_list_video;
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar and title view ids come from two different library R classes, while the
        // layout and container ids come from the app's own.
        titleView = (TextView) findViewById(com.iBookStar.R.id.tv_title);
        setupToolbar(toolbar, true, "");
        titleView.setText("\u6211\u7684\u53d1\u5e03");
        // The null check stops a second LikeVideoFragment from being added when the activity is
        // recreated with its fragment already restored.
        if (findFragment(LikeVideoFragment.class) == null) {
            loadRootFragment(com.zalsanor.novel.R.id.container, (ISupportFragment) LikeVideoFragment.newInstance());
        }
    }

}
