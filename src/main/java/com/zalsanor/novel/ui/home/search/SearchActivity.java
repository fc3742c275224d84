/*
 * A search screen with two tabs, videos and users, that share one input field. The text goes to
 * both tabs on each non-empty edit, on the keyboard's search action, and again on every resume:
 * videoFragment gets it through search and userFragment through setKeyword. The fragments list
 * feeds the pager adapter and must stay in the same order as titles.
 */
package com.zalsanor.novel.ui.home.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;

import lib.view.kit.common.util.KeyboardUtils;

import java.util.ArrayList;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity {

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView clearButton;
    public EditText searchInput;
    public MyPagerAdapter mAdapter;
    public SearchUserListFragment userFragment;
    public SearchVideoListFragment videoFragment;
    /**
     * Index order must match fragments: 0 is the video tab, 1 is the user tab.
     */
    public String[] titles = {"视频", "用户"};

    public ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        clearButton = (ImageView) findViewById(R.id.img_clear);
        searchInput = (EditText) findViewById(R.id.et_search);

        // The listeners read videoFragment and userFragment only when they fire; both are assigned
        // further down this method.
        initListeners();

        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(this, view);
            finish();
        });
        clearButton.setOnClickListener(view -> searchInput.setText(""));

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());

        // A recreated screen gets back the pager's own fragments, under the adapter's tags.
        Fragment video = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        Fragment user = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        // The casts assume the fragment found under each tag is of the type that belongs to that
        // page.
        videoFragment = video != null ? (SearchVideoListFragment) video : new SearchVideoListFragment();
        userFragment = user != null ? (SearchUserListFragment) user : new SearchUserListFragment();
        // The order of adding sets the page order, which tabLayout labels with titles by index.
        fragments.add(videoFragment);
        fragments.add(userFragment);

        viewPager.setAdapter(mAdapter);
        // The tab strip is bound after the pager has its adapter, so it can read the page count.
        tabLayout.setViewPager(viewPager, titles);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the current text to both tabs again each time the screen resumes; empty text sends
        // nothing.
        String clearText = searchInput.getText().toString();
        if (!TextUtils.isEmpty(clearText)) {
            videoFragment.search(clearText);
            userFragment.setKeyword(clearText);
        }
    }

    private void initListeners() {
        searchInput.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String clearText = searchInput.getText().toString();
                // A search action on an empty field is consumed but starts no query.
                if (TextUtils.isEmpty(clearText)) {
                    return true;
                }
                KeyboardUtils.hideKeyboard(this, view);
                videoFragment.search(clearText);
                userFragment.setKeyword(clearText);
                return true;
            }
            return false;
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves text runs both searches at once, so typing "abc" sends
                // three queries; clearing the field only hides the clear button and leaves the
                // last results shown.
                String clearText = searchInput.getText().toString();
                if (TextUtils.isEmpty(clearText)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    videoFragment.search(clearText);
                    userFragment.setKeyword(clearText);
                }
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        // The keyboard is hidden before the back handling closes the screen.
        KeyboardUtils.hideKeyboard(this, searchInput);
        super.onBackPressedSupport();
    }

    /**
     * Page count and pages come from fragments, and tab titles come from titles at the same index.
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
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
