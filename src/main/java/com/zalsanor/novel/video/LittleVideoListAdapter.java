/*
 * Binds each page of a vertical short-video feed. Each item view gets an overlay of author name,
 * description, and like, comment, share and follow controls, wired to the server through
 * ApiService and to the hosting screen through ItemActionListener. Binding paints the overlay from
 * the local model at once, then requests fresh video info; when the reply still matches the
 * holder, it is copied into the model and the overlay is painted again. Attaching a view to the
 * window records it as the current holder, which later refreshes, double-tap likes and late
 * replies consult. Type 100 items show a third-party express ad view instead of the overlay, type
 * 101 items show a link or download ad, and type 3 items are advertiser videos with a button that
 * opens a web address.
 */
package com.zalsanor.novel.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.BaseVideoListAdapter;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.FocusType;
import com.zalsanor.novel.bean.ToggleLikeBean;
import com.zalsanor.novel.bean.VideoInfo;
import com.zalsanor.novel.ui.home.ShareVideoPopup;
import com.zalsanor.novel.ui.mine.FriendsDetailsActivity;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.flyco.roundview.RoundLinearLayout;
import com.lxj.xpopup.XPopup;

import app.advert.ChannelPromoGate;
import com.app.core.api.ApiService;
import com.app.core.api.DataCallback;
import com.app.core.api.UserManager;
import app.stat.AnalyticsReporter;
import app.event.ToastUtils2;
import app.event.ImageLoader2;
import core.app.main.video.PraiseResultCallback;
import core.app.main.video.FollowResultCallback;
import common.text.CountFormatter;
import com.app.core.api.ApiCallback;

/**
 * Holders are created from item_view_pager and keep both the view references and the model they
 * were last bound to. The model points back at its holder through currentHolder, so each side can
 * find the other.
 */
public class LittleVideoListAdapter extends BaseVideoListAdapter<LittleVideoListAdapter.MyHolder, BaseVideoSourceModel> {

    public static final String TAG = LittleVideoListAdapter.class.getSimpleName();
    public final Context context;
    /**
     * May stay null. Every use in this class checks it first, so actions are skipped when no
     * listener is set.
     */
    public ItemActionListener listener;
    /**
     * The holder whose view was most recently attached to the window. It is set before any model
     * check, so it can point at a holder that has no model yet. fetchVideoInfo and the type-101
     * click handler read it to decide whether the visible page is a link ad.
     */
    public MyHolder currentHolder;

    public MyHolder getCurrentHolder(){
        return currentHolder;
    }

    /**
     * Only the value 1 counts as slide mode. onViewAttachedToWindow resets it to 0, and no method
     * in this class sets it to 1.
     */
    public int state = 0;

    public boolean isInSlideMode() {
        return state == 1;
    }
    public LittleVideoListAdapter(Context context) {
        super(context);
        this.context=context;
    }

    // 静态入口，转调对应的私有方法
    public static Context contextOf(LittleVideoListAdapter adapter) {
        return adapter.context;
    }

    /**
     * Lets code outside the class, such as result callbacks that are handed this adapter, trigger
     * the same refetch-and-rebind path. Passing true for shouldShowLoveAnim plays the like
     * animation when the refreshed model is liked.
     */
    public static void callFetchVideoInfo(LittleVideoListAdapter adapter, int videoId, MyHolder holder, BaseVideoSourceModel model, boolean shouldShowLoveAnim) {
        adapter.fetchVideoInfo(videoId, holder, model, shouldShowLoveAnim);
    }

    public static void callBindItemViews(LittleVideoListAdapter adapter, MyHolder holder, BaseVideoSourceModel model) {
        adapter.bindItemViews(holder, model);
    }

    public static void callUpdateFollowButton(LittleVideoListAdapter adapter, MyHolder holder, String text, int iconRes, String color) {
        adapter.updateFollowButton(holder, text, iconRes, color);
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // The base adapter binds first. For items other than type 100, each setOnClickListener
        // below replaces the listener left over from the holder's previous item, so the lambdas
        // capture the current model.
        super.onBindViewHolder(holder, position);
        BaseVideoSourceModel model = getDataList().get(position);
        holder.setModel(model);
        // Back-link used by likeOnDoubleTap to reach the holder from the model alone. It is
        // overwritten on each bind, so it names the latest holder.
        model.currentHolder = holder;
        holder.itemView.setTag(holder.getAdapterPosition());
        // Type 100 items skip all overlay wiring; onViewAttachedToWindow hides their overlay and
        // shows the express ad instead.
        if(model.getType() != 100) {
            holder.getRootLayout().setVisibility(View.VISIBLE);
            holder.getPraiseLayout().setTag("praise");
            holder.getPraiseLayout().setOnClickListener(view -> {
                if (!UserManager.getInstance().isLoggedIn()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // Disabling the tapped view blocks further taps. PraiseResultCallback is
                    // handed this view, the holder, the model and the intended flag.
                    view.setEnabled(false);
                    boolean loveFlag = !model.isLove();
                    int likeNumber = model.getPraiseCount();
                    // The model and views change before the server answers. Example: a count of 5,
                    // not liked, becomes 6 and liked; 5 and liked becomes 4; 0 and liked stays 0
                    // because of Math.max.
                    if (loveFlag) {
                        model.setPraiseCount(++likeNumber);
                    } else {
                        model.setPraiseCount(Math.max(--likeNumber, 0));
                    }
                    model.setLove(loveFlag);
                    holder.getPraiseCountView().setText(CountFormatter.format(model.getPraiseCount()));
                    holder.getLoveIcon().setBackgroundResource(model.isLove() ? R.drawable.like_selected : R.drawable.love);
                    // The colour strings are ARGB hex for Color.parseColor.
                    holder.getPraiseCountView().setTextColor(Color.parseColor(model.isLove() ? "#FFF54B64" : "#FFFFFFFF"));
                    trackEvent("Home_like");

                    ApiService.getInstance().toggleVideoLike(model.getId(),
                            new PraiseResultCallback(this, holder, model, view, loveFlag));
                }
            });
            holder.getNameView().setOnClickListener(view -> {
                // Type 101 items and items without a user ignore the tap. The analytics event is
                // sent only when the author is not the logged-in user, but the profile opens in
                // both cases.
                if (model.getType() == 101)
                    return;
                if (model.getUser() == null) return;
                if (!UserManager.getInstance().getUserId().equals(model.getUser().getUserId())) {
                    trackEvent("Home_message");
                }
                context.startActivity(new Intent(context, FriendsDetailsActivity.class).putExtra("USER_ID", model.getUser().getUserId()));
            });
            holder.getShareLayout().setTag("share");
            holder.getShareLayout().setOnClickListener(view -> {
                if (!UserManager.getInstance().isLoggedIn()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    trackEvent("Home_share");
                    // The video id is stored on UserManager as a string before the popup opens,
                    // and the description is passed as both of the popup's text arguments.
                    UserManager.getInstance().setShareVideoId(String.valueOf(model.getId()));
                    new XPopup.Builder(context)
                            .hasShadowBg(false)
                            .asCustom(new ShareVideoPopup(context, model.getDescription(), model.getDescription(), model.getId() + ""))
                            .show();
                    if (listener != null) listener.onShared();
                }
            });
            holder.getCommentLayout().setOnClickListener(view -> {
                if (listener != null) {
                    // Comments open only when the item has a user, because the avatar URL is read
                    // from it. The position is read at tap time, so it reflects any moves since
                    // binding.
                    if (model.getUser() != null) {
                        listener.onCommentRequested(model.getId() + "", model.getUser().getAvatarUrl(), model.getCommentCount(), holder.getAdapterPosition());
                        trackEvent("Home_comment");
                    }
                }
            });

            holder.getFollowLayout().setOnClickListener(view -> {
                if (!UserManager.getInstance().isLoggedIn()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The user id must be non-empty numeric text, since it is parsed with
                    // Integer.parseInt before the request.
                    if (model.getUser() == null || TextUtils.isEmpty(model.getUser().getUserId())) {
                        return;
                    }
                    // Only the follow icon is disabled, not the whole layout; updateFollowButton
                    // enables it again when the button is repainted.
                    holder.getFollowIcon().setEnabled(false);
                    ApiService.getInstance().toggleFollow(Integer.parseInt(model.getUser().getUserId()),
                            new FollowResultCallback(this, holder, model));
                    trackEvent("Home_attention");
                }
            });

            // Paints from the local model at once. fetchVideoInfo then repaints when fresher data
            // arrives, except for type 101 items, which are never refetched.
            bindItemViews(holder, model);
            if (model.getType() != 101) {
                fetchVideoInfo(model.getId(), holder, model, false);
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull MyHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * 向后台上报广告统计
     */
    private void reportAdClick(BaseVideoSourceModel model) {
        // Sends the item id to the advert record endpoint and ignores both success and failure.
        // Type 3 CPM items are recorded each time their view attaches, and type 3 CPC items each
        // time their button is tapped.
        ApiService.getInstance().recordAdvert(model.getId() + "", new ApiCallback<BaseData>() {
            @Override
            public void onFail(int code, String message) {
            }

            @Override
            public void onSuccess(BaseData result) {
            }
        });
    }

    private void trackEvent(String eventName) {
        AnalyticsReporter.getInstance().reportEvent(eventName);
    }

    /**
     * Any ad view the holder still carries is removed first, from the video layout and from
     * whatever parent it actually has, so a recycled holder does not keep a stale express ad.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull MyHolder holder) {
        super.onViewAttachedToWindow(holder);
        currentHolder = holder;
        if (holder.getModel() == null) return;
        // Every attach leaves slide mode.
        state = 0;
        View adView = currentHolder.getAdView();
        if (adView != null) {
            currentHolder.setAdView(null);
            FrameLayout videoLayout = holder.getVideoLayout();
            videoLayout.removeView(adView);
            // The parent is cast to FrameLayout, so the ad view is expected to sit only inside
            // FrameLayouts.
            ViewParent parent = adView.getParent();
            if (parent != null) {
                ((FrameLayout) parent).removeView(adView);
            }
        }
        if (currentHolder.getModel().getType() == 100) {
            TTNativeExpressAd ad = currentHolder.getModel().getAd();
            if (ad != null) {
                View ttAdView = ad.getExpressAdView();
                // An Android view can have only one parent, and addView throws for a view that
                // already has one. The express ad view is therefore detached from wherever it was
                // last shown before it is moved here.
                ViewParent parent = ttAdView.getParent();
                if (parent != null) {
                    ((FrameLayout) parent).removeView(ttAdView);
                }
                currentHolder.setAdView(ttAdView);
                holder.getVideoLayout().removeView(ttAdView);
                // Index 0 places the ad view beneath the video layout's other children. The
                // overlay root is then hidden so no feed controls show over the ad.
                holder.getVideoLayout().addView(ttAdView, 0);
                holder.getRootLayout().setVisibility(View.GONE);
            }
        } else {
            holder.getRootLayout().setVisibility(View.VISIBLE);
            // CPM advertiser videos are recorded on every attach, not on tap.
            if (holder.getModel().getType() == 3 && "CPM".equals(holder.getModel().getAdvert_charge_type())) {
                reportAdClick(holder.getModel());
            }
        }

    }

    /**
     * Refetches the visible item so counts and follow state catch up. Type 100 and type 101 items
     * are skipped, and nothing happens before a holder with a model has been attached.
     */
    public void refreshCurrentItem() {
        if(currentHolder != null) {
            if(currentHolder.getModel() != null){
                if(currentHolder.getModel().getType() != 100 && currentHolder.getModel().getType() != 101){
                    fetchVideoInfo(currentHolder.getModel().getId(), currentHolder, currentHolder.getModel(), false);
                }
            }
        }
    }

    /**
     * The lint suppression covers the "@" name strings built by concatenation below.
     */
    @SuppressLint("SetTextI18n")
    private void bindItemViews(MyHolder holder, BaseVideoSourceModel model) {
        // 点赞模块
        if (model.isLove()) {
            holder.getLoveIcon().setBackgroundResource(R.drawable.like_selected);
        } else {
            holder.getLoveIcon().setBackgroundResource(R.drawable.love);
        }
        // For type 3 the name line shows the item title instead of an author, and the understand
        // button replaces the follow icon.
        if (model.getType() == 3) { // 广告类型
            holder.getNameView().setText(model.getTitle());
            holder.getFollowIcon().setVisibility(View.GONE);
            holder.getUnderstandButton().setVisibility(View.VISIBLE);
            holder.getUnderstandButton().setOnClickListener(v -> {
                try {
                    // An empty advert URL falls back to a fixed address, so the tap always has
                    // something to open. The new-task flag allows the start even from a context
                    // that is not an activity.
                    String url = TextUtils.isEmpty(model.getAdvert_url()) ? "https://www.baidu.com" : model.getAdvert_url();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if("CPC".equals(model.getAdvert_charge_type())){
                    reportAdClick(model);
                }
            });
        } else {
            // 名称栏模块
            if (model.getUser() != null) {
                // A null user name shows as a bare "@". Type 1 items get the 创作 suffix on the
                // music line only; the name line is the same for every type.
                String userName = model.getUser().getUserName() == null ? "" : model.getUser().getUserName();
                if(model.getType() == 1){
                    holder.getMusicView().setText("@"+userName + "创作");
                }else{
                    holder.getMusicView().setText("@"+userName);
                }
                holder.getNameView().setText("@"+userName);
                ImageLoader2.load(context, model.getUser().getAvatarUrl(), holder.getIconView());
            }
            holder.getUnderstandButton().setVisibility(View.GONE);
        }
        holder.getInformView().setText(model.getDescription());
        holder.getCommentCountView().setText(CountFormatter.format(model.getCommentCount()));
        holder.getPraiseCountView().setText(CountFormatter.format(model.getPraiseCount()));
        holder.getForwardCountView().setText(CountFormatter.format(model.getForwardCount()));
        // bindFollowStatusModule
        int itemType = model.getType();
        // Follow controls appear only for items that are not marked published and not of type 101.
        // Follow status 0 means not followed, and any other value is shown as followed.
        if (!model.isPublish() && itemType != 101) {
            if (model.getFollow_status() == 0) {
                updateFollowButton(holder, "关注", R.mipmap.ic_home_is_love, "#FF8258AF");
            } else {
                updateFollowButton(holder, "已关注", R.mipmap.ic_home_love, "#66E9D5FF");
            }
        } else {
            holder.getFollowIcon().setVisibility(View.GONE);
        }
        // 广告模块
        holder.getAdDetailView().setVisibility(itemType == 101 ? View.VISIBLE : View.GONE);
        // 隐藏点赞、评论、分享
        holder.getPraiseLayout().setVisibility(itemType == 101 ? View.GONE : View.VISIBLE);
        // The promo gate overrides the type rule and hides sharing on every item.
        if (ChannelPromoGate.isPromoEnabled()) {
            holder.getShareLayout().setVisibility(View.GONE);
        } else {
            holder.getShareLayout().setVisibility(itemType == 101 ? View.GONE : View.VISIBLE);
        }
        holder.getCommentLayout().setVisibility(itemType == 101 ? View.GONE : View.VISIBLE);
        // 广告标识
        holder.getAdSignView().setVisibility(itemType == 101 ? View.VISIBLE : View.GONE);
        if (itemType == 101) {
            // link_type must be non-null here, because equals is called on it; the value "2"
            // selects the first label.
            holder.getAdDetailView().setText(model.link_type.equals("2") ? "立即下载" : "查看详情");
            // 描述
            holder.getInformView().setText(model.getDescription());
            holder.getRootLayout().setOnClickListener(v -> {
                // The link opens only when the current holder also shows a type 101 item. A tap
                // arriving while another page is current goes to onAdClicked instead.
                if (listener != null && model.getType() == 101 && getCurrentHolder() != null && getCurrentHolder().getModel() != null && getCurrentHolder().getModel().getType() == 101) {
                    listener.onLinkOpen(model.link_type, model.jump_url);
                } else {
                    if (listener != null) listener.onAdClicked();
                }
            });

        }
    }

    /**
     * Repaints the follow button and enables the icon again after the follow tap disabled it. The
     * background is set through the RoundLinearLayout delegate, and requestLayout and invalidate
     * then ask for it to be drawn.
     */
    private void updateFollowButton(MyHolder holder, String text, int iconRes, String color) {
        holder.getFollowIcon().setEnabled(true);
        holder.getFollowIcon().setVisibility(View.VISIBLE);
        holder.getFollowTextView().setText(text);
        holder.getFollowIcon().setImageResource(iconRes);
        holder.getFollowLayout().getDelegate().setBackgroundColor(Color.parseColor(color));
        holder.getFollowLayout().requestLayout();
        holder.getFollowLayout().invalidate();

    }

    /**
     * Toggles the like on the server and, on a non-empty reply, refetches with the animation flag
     * set, so the heart animates if the refreshed model is liked. Failures are ignored, and an
     * empty reply shows a system error toast.
     */
    private void confirmLike(BaseVideoSourceModel model, MyHolder holder) {
        ApiService.getInstance().toggleVideoLike(model.getId(), new DataCallback<BaseData<ToggleLikeBean>>() {
            @Override
            public void onFail(int code, String message) {
            }

            @Override
            public void onSuccess(BaseData<ToggleLikeBean> result) {
                if (result == null || result.getData() == null) {
                    ToastUtils2.show(context, "系统错误");
                    return;
                }
                fetchVideoInfo(model.getId(), holder, model, true);
            }
        });
    }

    /**
     * Disables the given view during the request and enables it again only on success. Status 0
     * toasts an unfollow message; status 1 toasts a follow message and hides the view.
     */
    private void toggleFollow(int userId, View view) {
        view.setEnabled(false);
        ApiService.getInstance().toggleFollow(userId, new DataCallback<BaseData<FocusType>>() {
            @Override
            public void onFail(int code, String message) {
            }

            @Override
            public void onSuccess(BaseData<FocusType> result) {
                view.setEnabled(true);
                if (result == null || result.getData() == null) {
                    return;
                }
                int status = result.getData().getFollow_status();
                if (status == 0) {
                    ToastUtils2.show(context, "您已取消关注该用户");
                } else if (status == 1) {
                    ToastUtils2.show(context, "您已成功关注该用户");
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests video info by id and, once the reply passes the staleness guards, copies it into
     * the model and rebinds the holder. Only LittleMineVideoInfo.VideoListBean models are updated;
     * for other model classes the reply is dropped without a repaint. Failures are ignored, so the
     * views keep the values that were bound locally.
     */
    private void fetchVideoInfo(int videoId, MyHolder holder, BaseVideoSourceModel model, boolean shouldShowLoveAnim) {
        // 通过id获取视频信息
        ApiService.getInstance().getVideoInfo(videoId, new ApiCallback<BaseData<VideoInfo>>() {
            @Override
            public void onFail(int code, String message) {
            }

            @Override
            public void onSuccess(BaseData<VideoInfo> result) {
                // These guards drop responses that no longer apply. That covers a failed status, a
                // holder that is no longer bound (position -1) or now bound to another item, and a
                // type-101 item being current.
                if (result == null || !result.isStatus()
                        || result.getData() == null) {
                    return;
                }
                if(model == null){
                    return;
                }
                if(holder == null){
                    return;
                }
                if(holder.getAdapterPosition() < 0) return;
                // The comparison is by reference, so an equal but distinct model object also
                // counts as a different item.
                if(holder.getModel() != model) return;
                if (holder.getModel() != null && holder.getModel().getType() == 101)
                    return;
                if (model.getType() == 101)
                    return;
                if (getCurrentHolder()!=null && getCurrentHolder().getModel() != null && getCurrentHolder().getModel().getType() == 101) {
                    return;
                }
                try {
                    if (model instanceof LittleMineVideoInfo.VideoListBean) {
                        LittleMineVideoInfo.VideoListBean mData = (LittleMineVideoInfo.VideoListBean) model;
                        VideoInfo videoInfo = result.getData();
                        // Every visible field is overwritten from the reply, including id and
                        // type, so a reply can change the item's type before the rebind below.
                        mData.setVideoId(videoInfo.getMedia_id());
                        mData.setVideoUrl(videoInfo.getMedia_url());
                        mData.setFirstFrameUrl(videoInfo.getAvatar());
                        mData.setDescription(videoInfo.getDescription());
                        // A new UserBean replaces the old one. A reply whose user is null throws
                        // here and falls into the catch, which rebinds with only the fields copied
                        // so far.
                        BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
                        user.setAvatarUrl(videoInfo.getUser().getAvatar());
                        user.setUserId(videoInfo.getUser().getId() + "");
                        user.setUserName(videoInfo.getUser().getName());
                        mData.setUser(user);
                        mData.setType(videoInfo.getType());
                        mData.setId(videoInfo.getId());
                        mData.setShareUrl(videoInfo.getMedia_url());
                        mData.setTitle(videoInfo.getTitle());
                        mData.setLocation(videoInfo.getLocation());
                        mData.setCommentCount(videoInfo.getComment_count());
                        mData.setPraiseCount(videoInfo.getPraise_count());
                        mData.setForwardCount(videoInfo.getForward_count());
                        mData.setFollow_status(videoInfo.getFollow_status());
                        mData.setLove(videoInfo.getIs_praise_user());
                        mData.setServer_time(videoInfo.getServer_time());
                        mData.setAdvert_url(videoInfo.getAdvert_url());
                        mData.setAdvert_html(videoInfo.getAdvert_html());
                        mData.setAdvert_charge_type(videoInfo.getAdvert_charge_type());
                        // The animation runs only when the caller asked for it and the refreshed
                        // model is liked. Example: a confirmed like plays love_animation_list for
                        // 900 ms, then stops, and the rebind sets the static liked icon.
                        if (shouldShowLoveAnim && model.isLove()) {
                            holder.getLoveIcon().setBackgroundResource(R.drawable.love_animation_list);
                            AnimationDrawable loveAnimationDrawable = (AnimationDrawable) holder.getLoveIcon().getBackground();
                            loveAnimationDrawable.start();
                            // new Handler() uses the calling thread's looper, so the delayed
                            // rebind runs on the thread that delivered the reply.
                            new Handler().postDelayed(() -> {
                                loveAnimationDrawable.stop();
                                bindItemViews(holder, model);
                            }, 900);
                        } else {
                            bindItemViews(holder, model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rebinds even after a failure so the views match whatever state the model
                    // reached.
                    bindItemViews(holder, model);
                }
            }
        });
    }

    /**
     * Holds the item's view references, found once in the constructor, plus the bound model and
     * any express ad view currently placed in the video layout.
     */
    public final class MyHolder extends BaseHolder {
        public ConstraintLayout rootLayout;
        public FrameLayout videoLayout;
        public ImageView thumbView, loveIcon, iconView, adSignView;
        public FrameLayout playerView;
        public ViewGroup rootView;
        public LinearLayout praiseLayout, shareLayout, commentLayout;
        public LinearLayout iconLayout;
        public RoundLinearLayout followLayout;
        public LinearLayout praiseContainer;
        public LinearLayout shareContainer;
        public LinearLayout commentContainer;
        public LinearLayout addLayout;
        public TextView musicView, nameView, informView, followView, praiseCountView, forwardCountView, commentCountView, adDetailView;
        public ImageView followIcon;
        public Button understandButton;

        /**
         * Set on every bind; fetchVideoInfo compares against it by reference to drop stale
         * replies.
         */
        public BaseVideoSourceModel model;
        /**
         * The express ad view currently inside videoLayout, or null. onViewAttachedToWindow
         * removes it before placing a new one.
         */
        public View adView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.video_root);
            videoLayout = itemView.findViewById(R.id.video_layout);
            thumbView = itemView.findViewById(R.id.img_thumb);
            playerView = itemView.findViewById(R.id.player_view);
            rootView = itemView.findViewById(R.id.root_view);
            praiseLayout = itemView.findViewById(R.id.layout_praise);
            loveIcon = itemView.findViewById(R.id.love_icon);
            shareLayout = itemView.findViewById(R.id.layout_share);
            commentLayout = itemView.findViewById(R.id.layout_comment);
            nameView = itemView.findViewById(R.id.tv_name);
            informView = itemView.findViewById(R.id.tv_inform);
            understandButton = itemView.findViewById(R.id.bt_understand);
            musicView = itemView.findViewById(R.id.tv_music);
            // praiseContainer, commentContainer and shareContainer look up the same ids as
            // praiseLayout, commentLayout and shareLayout, so each pair refers to one view.
            praiseContainer = itemView.findViewById(R.id.layout_praise);
            commentContainer = itemView.findViewById(R.id.layout_comment);
            shareContainer = itemView.findViewById(R.id.layout_share);
            addLayout = itemView.findViewById(R.id.add_layout);
            // The avatar view is looked up with an id from com.bytedance.pangrowthsdk.R rather
            // than the app's own R class.
            iconView = itemView.findViewById(com.bytedance.pangrowthsdk.R.id.iv_icon);
            praiseCountView = itemView.findViewById(R.id.tv_praise_count);
            forwardCountView = itemView.findViewById(R.id.tv_forward_count);
            commentCountView = itemView.findViewById(R.id.tv_comment_number);
            adDetailView = itemView.findViewById(R.id.tv_ad_detail);
            adSignView = itemView.findViewById(R.id.iv_ad_sign);
            followIcon = itemView.findViewById(R.id.iv_follow);
            followView = itemView.findViewById(R.id.tv_follow);
            iconLayout = itemView.findViewById(R.id.iv_icon_layout);
            followLayout = itemView.findViewById(R.id.ll_follow);
        }

        public ConstraintLayout getRootLayout() {
            return rootLayout;
        }

        public LinearLayout getPraiseLayout() {
            return praiseLayout;
        }

        public TextView getMusicView() {
            return musicView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getInformView() {
            return informView;
        }

        public TextView getCommentCountView() {
            return commentCountView;
        }

        public TextView getPraiseCountView() {
            return praiseCountView;
        }

        public TextView getForwardCountView() {
            return forwardCountView;
        }

        public TextView getAdDetailView() {
            return adDetailView;
        }

        public ImageView getAdSignView() {
            return adSignView;
        }

        public TextView getFollowTextView() {
            return followView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public LinearLayout getShareLayout() {
            return shareLayout;
        }

        public LinearLayout getCommentLayout() {
            return commentLayout;
        }

        public RoundLinearLayout getFollowLayout() {
            return followLayout;
        }

        public FrameLayout getVideoLayout() {
            return videoLayout;
        }

        public ImageView getLoveIcon() {
            return loveIcon;
        }

        public ImageView getFollowIcon() {
            return followIcon;
        }

        public Button getUnderstandButton() {
            return understandButton;
        }


        /**
         * root_view is handed to the base holder as its container, and img_thumb as its cover
         * image.
         */
        @Override
        public ViewGroup getContainerView() {
            return rootView;
        }

        @Override
        public ImageView getCoverView() {
            return thumbView;
        }

        public void setModel(BaseVideoSourceModel model) {
            this.model = model;
        }

        public View getAdView() {
            return adView;
        }

        public BaseVideoSourceModel getModel() {
            return model;
        }

        public void setAdView(View adView) {
            this.adView = adView;
        }

    }

    /**
     * Callbacks to the hosting screen. Within this class only onShared, onAdClicked,
     * onCommentRequested and onLinkOpen are invoked.
     */
    public interface ItemActionListener {
        void onShared();

        void onAdClicked();

        void onPageChanged();

        void onPlayStart();

        /**
         * videoId is the item id as text, avatar is the author's avatar URL, count is the local
         * comment count, and position is the holder's adapter position at tap time.
         */
        void onCommentRequested(String videoId, String avatar, int count, int position);

        void onFollowChanged();

        /**
         * type is the item's link_type and url is its jump_url, both taken from a type 101 item.
         */
        void onLinkOpen(String type, String url);

        void onDownloadClick(int id);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void release() {
    }

    /**
     * A double tap only ever likes. It does nothing for type 101 items, for models with no holder
     * yet, or when the item is already liked. It reuses the praise click handler through
     * performClick, so the login check, the optimistic update and the server toggle all apply.
     */
    public void likeOnDoubleTap(BaseVideoSourceModel model) {
        if (model.getType()==101) return;
        // The holder comes from the back-link set at bind time and is cast, so it must have been
        // bound by this adapter.
        MyHolder holder = (MyHolder) model.currentHolder;
        if (holder != null && !model.isLove()) {
            trackEvent("Home_doublelike");
            holder.getPraiseLayout().performClick();
        }
    }

}
