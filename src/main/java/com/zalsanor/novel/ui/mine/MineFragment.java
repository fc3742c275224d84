/*
 * Builds the user profile ("mine") screen: initViews binds every view, routes all taps to onClick
 * and observes the user-info LiveData of a fragment-scoped MineFragmVM, and in non-audit builds
 * loads a banner from ApiService. onResume and onHiddenChanged re-run refreshLoginViews,
 * refreshUnread and refreshNoticeVisibility, and refreshUnread in turn reloads the ad config, the
 * user info and the unread-message dot. When ChannelPromoGate reports audit mode, the withdraw,
 * banner, support, notice, works, ad and center sections are hidden and several network loads are
 * skipped. Screens opened for a result report back through onActivityResult, whose request codes
 * can switch MainActivity to its home or task page. The userData and noticeClosed fields carry
 * state between bindUserInfo, onClick and the refresh methods.
 */
package com.zalsanor.novel.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.base.BaseFragment;
import com.zalsanor.novel.bean.BannerBean;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.Me;
import com.zalsanor.novel.bean.NotificationInfo;
import com.zalsanor.novel.bean.advert.AdvertConfigList;
import com.zalsanor.novel.bean.advert.CommonConfigBean;
import com.zalsanor.novel.ui.adapter.MineBannerAdapter;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.mine.notice.MessageActivity;
import com.zalsanor.novel.widget.ShadowLayout;
import com.dhcw.sdk.BDAdvanceNativeRenderItem;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.meis.base.mei.utils.ParseJsonUtils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseViewHolder;

import app.advert.ChannelPromoGate;
import com.app.core.api.DataCallback;
import api.request.AppConstants;
import com.app.core.api.ApiService;
import com.app.core.api.UserManager;
import app.stat.AnalyticsReporter;
import app.coral.AdManager;
import app.coral.TakeoutAdHelper;
import app.coral.LegacyHelper;
import app.coral.PopupManager;
import app.event.NotificationSettings;
import app.event.ScreenUtils;
import app.event.ImageLoader2;
import app.event.NotificationUtils;
import app.event.ImageLoader;
import common.text.CountFormatter;
import com.app.core.api.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {


  /**
   * Request codes for startActivityForResult; onActivityResult reacts to REQUEST_FOLLOW_LIST,
   * REQUEST_EDIT_PROFILE and REQUEST_TASK, and to the literal codes 4 and 10 that onClick passes
   * inline.
   */
  public static final int REQUEST_EDIT_PROFILE = 1;
  public static final int REQUEST_FOLLOW_LIST = 2;
  public static final int REQUEST_SETTING = 3;
  public static final int REQUEST_TASK = 8;
  
  /**
   * Assigned in closeAndReturn; initViews observes it and refreshUnread calls loadUserInfo on it,
   * so it must be set before either of them runs.
   */
  public MineFragmVM viewModel;

  
  public RoundTextView invitationCodeButton ;
  public ImageView unreadImage;
  public TextView likeCountText ;
  public TextView followCountText ;
  public TextView fansCountText ;
  public TextView praiseCountText ;
  public LinearLayout focusLayout;
  public LinearLayout fansLayout;
  public LinearLayout zanLayout;
  public TextView balancePointText;
  public TextView moneyText;
  public TextView walletText;
  public TextView pointText;
  public ImageView invitationImage ;
  public ImageView settingImage;
  public ImageView avatarImage ;
  public TextView videoCountText ;
  public TextView nameText ;
  public ImageView topBgImage ;
  public ImageView editImage;
  public BannerViewPager<BannerBean, BaseViewHolder<BannerBean>> bannerView;
  public TextView loginText ;
  public TextView loginHintText ;
  public RoundLinearLayout videoContainer ;
  public RoundLinearLayout likeContainer;
  public LinearLayout withdrawLayout;
  public ShadowLayout customerServiceLayout; //客服
  public LinearLayout noticeLayout;
  public LinearLayout noticeCloseLayout;
  public TextView noticeOpenText;

  public FrameLayout advertLayout;
  public FrameLayout waimaiAdLayout; //外卖
  public FrameLayout gameAdLayout; //游戏
  public FrameLayout voiceAdLayout; //配音
  public FrameLayout kaixinAdLayout; //开心
  public FrameLayout moguAdLayout; //魔咕
  public FrameLayout inviteAdLayout; //邀请好友


  /**
   * Released in onDestroy, but only when it is non-null.
   */
  public BDAdvanceNativeRenderItem adView;

  /**
   * Index order must match tabFragments: MyPagerAdapter uses the same position for both, so index
   * 0 is the liked-videos tab and index 1 the works tab.
   */
  public String[] tabTitles = {"喜欢","作品"};
  public ArrayList<Fragment> tabFragments = new ArrayList<Fragment>();
  public ViewPager viewPager;
  public SlidingTabLayout tabLayout;
  public MyPagerAdapter pagerAdapter;
  /**
   * Starts as an empty bean so the edit and settings screens always receive a non-null extra, even
   * before any user info arrives; bindUserInfo replaces it.
   */
  public Me.DataBean userData = new Me.DataBean();

  /**
   * Set only by the notice close tap; once it is true, refreshNoticeVisibility leaves the notice
   * bar alone for the rest of this fragment instance's life.
   */
  public boolean noticeClosed;


  /**
   * Extra key under which userData is passed to EditPersonalActivity and SettingActivity.
   */
  public static final String EXTRA_PERSONAL_INFO = "EditPersonalActivity";

  /**
   * Opened in H5Activity under the "money" extra by the ll_loan tap, using request code 4.
   */
  public static final String LOAN_URL = "http://h5.partner.example/module/fanZhou.html?operate_code=ord210201_ywsp_1&position_code=ads210201_ywsp_1";
  
  @Override
  public int getLayoutId() {
    return R.layout.fragment_mine;
  }

  @Override
  public void initViews(View rootView) {
    // Must come first, because the observe call further down dereferences viewModel.
    closeAndReturn();
    viewPager = rootView.findViewById(R.id.vp);
    tabLayout = rootView.findViewById(R.id.tl);

    // The adapter reads tabFragments only through getCount and getItem, so the list just has to be
    // filled before setAdapter is called.
    pagerAdapter = new MineFragment.MyPagerAdapter(getChildFragmentManager());

       avatarImage = rootView.findViewById(R.id.imgAvatar);
       nameText = rootView.findViewById(R.id.tvName);
       videoCountText = rootView.findViewById(R.id.tv_video);
       likeCountText = rootView.findViewById(R.id.tv_like);
       editImage = rootView.findViewById(R.id.imgEdit);
       videoContainer = rootView.findViewById(R.id.rll_video_container);
       likeContainer = rootView.findViewById(R.id.rll_lick_container);
       invitationCodeButton = rootView.findViewById(R.id.rtv_subsidy_invitation_code);
    invitationCodeButton.setOnClickListener(this);
    likeContainer.setOnClickListener(this);
    videoContainer.setOnClickListener(this);
    unreadImage = rootView.findViewById(R.id.imgUnread);
    followCountText = rootView.findViewById(R.id.tvFocus);
    fansCountText = rootView.findViewById(R.id.tvIsFocus);
    praiseCountText = rootView.findViewById(R.id.tvZan);
    loginText = rootView.findViewById(R.id.tvLogin);
    loginHintText = rootView.findViewById(R.id.tvLoginHint);
    loginHintText.setOnClickListener(this);
    loginText.setOnClickListener(this);
    focusLayout = rootView.findViewById(R.id.llFocus);
    fansLayout = rootView.findViewById(R.id.llFans);
    zanLayout = rootView.findViewById(R.id.llZan);
    balancePointText = rootView.findViewById(R.id.tvBalancePoint);
    moneyText = rootView.findViewById(R.id.tvMoney);
    walletText = rootView.findViewById(R.id.llWallet);
    pointText = rootView.findViewById(R.id.tvPoint);

    noticeLayout = rootView.findViewById(R.id.ll_notice);

    noticeCloseLayout = rootView.findViewById(R.id.ll_notice_close);
    noticeOpenText = rootView.findViewById(R.id.tv_notice_open);

    invitationImage = rootView.findViewById(R.id.imgInvitationFriend);
    settingImage = rootView.findViewById(R.id.imgSetting);
    topBgImage = rootView.findViewById(R.id.top_bg);
    bannerView = rootView.findViewById(R.id.banner_view);
    withdrawLayout = rootView.findViewById(R.id.ll_withdraw);
    // 客服
    customerServiceLayout = rootView.findViewById(R.id.flKeFu);

    advertLayout = rootView.findViewById(R.id.flAdvert);
    waimaiAdLayout = rootView.findViewById(R.id.flAdWaiMai);
    gameAdLayout = rootView.findViewById(R.id.flAdGame);
    voiceAdLayout = rootView.findViewById(R.id.flAdVoiceo);
    kaixinAdLayout = rootView.findViewById(R.id.flAdKaiXin);
    moguAdLayout = rootView.findViewById(R.id.flAdMoGu);
    inviteAdLayout = rootView.findViewById(R.id.flAdYaoQing);

    editImage.setOnClickListener(this);
    avatarImage.setOnClickListener(this);
    focusLayout.setOnClickListener(this);
    fansLayout.setOnClickListener(this);
    zanLayout.setOnClickListener(this);
    walletText.setOnClickListener(this);
    settingImage.setOnClickListener(this);
    noticeCloseLayout.setOnClickListener(this);
    noticeOpenText.setOnClickListener(this);

    customerServiceLayout.setOnClickListener(this);

    waimaiAdLayout.setOnClickListener(this);
    gameAdLayout.setOnClickListener(this);
    voiceAdLayout.setOnClickListener(this);
    kaixinAdLayout.setOnClickListener(this);
    moguAdLayout.setOnClickListener(this);
    inviteAdLayout.setOnClickListener(this);

    rootView.findViewById(R.id.ll_loan).setOnClickListener(this);

    rootView.findViewById(R.id.imgNotice).setOnClickListener(this);

    rootView.findViewById(R.id.flMyWorks).setOnClickListener(this);
    rootView.findViewById(R.id.flMyLove).setOnClickListener(this);
    rootView.findViewById(R.id.flKeFu).setOnClickListener(this);
    invitationImage.setOnClickListener(this);

     // The add order fixes the tab positions and must mirror tabTitles.
     tabFragments.add(MineLikeVideoFragment.newInstance(""));
     tabFragments.add(MineListVideoFragment.newInstance(""));

     viewPager.setAdapter(pagerAdapter);
     // The pager needs its adapter before this call, because the tab strip is built from the pager
     // together with the given titles.
     tabLayout.setViewPager(viewPager,tabTitles);

     // Sets the login label text, which onClick later compares with "登录" to choose between the
     // login and edit paths.
     refreshLoginViews();

    // viewModel is assigned in closeAndReturn, called at the top of initViews. Responses that fail
    // or have no data are ignored and leave the previously bound values on screen.
    viewModel.getUserInfo().observe(this, me -> {

      if (me != null && me.isStatus()) {
        if (me.getData() != null) {
          bindUserInfo(me);
        }
      }
    });
    // Audit mode hides these sections and skips initAdsLayout, so no banner request is made;
    // otherwise the banner is loaded.
    if (ChannelPromoGate.isAuditMode()) {
      withdrawLayout.setVisibility(View.GONE);
      bannerView.setVisibility(View.GONE);
      customerServiceLayout.setVisibility(View.GONE);
      rootView.findViewById(R.id.imgNotice).setVisibility(View.GONE);
      rootView.findViewById(R.id.flMyWorks).setVisibility(View.GONE);
    } else {
      initAdsLayout();
    }

  }

  /**
   * Called only from the observer in initViews, which guarantees me.getData() is non-null. It
   * pushes the agent code and name into UserManager, shows the invitation-code button only while
   * no code has been filled in, formats the counts, loads the avatar and stores the data in
   * userData for the edit and settings screens.
   */
  public void bindUserInfo(Me me) {
    // String concatenation converts the agent code whatever its type; a null reference would
    // become the text "null".
    UserManager.getInstance().setAgentCode(me.getData().getAgent_code()+"");
    UserManager.getInstance().setUserName(me.getData().getName());
    // In audit mode the invitation button's visibility is left as the layout set it.
    if (!ChannelPromoGate.isAuditMode()) {
      if (me.getData().isFill_in_agent_code_status()) {
        invitationCodeButton.setVisibility(View.GONE);
      } else {
        invitationCodeButton.setVisibility(View.VISIBLE);
      }
    }
    nameText.setText(me.getData().getName());
    followCountText.setText(CountFormatter.format(me.getData().getFollow_count()));
    fansCountText.setText(CountFormatter.format(me.getData().getFans_count()));
    praiseCountText.setText(CountFormatter.format(me.getData().getPraise_count()));

    if (TextUtils.isEmpty(me.getData().getSignature())) {

    } else {

    }

    ImageLoader2.load(mActivity, me.getData().getAvatar(), avatarImage);
    // The same avatar URL also feeds the header background image.
    ImageLoader.INSTANCE.loadBackground(mActivity, me.getData().getAvatar(), topBgImage);
    userData = me.getData();
  }

  /**
   * Configures a 600 ms scroll, a 3000 ms autoplay interval, the indicator colours and an adapter
   * whose click handler requires login, reports "My_shoutu" and then opens H5Activity.
   */
  private void setupBanner(BannerViewPager bannerView, int cornerRadius) {
    bannerView.setScrollDuration(600).setIndicatorStyle(0).setIndicatorSlideMode(0).setInterval(3000).setIndicatorGravity(0).setIndicatorMargin(0, 10, 0, 0).setAutoPlay(true).setIndicatorSliderColor(getActivity().getResources().getColor(R.color.col_D8D8D8), getActivity().getResources().getColor(R.color.theme_green)).setAdapter(new MineBannerAdapter(cornerRadius, (url, title) -> {
      if (redirectToLoginIfNeeded()) {
        return;
      }
      // 埋点
      trackEvent("My_shoutu");

      // Any URL starting with "http", including https, is opened as given. Any other value is
      // treated as a path under H5_BASE_URL with the session token added: "rank" becomes
      // H5_BASE_URL + "rank?token=" + token.
      if (url.startsWith("http")) {
        startActivity(new Intent(mActivity, H5Activity.class).putExtra("money",
                url)
                .putExtra("title", title));
      } else {
        startActivity(new Intent(mActivity, H5Activity.class)
                .putExtra("money", AppConstants.H5_BASE_URL +
                        url + "?token=" + ShuaApplication.token).putExtra("title", title));
      }
    })).create();
  }

  // 加载横幅，高度按首张图片的宽高比适配屏幕宽度
  private void loadBanner() {
    if (ChannelPromoGate.isAuditMode()) {
      return;
    }
    ApiService.getInstance().getPersonalBanner(null, new ApiCallback<String>() {
      @Override
      public void onSuccess(String result) {
        // A non-null adapter means the banner is already set up, so a repeated response does not
        // rebuild it.
        if (TextUtils.isEmpty(result) || bannerView.getAdapter() != null) {
          return;
        }
        // Reads the "data" array from the response; an empty list hides the banner instead of
        // showing an empty pager.
        List<BannerBean> banners = ParseJsonUtils.parseList(result, "data", BannerBean.class);
        if (banners.isEmpty()) {
          bannerView.setVisibility(View.GONE);
          return;
        }
        bannerView.setVisibility(View.VISIBLE);
        // Only the first banner image is downloaded, to measure the aspect ratio that sizes the
        // whole banner.
        Glide.with(getActivity()).asBitmap().load(ImageLoader2.fullUrl(banners.get(0).banner_url)).into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // Height is screen width / image width * image height, using float division and then
            // truncation. A 1080 px screen and a 750x300 image give 1.44 * 300 = 432 px.
            int height = (int) ((float) ScreenUtils.getScreenWidth(getActivity()) / resource.getWidth() * resource.getHeight());
            bannerView.getLayoutParams().height = height;
            // The adapter is created only once the height is known, and refreshData then supplies
            // the list.
            setupBanner(bannerView, height);
            bannerView.refreshData(banners);
          }
        });
      }

      @Override
      public void onFail(int code, String message) {
      }
    });
  }

  // 上报事件
  private void trackEvent(String eventName) {
    AnalyticsReporter.getInstance().reportEvent(eventName);
  }

  /**
   * Reads the login state from UserManager on every call, so coming back from LoginActivity
   * updates the labels through onResume.
   */
  private void refreshLoginViews() {
    if (UserManager.getInstance().isLoggedIn()) {
      loginText.setText("编辑资料");
      loginHintText.setText("点击添加个人介绍");
      nameText.setVisibility(View.VISIBLE);
    } else {
      nameText.setVisibility(View.GONE);
      loginText.setText("登录");
      loginHintText.setText("点击登录，登录后体验更佳");
    }
  }

  /**
   * The bar is hidden when the app's notifications are enabled and shown when they are disabled,
   * unless the user has closed it.
   */
  private void refreshNoticeVisibility() {
    if (noticeClosed) {
      return;
    }
    boolean notificationsEnabled = NotificationUtils.isEnabled(mActivity);
    noticeLayout.setVisibility(notificationsEnabled ? View.GONE : View.VISIBLE);
  }

  private void initAdsLayout() {
    loadBanner();
  }

  /**
   * Outside audit mode the container is shown, but the voice, game, takeout and mogu entries are
   * hidden; the kaixin and invite entries keep their layout visibility.
   */
  private void refreshAdVisibility() {
    if (ChannelPromoGate.isAuditMode()) {
      findViewById(R.id.ll_ad_content).setVisibility(View.GONE);
    } else {
      findViewById(R.id.ll_ad_content).setVisibility(View.VISIBLE);
      voiceAdLayout.setVisibility(View.GONE);
      gameAdLayout.setVisibility(View.GONE);
      waimaiAdLayout.setVisibility(View.GONE);
      moguAdLayout.setVisibility(View.GONE);
    }
  }

  /**
   * refreshAdVisibility runs only when the response, its data, the common config and its third-ad
   * flag are all non-null. Only the presence of the flag is checked, not its value, and a null
   * anywhere in that chain leaves visibility unchanged.
   */
  private void loadAdvertConfig() {
    if (ChannelPromoGate.isAuditMode()) {
      return;
    }
    ApiService.getInstance().getAdvertSourceData(new DataCallback<BaseData<AdvertConfigList>>() {
      @Override
      public void onSuccess(BaseData<AdvertConfigList> response) {
        if (response == null) {
          return;
        }

        AdvertConfigList advertConfigList = response.getData();
        if (advertConfigList == null) {
          return;
        }
        CommonConfigBean commonConfig = advertConfigList.getCommon();
        if (commonConfig == null) {
          return;
        }

        if (commonConfig.getAdvert_third_ad_open() != null) {
          refreshAdVisibility();
        }
      }
    });
  }



  /**
   * loadAdvertConfig runs even when logged out. User info loads only when logged in. The
   * unread-message check also needs a non-audit build and checkUnread set to true, which onResume
   * passes and onHiddenChanged does not.
   */
  private void refreshUnread(boolean checkUnread) {

    loadAdvertConfig();

    if (!UserManager.getInstance().isLoggedIn()) {
      return;
    }

    // The result comes back through the LiveData observed in initViews, which hands valid data to
    // bindUserInfo.
    viewModel.loadUserInfo();

    if (ChannelPromoGate.isAuditMode()) {
      return;
    }

    if (!checkUnread) {
      return;
    }

    // The red dot follows hasUnread. A failed or empty response leaves the dot as it was.
    ApiService.getInstance().getNotificationInfo(new DataCallback<BaseData<NotificationInfo>>() {
      @Override
      public void onSuccess(BaseData<NotificationInfo> response) {
        if (response == null || !response.isStatus() || response.getData() == null) {
          return;
        }

        // Shown for true and gone for false.
        unreadImage.setVisibility(response.getData().hasUnread() ? View.VISIBLE : View.GONE);
      }

      @Override
      public void onFail(int code, String message) {
      }
    });
  }

  /**
   * An inner class, so it reads the enclosing tabFragments and tabTitles. Its page count comes
   * from the list size, so tabTitles needs at least that many entries or getPageTitle would throw
   * ArrayIndexOutOfBoundsException.
   */
  public class MyPagerAdapter extends FragmentPagerAdapter {

    public MyPagerAdapter(FragmentManager fm) {
      super(fm);
    }
    @Override
    public int getCount() {
      return tabFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
      return tabFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return tabTitles[position];
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {

       refreshLoginViews();
       refreshUnread(false);
       refreshNoticeVisibility();

      PopupManager.getInstance().showPopup(mActivity,"popup_mine");

    }
  }

  public long lastClickTime = 0L;
  /**
   * Converted from seconds to milliseconds once, when the fragment is constructed; the 1000L
   * literal makes the product a long.
   */
  public long clickIntervalMillis = ShuaApplication.clickIntervalSeconds * 1000L;

  /**
   * When the user is logged out this starts LoginActivity and returns true, so callers stop; false
   * means the action can go ahead.
   */
  private boolean redirectToLoginIfNeeded() {
    if (!UserManager.getInstance().isLoggedIn()) {
      startActivity(new Intent(getContext(), LoginActivity.class));
      return true;
    }
    return false;
  }

  /**
   * Used by handleTaskType for "friend". It sends "Refresh" as true and puts no token in the URL,
   * unlike the imgInvitationFriend tap.
   */
  private void startInviteFriend() {
    if (redirectToLoginIfNeeded()) {
      return;
    }

    startActivity(new Intent(mActivity, H5Activity.class).putExtra("money", AppConstants.H5_BASE_URL + "helpEarn").putExtra("title", "邀请好友").putExtra("Refresh", true));
  }

  @SuppressLint("NonConstantResourceId")
  @Override
  public void onClick(View v) {
    // Several ids share a branch by falling through: imgEdit and flKeFu open feedback, flMyLove
    // and rll_lick_container open MyLoveActivity, and flMyWorks and rll_video_container open
    // MyWorksActivity.
    switch (v.getId()) {
      case R.id.imgEdit:
      case R.id.flKeFu:
        //埋点
        AnalyticsReporter.getInstance().reportEvent("My_problem");
        if (redirectToLoginIfNeeded()) {
          return;
        }
         startActivity(new Intent(mActivity, H5Activity.class).putExtra("money", AppConstants.H5_BASE_URL + "feedback").putExtra("title", "问题反馈"));
        break;
      case R.id.flMyLove:

      case R.id.rll_lick_container:
        if (!redirectToLoginIfNeeded()) {
          startActivity(new Intent(mActivity, MyLoveActivity.class));
        }
        break;
      case R.id.flMyWorks:
      case R.id.rll_video_container:
          if (!redirectToLoginIfNeeded()) {
              startActivity(new Intent(mActivity, MyWorksActivity.class));
          }
          break;
      case R.id.imgAvatar:
        if (!redirectToLoginIfNeeded()) {
          Intent intent = new Intent(mActivity, EditPersonalActivity.class);
          intent.putExtra(EXTRA_PERSONAL_INFO, userData);
          startActivityForResult(intent, REQUEST_EDIT_PROFILE);
        }
        break;
      case R.id.imgSetting:
        // Opens settings without a login check, passing userData, which may still be the empty
        // bean.
        Intent settingIntent = new Intent(mActivity, SettingActivity.class);
        settingIntent.putExtra(EXTRA_PERSONAL_INFO, userData);
        startActivityForResult(settingIntent, REQUEST_SETTING);

        break;
      case R.id.llFans:
        if (!redirectToLoginIfNeeded()) {
          startActivityForResult(new Intent(mActivity, FansActivity.class), REQUEST_FOLLOW_LIST);
        }
        break;
      case R.id.llFocus:
        if (!redirectToLoginIfNeeded()) {
          startActivityForResult(new Intent(mActivity, FocusActivity.class), REQUEST_FOLLOW_LIST);
        }
        break;
      case R.id.llWallet:
        // Only sends logged-out users to login; for a logged-in user this tap does nothing.
        redirectToLoginIfNeeded();
        break;
      case R.id.tvLogin:
      case R.id.tvLoginHint:
        // Relies on the label that refreshLoginViews last set. For any other text the login state
        // is checked again, because it may have changed since the last refresh.
        if (loginText.getText().toString().equals("登录")) {
          startActivity(new Intent(mActivity, LoginActivity.class));
        } else {
          if (redirectToLoginIfNeeded()) {
            return;
          }
          Intent intent = new Intent(mActivity, EditPersonalActivity.class);
          intent.putExtra(EXTRA_PERSONAL_INFO, userData);
          startActivityForResult(intent, REQUEST_EDIT_PROFILE);
        }
        break;
      case R.id.imgNotice:
        if (redirectToLoginIfNeeded()) {
          return;
        }
        // With request code 10, a RESULT_OK from MessageActivity makes onActivityResult switch
        // MainActivity to home.
        startActivityForResult(new Intent(mActivity, MessageActivity.class), 10);
        break;
      case R.id.ll_loan:
        //埋点
        AnalyticsReporter.getInstance().reportEvent("My_money");

        // No login check here; a RESULT_OK for code 4 sends MainActivity to home.
        startActivityForResult(new Intent(mActivity, H5Activity.class).putExtra("money", LOAN_URL).putExtra("title", "在线借款申请"), 4);
        break;
      case R.id.imgInvitationFriend:
        if (redirectToLoginIfNeeded()) {
          return;
        }
        // 埋点
        trackEvent("My_shoutu");

        startActivity(new Intent(mActivity, H5Activity.class).putExtra("money", AppConstants.H5_BASE_URL + "helpEarn?token=" + ShuaApplication.token).putExtra("title", "邀请好友"));
        break;
      case R.id.rtv_subsidy_invitation_code:
        if (redirectToLoginIfNeeded()) {
          return;
        } else {
          // Opened with request code 5 and the "Refresh" extra set to true.
          startActivityForResult(new Intent(mActivity, H5Activity.class).putExtra("money", AppConstants.H5_BASE_URL + "invite").putExtra("title", "补填邀请码").putExtra("Refresh", true), 5);
        }
        break;

      case R.id.ll_notice_close:
        //埋点
        AnalyticsReporter.getInstance().reportEvent("My_push_off");
        // Sets the flag as well, so later calls to refreshNoticeVisibility do not show the bar
        // again.
        noticeLayout.setVisibility(View.GONE);
        noticeClosed = true;
        break;
      case R.id.tv_notice_open:
        //埋点
        AnalyticsReporter.getInstance().reportEvent("My_push_open");
        // After the user returns, onResume runs refreshNoticeVisibility, which re-checks the
        // notification state.
        NotificationSettings.open(mActivity);
        break;
      case R.id.flAdWaiMai:
        // The takeout entry needs no login, unlike the game, invite and mogu entries.
        TakeoutAdHelper.getInstance().open(mActivity);
        break;
      case R.id.flAdGame:
        if (redirectToLoginIfNeeded()) {
          return;
        }
        AdManager.getInstance().showAd(mActivity);
        break;
      case R.id.flAdYaoQing:
        if (redirectToLoginIfNeeded()) {
          return;
        }
        startActivity(new Intent(mActivity, H5Activity.class).putExtra("money", AppConstants.H5_BASE_URL + "helpEarn").putExtra("title", "邀请好友"));
        break;
      case R.id.flAdMoGu:
        if (redirectToLoginIfNeeded()) {
          return;
        }
        // 显示魔咕广告
        LegacyHelper.getInstance().init(mActivity, getContext());
        break;
      default:
          break;
    }
  }

  @Override
  public void closeAndReturn() {
    // ViewModelProviders.of(this) scopes the model to this fragment, so the same instance survives
    // configuration changes while the fragment exists.
    viewModel = ViewModelProviders.of(this).get(MineFragmVM.class);
  }

  @Override
  public void onLazyInitView() {
    super.onLazyInitView();
    refreshAdVisibility();
    if (ChannelPromoGate.isAuditMode()) {
      findViewById(R.id.center_mine_container).setVisibility(View.GONE);

    } else {
      if (!(UserManager.getInstance().getCenterCount() < ShuaApplication.centerCountLimit
              && UserManager.getInstance().isCenterEnabled() && UserManager.getInstance().isCenterVisible())) {
        findViewById(R.id.center_mine_container).setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_FOLLOW_LIST || requestCode == REQUEST_EDIT_PROFILE) {
      if (resultCode == Activity.RESULT_OK) {
        refreshUnread(true);
      }
    } else if (requestCode == 4) {
      if (resultCode == Activity.RESULT_OK) {
        ((MainActivity)mActivity).openHome();
      }
    } else if (requestCode == REQUEST_TASK) {
      if (resultCode == Activity.RESULT_OK) {
        // data may be null even with RESULT_OK. The resulting NullPointerException, like any
        // exception from handleTaskType, lands in the catch, which falls back to opening home.
        try {
          String type = data.getStringExtra("taskType");
          handleTaskType(type);
        } catch (Exception exc) {
          ((MainActivity)mActivity).openHome();
        }
      }
    } else if (requestCode == 10) {
      if (resultCode == Activity.RESULT_OK) {
        ((MainActivity)mActivity).openHome();
      }
    }
  }

  /**
   * A null or empty type behaves like "task" and opens the task page with "theTaskMod". Types
   * other than task, friend, home and game do nothing.
   */
  private void handleTaskType(String type) {
    if (TextUtils.isEmpty(type)) {
      ((MainActivity)mActivity).showTaskPage();
      ((MainActivity)mActivity).openPage("theTaskMod");
      return;
    }

    if ("task".equals(type)) {
      ((MainActivity)mActivity).showTaskPage();
      ((MainActivity)mActivity).openPage("theTaskMod");

    } else if ("friend".equals(type)) {
      startInviteFriend();
    } else if ("home".equals(type)) {
      ((MainActivity)mActivity).openHome();
    } else if ("game".equals(type)) {
      AdManager.getInstance().showAd(mActivity);
    }
  }

  @Override
  public void onResume() {
    // Passes true so that, unlike onHiddenChanged, the unread dot is also refreshed.
    super.onResume();

      refreshLoginViews();
      refreshUnread(true);
      refreshNoticeVisibility();
  }

  @Override
  public void onDestroy() {
    // Releases the native ad item, if one was set, when the fragment is destroyed.
    super.onDestroy();
    if (adView != null) {
      adView.destroy();
    }
  }

}
