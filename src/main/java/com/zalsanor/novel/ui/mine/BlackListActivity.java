/*
 * Hosts the black-list screen. initView sets up the toolbar with an empty title, writes the title
 * into the title view, and loads BlackListFragment into the container only when no instance is
 * attached yet.
 */
package com.zalsanor.novel.ui.mine;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalsanor.novel.base.BaseActivity1;
import com.luck.picture.lib.R;

import me.yokeyword.fragmentation.ISupportFragment;

public class BlackListActivity extends BaseActivity1 {


    public Toolbar toolbar;
    public TextView titleView;


    /**
     * 初始化布局
     */
    @Override
    public void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = findViewById(com.iBookStar.R.id.tv_title);

        setupToolbar(toolbar, true, "");
        titleView.setText("黑名单");


        // The findFragment check keeps a recreated activity from stacking a second list fragment
        // on top of one that is already there.
        if (findFragment(BlackListFragment.class) == null) {
            loadRootFragment(com.zalsanor.novel.R.id.container, (ISupportFragment) BlackListFragment.newInstance());
        }
    }


    @Override
    public int getLayoutId() {
        return com.zalsanor.novel.R.layout.activity_black_list;
    }
}
