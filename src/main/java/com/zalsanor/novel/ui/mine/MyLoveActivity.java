/*
 * Hosts MineLikeVideoFragment under a toolbar titled "我的喜欢", passing the USER_ID extra on as the
 * fragment's user id.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalsanor.novel.base.BaseActivity1;
import com.luck.picture.lib.R;

import me.yokeyword.fragmentation.ISupportFragment;

public class MyLoveActivity extends BaseActivity1 {
	public Intent intent;
	public Toolbar toolbar;
	public TextView titleView;

	@Override
	public int getLayoutId() {
		return com.zalsanor.novel.R.layout.activity_fans;
	}


	@Override
	public void initView() {
		intent = getIntent();
		// R here is the picture library's class, so the toolbar id is looked up through it, while
		// the layout and the fragment container use the app's own R.
		toolbar = findViewById(R.id.toolbar);
		titleView = (TextView) findViewById(com.iBookStar.R.id.tv_title);
		setupToolbar(toolbar, true, "");
		titleView.setText("我的喜欢");
		// If the USER_ID extra is missing, null is passed and stored in the fragment's arguments.
		loadRootFragment(com.zalsanor.novel.R.id.flFans, (ISupportFragment) MineLikeVideoFragment.newInstance(intent.getStringExtra("USER_ID")));
	}
}
