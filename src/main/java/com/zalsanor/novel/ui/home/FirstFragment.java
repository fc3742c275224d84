/*
 * Shows two pages in a swipeable pager with a tab strip: the hot page at index 0 and the
 * recommended page at index 1. The fragments list and the titles array share these indexes, and
 * the inner adapter serves pages straight from that list. initViews builds both pages, wires the
 * pager to the tabs, opens on the recommended tab and then listens for page changes. An analytics
 * event is sent only when the user lands on the hot page. The select and query methods take tab
 * indexes 0 and 1 and need initViews to have run first.
 */
package com.zalsanor.novel.ui.home;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;

import app.stat.AnalyticsReporter;

import java.util.ArrayList;

@Deprecated
public class FirstFragment extends BaseFragment {

    /**
     * Pages in tab order: index 0 is the hot page and index 1 is the recommended page, filled once
     * in initViews.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public HomeFragment homeFragment;
    public HotHomeFragment hotHomeFragment;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public MyPagerAdapter adapter;
    /**
     * One label per page, indexed the same way as fragments, so both must keep the same order and
     * length.
     */
    public final String[] titles = {"热点", "推荐"};
    @Override
    public int getLayoutId() {
        return R.layout.fragment_first;
    }

    @Override
    public void initData() {
        super.initData();
    }

    // 显示热点标签
    public void selectHotTab() {
        tabLayout.setCurrentTab(0);
    }

    // 显示推荐标签
    public void selectRecommendTab() {
        tabLayout.setCurrentTab(1);
    }
    public boolean isRecommendTabSelected() {
        // Before initViews has set tabLayout this reports true, which matches the recommended tab
        // being the default.
        return tabLayout == null || tabLayout.getCurrentTab() == 1;
    }

    @Override
    public void initViews(View view) {
        homeFragment = new HomeFragment();
        hotHomeFragment = HotHomeFragment.newInstance();
        // The hot page is added first so it sits at index 0, under titles[0]; the recommended page
        // follows at index 1.
        fragments.add(hotHomeFragment);
        fragments.add(homeFragment);
        viewPager = view.findViewById(R.id.vp);
        tabLayout = view.findViewById(R.id.tabLayout);
        // Uses the child manager so the pages are owned by this fragment and not by the host
        // activity.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager, titles);

        // 默认显示推荐标签（索引1）
        tabLayout.setCurrentTab(1);
        
        // 添加页面切换监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            
            @Override
            public void onPageSelected(int position) {
                // Only the hot page, index 0, is reported; swiping to the recommended page sends
                // nothing.
                if (position == 0) { // 热点标签
                    AnalyticsReporter.getInstance().reportEvent("Home_hot");
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

@Override
    public void closeAndReturn() {

    }
    /**
     * Returns the instances already built in fragments instead of creating new ones, so count and
     * titles follow that list.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {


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
            return titles[position];
        }
    }
}
