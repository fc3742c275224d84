/*
 * Hosts FocusFragment as the root fragment in the flFans container, under a toolbar titled with
 * the following-list text.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalsanor.novel.base.BaseActivity1;
import com.luck.picture.lib.R;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 关注列表
 */
public class FocusActivity extends BaseActivity1 {

    public Toolbar toolbar;
    public TextView titleView;

    public Intent intent;

    @Override
    public void initView() {
        intent = getIntent();
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(com.iBookStar.R.id.tv_title);
        setupToolbar(toolbar, true, "");
        titleView.setText("关注列表");
        // Passes the FocusList1 int extra (0 when absent) and the USER_ID extra, which is null
        // when absent.
        loadRootFragment(com.zalsanor.novel.R.id.flFans,
                (ISupportFragment) FocusFragment.newInstance(intent.getIntExtra("FocusList1", 0),
                        intent.getStringExtra("USER_ID")));
    }

    @Override
    public int getLayoutId() {
        // Reuses the activity_fans layout and its flFans container.
        return com.zalsanor.novel.R.layout.activity_fans;
    }
}
