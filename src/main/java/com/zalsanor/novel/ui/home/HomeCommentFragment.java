/*
 * Runs a bottom-sheet comment panel for one video, started from a Bundle holding the video id,
 * header image URL, comment count and list position. onInitView reads those arguments, shows the
 * count, starts the sheet hidden, and embeds a comment list fragment whose add and remove
 * callbacks adjust the count. Each count change is redrawn and posted on EventBus as a
 * CommentEvent that carries the video id, the new count and the list position. Writing a comment
 * needs a logged-in user: otherwise the login screen opens, and if logged in a comment dialog
 * opens. Static helpers let other classes reach the inner list, the count increment and the
 * keyboard handler.
 */
package com.zalsanor.novel.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalsanor.novel.R;
import com.zalsanor.novel.ui.dialog.BottomCommentDialog;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.meis.base.mei.base.BaseFragment;

import com.app.core.api.UserManager;
import app.core.lib.event.CommentEvent;
import app.home.HomeCommentCallback;
import app.event.ImageLoader2;
import lib.view.kit.common.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

public class HomeCommentFragment extends BaseFragment {

    public static final String KEY_VIDEO_ID = "video_id";
    public static final String KEY_HEADER_URL = "header_url";
    public static final String KEY_COMMENT_NUM = "comment_num";
    /**
     * The position goes back out in every CommentEvent so the receiver can tell which list item to
     * update.
     */
    public static final String KEY_ADAPTER_POSITION = "adapter_position";
    public RelativeLayout behaviorLayout;

    public BottomSheetBehavior behavior;
    public ImageView headerImage;
    public String videoId;
    public String headerUrl;
    public TextView totalCountView;
    public CommentListFragment commentListFragment;
    public int commentNum;
    public int adapterPosition = 0;
    public BottomCommentDialog commentDialog;

    public BottomSheetListener listener;
    /**
     * Any message on this handler hides the soft keyboard 100 ms later. The delay is posted
     * through behaviorLayout, so messages should only arrive after onInitView has set it.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            behaviorLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard(getActivity());
                }
            }, 100);


        }
    };

    /**
     * Packs all four values into the arguments so onInitView can read them back.
     */
    public static HomeCommentFragment newInstance(String videoId, String headerUrl, int commentNum, int adapterPosition){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VIDEO_ID, videoId);
        bundle.putString(KEY_HEADER_URL, headerUrl);
        bundle.putInt(KEY_COMMENT_NUM, commentNum);
        bundle.putInt(KEY_ADAPTER_POSITION, adapterPosition);
        HomeCommentFragment fragment = new HomeCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onInitView() {
        behaviorLayout = getView().findViewById(R.id.behavior_layout);
        headerImage = getView().findViewById(R.id.iv_header);
        totalCountView = findViewById(R.id.tv_total);
        // With no arguments, videoId and headerUrl stay null and commentNum and adapterPosition
        // stay 0.
        if (getArguments() != null){
            videoId = getArguments().getString(KEY_VIDEO_ID, "");
            headerUrl = getArguments().getString(KEY_HEADER_URL, "");
            commentNum = getArguments().getInt(KEY_COMMENT_NUM, 0);
            adapterPosition = getArguments().getInt(KEY_ADAPTER_POSITION, 0);
            
        }
        // Must run after totalCountView is found, because showCommentCount writes to it.
        showCommentCount(commentNum);
        behavior = BottomSheetBehavior.from(behaviorLayout);
        // A peek height of 0 plus the hidden state keeps the sheet fully off screen until expand
        // is called.
        behavior.setPeekHeight(0);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // HIDDEN is turned straight into COLLAPSED. With peek height 0 both look the same,
                // but only COLLAPSED calls onDismiss, so every way of closing the sheet ends in
                // one dismiss notice.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Both the top area and the back icon collapse the sheet, which reaches onDismiss through
        // the callback above.
        findViewById(R.id.view_top).setOnClickListener(v -> collapse());
        findViewById(R.id.iv_back).setOnClickListener(v -> collapse());

        // Initialize comment list
        commentListFragment = CommentListFragment.newInstance(videoId);
        loadRootFragment(R.id.fl_recycler, commentListFragment);
        commentListFragment.setCountListener(new CommentListFragment.CommentCountListener() {
                                                 @Override
                                                 public void onReplyCountChanged(int reducedCount) {
                                                     // Example: with 10 comments, removing 3 leaves 7;
                                                     // removing 12 would give -2, so the count is held at
                                                     // 0.
                                                     commentNum -= reducedCount;
                                                     if (commentNum < 0){
                                                         commentNum = 0;
                                                     }
                                                     showCommentCount(commentNum);
                                                     // Same event as incrementCommentCount, so listeners
                                                     // see every change whichever way it happens.
                                                     EventBus.getDefault().post(new CommentEvent(videoId, commentNum, adapterPosition));
                                                 }

                                                 @Override
                                                 public void onReplyAdded() {
                                                     incrementCommentCount();
                                                 }
                                             }
        );

        // Skips loading when the URL is null or empty, so the header view keeps its layout image.
        if (!TextUtils.isEmpty(headerUrl)){
            ImageLoader2.load(mActivity, headerUrl, headerImage);
        }
        findViewById(R.id.comment_layout).setOnClickListener(v -> {
            // A guest is sent to log in and no dialog opens; the user has to tap again after
            // logging in.
            if (!UserManager.getInstance().isLoggedIn()) {
                openLogin();
                return;
            }
            // A new dialog is built on each tap and replaces the stored reference.
            commentDialog = new BottomCommentDialog(videoId, "", 0, "", false, false, new HomeCommentCallback(HomeCommentFragment.this));
            showDialog(commentDialog);
        });

    }

    @Override
    public void initData() {

    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_comment;
    }

    public void setListener(BottomSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // Drops any keyboard-hide messages still waiting on this handler once the fragment goes
        // away.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Going to COLLAPSED fires the callback's onDismiss, so callers get a dismiss notice from this
     * too.
     */
    public void collapse(){
        if (behavior != null){
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void expand(){
        if (behavior != null){
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
    /**
     * Only the fully expanded state counts; dragging, settling and collapsed all return false.
     */
    public boolean isShowing(){
        return behavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }
    private void openLogin() {
        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * Adds one, redraws, and posts the new total so other screens can keep their counts in step.
     */
    private void incrementCommentCount() {
        commentNum++;
        showCommentCount(commentNum);
        EventBus.getDefault().post(new CommentEvent(videoId, commentNum, adapterPosition));
    }
    
    /**
     * The count is followed by a fixed Chinese suffix meaning "comments".
     */
    private void showCommentCount(int count) {
        totalCountView.setText(count + "条评论");
    }

    /**
     * Set through setListener; the sheet callback calls onDismiss once the sheet reaches
     * COLLAPSED.
     */
    public interface BottomSheetListener{
        void onSlide(float percent);
        void onDismiss();
    }

    public static CommentListFragment getCommentListFragment(HomeCommentFragment fragment) {
        return fragment.commentListFragment;
    }

    /**
     * Gives outside code a way to run the private count increment when a comment is added.
     */
    public static void onCommentAdded(HomeCommentFragment fragment) {
        fragment.incrementCommentCount();
    }

    /**
     * Exposes the keyboard-hiding handler, so outside code can send it a message to hide the
     * keyboard.
     */
    public static Handler getHandler(HomeCommentFragment fragment) {
        return fragment.handler;
    }
}
