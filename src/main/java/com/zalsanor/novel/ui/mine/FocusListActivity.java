/*
 * Hosts two tabs in a ViewPager: tab 0 is a FocusFragment and tab 1 is a FansFragment, and both
 * are built from the same optional USER_ID extra. A non-null USER_ID swaps in the Ta tab titles
 * before the tabs are bound. FocusFragment gets the FocusList1 extra as its refresh argument and
 * FansFragment gets FocusList. FocusList also picks the starting tab.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseActivity1;
import com.flyco.tablayout.SlidingTabLayout;

import app.ui.common.OnResultListener;

import java.util.ArrayList;
import java.util.List;

/*
关注、粉丝列表
 */


public class FocusListActivity extends BaseActivity1 implements OnResultListener<Integer> {


    /**
     * getPageTitle indexes this array, so it needs one title per fragment.
     */
    public String[] tabTitles = {"我的关注", "粉丝"};
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public FragmentManager fragmentManager;
    public MyPagerAdapter pagerAdapter;
    public SlidingTabLayout tabLayout;
    public List<String> titles;
    public ViewPager viewPager;
    public TextView titleView;
    public Toolbar toolbar;
    public Intent intent;
    @Override
    public int getLayoutId() {
        return R.layout.activity_focus_list;
    }

    @Override
    public void initView() {
        intent = getIntent();
        if (intent.getStringExtra("USER_ID")!=null)
            tabTitles = new String[]{"Ta的关注", "Ta粉丝"};
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        setupToolbar(toolbar, true,"");
        titleView.setText("关注列表");
        // The order of the adds fixes the tab positions: follows at 0 and fans at 1, matching
        // tabTitles.
        fragments.add(FocusFragment.newInstance(intent.getIntExtra("FocusList1",0),intent.getStringExtra("USER_ID")));
        fragments.add(FansFragment.newInstance(intent.getIntExtra("FocusList",0),intent.getStringExtra("USER_ID")));
        tabLayout=findViewById(R.id.tabLayout);
        titles = new ArrayList<>();
        viewPager=findViewById(R.id.vp);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new MyPagerAdapter(fragmentManager);
        // The fragments list is filled before setAdapter because getCount reads its size.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager,tabTitles);
        // For example, FocusList 1 opens on the fans tab, and a missing extra gives 0, the follows
        // tab.
        tabLayout.setCurrentTab(intent.getIntExtra("FocusList",0));
    }

    public class MyPagerAdapter extends FragmentPagerAdapter{

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }


    }

    @Override
    public void onResult(Integer userId) {

    }
}
