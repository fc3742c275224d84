/*
 * Shows a user's profile, identified by the USER_ID string extra. The page has a header with
 * avatar, name, signature, counts and a follow button, plus a pager with two tabs from
 * MineListVideoFragment and MineLikeVideoFragment. onResume, onReload and each follow toggle call
 * loadUserWithDetail, which posts to detailLiveData. The observer set in initView then runs
 * bindUserInfo and hides the loading view. Clicks need a logged-in user and lead to a follow
 * toggle, the follows or fans lists, or a report or block menu. A rightward swipe while the first
 * tab is shown closes the page.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseActivity;
import com.zalsanor.novel.bean.AddBlack;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.FocusType;
import com.zalsanor.novel.bean.Me;
import com.zalsanor.novel.ui.home.BlackPopup;
import com.flyco.tablayout.SlidingTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.app.core.api.UserManager;
import app.event.ImageLoader2;
import app.event.ToastUtils2;
import app.message.FollowStatusEvent;
import app.novel.core.ui.mine.ErrorMessageUtils;
import common.annotation.ActivityMarker;
import common.text.CountFormatter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/*
好友关注、粉丝详情
 */

@ActivityMarker
public class FriendsDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reloads the profile after the base reload, using the same userId as the first load.
     */
    @Override
    public void onReload() {
        super.onReload();
        viewModel.loadUserWithDetail(userId);
    }

    /**
     * Where the last touch went down, kept for the swipe check on ACTION_UP.
     */
    public float downX;
    public float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获得手按下时的坐标
                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                //获得手松时的坐标
                float scrollX = ev.getX() - downX;
                float scrollY = downY - ev.getY();
                if (currentPage == 0) {//第一页才能划到这个页面关闭
                    // A close needs more than 60 px of travel to the right, and more than 20 px
                    // beyond the vertical travel. Example: down at (100, 500) and up at (200, 530)
                    // give scrollX 100 and scrollY -30; 100 > 60 and 100 > 30 + 20, so the page
                    // closes. Up at (150, 400) gives scrollX 50, which is too short.
                    if (scrollX > 60 && scrollX > Math.abs(scrollY) + 20) {
                        // Up  设置返回数据
                        setResult(RESULT_OK, getIntent());
                        finish();
                        // Called after finish to replace the closing animation with the left_in
                        // and right_out pair.
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    }

                }
                break;
        }


        // The event always continues to the normal dispatch, so the views still get the touch even
        // when the swipe closes the page.
        return super.dispatchTouchEvent(ev);
    }

    public TextView titleView;
    public Toolbar toolbar;
    public ImageView avatarView;
    public TextView nameView;
    public TextView focusCountView;
    public TextView fansCountView;
    public TextView praiseCountView;
    public TextView signView;
    public TextView followButton;
    /**
     * The order must match the fragments added in initView: works first, likes second.
     */
    public String[] tabTitles = {"作品", "喜欢"};
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public MyPagerAdapter pagerAdapter;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public TextView moreButton;
    public LinearLayout focusLayout;
    public LinearLayout fansLayout;
    public String userId;
    /**
     * The last bound profile. It is null until the first response arrives, and the follow toggle
     * needs it.
     */
    public Me userInfo;
    public FriedsDetailsVM viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_details;
    }

    @Override
    public boolean isLoadingOnStart() {
        return false;
    }
    /**
     * Index of the selected tab, updated by onPageSelected. dispatchTouchEvent allows the
     * swipe-close only while it is 0.
     */
    public int currentPage = 0;

    @Override
    public void initView() {
        // Scoped to this activity, so the view model and its LiveData survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(FriedsDetailsVM.class);

        // The id arrives as a String, and FocusFragment builds it by appending the numeric id to
        // an empty string.
        userId = getIntent().getStringExtra("USER_ID");
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        moreButton = findViewById(R.id.tv_right);
        setupToolbar(toolbar, true, "");
        moreButton.setBackground(getResources().getDrawable(R.mipmap.ic_more));
        avatarView = findViewById(R.id.imgAvatar);
        nameView = findViewById(R.id.tvName);
        focusCountView = findViewById(R.id.tvFocus);
        fansCountView = findViewById(R.id.tvFans);
        praiseCountView = findViewById(R.id.tvZan);
        signView = findViewById(R.id.tvSign);
        followButton = findViewById(R.id.tvIsFocus);
        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tl);

        focusLayout = findViewById(R.id.llFocus);
        fansLayout = findViewById(R.id.llFans);
        focusLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // Added before setAdapter so that getCount already sees both tabs.
        fragments.add(MineListVideoFragment.newInstance(userId));
        fragments.add(MineLikeVideoFragment.newInstance(userId));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setViewPager(viewPager, tabTitles);

        // Bound to this activity's lifecycle, so updates arrive only while it is started and stop
        // once it is destroyed.
        viewModel.getDetailLiveData().observe(this, new Observer<Me>() {
            @Override
            public void onChanged(Me me) {
                bindUserInfo(me);
                showLoading(false);
            }
        });
    }

    /**
     * Expects me.getData() to be non-null, which loadUserWithDetail guarantees before posting. On
     * the logged-in user's own profile it also writes their agent code and name into UserManager.
     */
    public void bindUserInfo(Me me) {
        if (me == null)
            return;
        userInfo = me;
        // The profile id is turned into a string to compare it with the logged-in id.
        if (UserManager.getInstance().getUserId().equals(me.getData().getId()+"")) {
            UserManager.getInstance().setAgentCode(me.getData().getAgent_code() + "");
            UserManager.getInstance().setUserName(me.getData().getName());
            followButton.setVisibility(View.GONE);
        } else {
            // Status 0 shows the follow label; any other value shows the server's status text in
            // the followed colours.
            if (me.getData().getFollow_status() == 0) {
                followButton.setText("关注");
                followButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                followButton.setBackgroundResource(R.drawable.fans_no);
            } else {
                followButton.setText(me.getData().getFollow_status_text());
                followButton.setTextColor(context.getResources().getColor(R.color.theme_green));
                followButton.setBackgroundResource(R.drawable.fans_off);
            }
            // Posted on every bind of another user's profile, including reloads after a toggle.
            // The flag is true only for follow_status 1.
            EventBus.getDefault().post(new FollowStatusEvent(me.getData().getFollow_status() == 1));
        }
        nameView.setText(me.getData().getName());
        focusCountView.setText(CountFormatter.format(me.getData().getFollow_count()));
        fansCountView.setText(CountFormatter.format(me.getData().getFans_count()));
        praiseCountView.setText(CountFormatter.format(me.getData().getPraise_count()));
        // An empty signature leaves signView's current text unchanged.
        if (!TextUtils.isEmpty(me.getData().getSignature()))
            signView.setText(me.getData().getSignature());
        ImageLoader2.loadAvatar(context, me.getData().getAvatar(), avatarView);
    }


    @Override
    public void onClick(View v) {
        // Any click while logged out opens LoginActivity instead of the click's own action.
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            switch (v.getId()) {
                case R.id.tvIsFocus:
                    // Ignored until a profile has been bound.
                    if (userInfo!=null && userInfo.getData()!=null){
                        ApiService.getInstance().toggleFollow(userInfo.getData().getId(),new DataCallback<BaseData<FocusType>>() {
                            @Override
                            public void onSuccess(BaseData<FocusType> result) {
                                // Success reloads the profile rather than flipping the button
                                // locally, so both the button and the counts come from the server.
                                viewModel.loadUserWithDetail(userId);
                            }

                            @Override
                            public void onFail(int code, String errMsg) {
                                ErrorMessageUtils.show(errMsg);
                            }
                        });
                    }
                    break;
                case R.id.llFocus:
                    // Opens the follows list for the shown user with FocusList 0 and FocusList1 1,
                    // under request code 2. The fans entry below swaps the two values.
                    startActivityForResult(new Intent(this, FocusActivity.class).putExtra("FocusList", 0).putExtra("FocusList1", 1).putExtra("USER_ID",userId), 2);
                    break;
                case R.id.llFans:
                    startActivityForResult(new Intent(this, FansActivity.class).putExtra("FocusList", 1).putExtra("FocusList1", 0).putExtra("USER_ID",userId), 2);
                    break;
                case R.id.tv_right:
                    // Menu positions are 0 for report, 1 for block and 2 for cancel, which does
                    // nothing.
                    new XPopup.Builder(this).asBottomList("", new String[]{"举报","拉黑","取消"}, null, -1,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position==0){
                                        new XPopup.Builder(FriendsDetailsActivity.this)
                                                .asBottomList("请选择举报类型", new String[]{"广告欺诈", "淫秽色情", "骚扰谩骂", "反动政治","取消"}, null, -1,
                                                        new OnSelectListener() {
                                                            @Override
                                                            public void onSelect(int position, String text) {
                                                                // Index 4 is cancel. Other choices are sent as
                                                                // position + 1, so the categories go out as 1 to 4;
                                                                // for example, the third entry, index 2, sends 3.
                                                                if (position==4)
                                                                    return;
                                                                // Reports the shown user, with user as the target
                                                                // type.
                                                                ApiService.getInstance().tipOff(position + 1 + "", "user", userId, new ApiCallback<AddBlack>() {
                                                                    @Override
                                                                    public void onSuccess(AddBlack result) {
                                                                        // Only code 200 shows a toast. Other codes stay
                                                                        // silent; errors show their message.
                                                                        if (result.getCode()==200)
                                                                            ToastUtils2.show(FriendsDetailsActivity.this,"举报成功");
                                                                    }
                                                                    @Override
                                                                    public void onFail(int code, String errMsg) {
                                                                        ErrorMessageUtils.show(errMsg);
                                                                    }
                                                                });
                                                            }
                                                        })
                                                .show();
                                    }else if (position==1){
                                        // Blocking is left to BlackPopup, which is given the shown
                                        // userId.
                                        new XPopup.Builder(FriendsDetailsActivity.this)
                                                .asCustom(new BlackPopup(FriendsDetailsActivity.this,userId)).show();
                                    }
                                }
                            }).show();
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each return to the page, such as coming back from the follows or fans
        // lists. Skipped while viewModel is not yet set.
        if (viewModel!=null)
            viewModel.loadUserWithDetail(userId);
    }

    /**
     * Reads the activity's fragments and tabTitles, so the two lists must keep the same length and
     * order.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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


}
