/*
 * Shows a dialog that can't be cancelled, with a friend's avatar and name and a receive button
 * that pulses. onCreate inflates the layout, binds the views and fills them from the constructor
 * values. show starts an endless reversing scale animation on the receive button, and dismiss ends
 * it. Both buttons dismiss the dialog and report to an optional PopupListener: close is reported
 * after dismissal, confirm before it.
 */
package app.novel.core.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalsanor.novel.R;

import app.event.ImageLoader2;

public class FriendDialog extends Dialog {
    public PopupListener listener;

    public String avatarUrl;
    public String name;
    public ImageView avatar;
    public TextView nameText;

    public ImageView receiveButton;
    public ImageView closeButton;

    /**
     * Recreated on each show and kept so that a running instance can be ended on a later show or
     * on dismiss.
     */
    public ValueAnimator animator;


    public FriendDialog(@NonNull Context context, String avatarUrl, String name) {
        super(context);

        this.avatarUrl = avatarUrl;
        this.name = name;
    }

    @Override
    public void show() {
        super.show();

        // Ends the previous animator so that two animators never scale the button at once when
        // show is called again.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        //缩放动画
        animator = ValueAnimator.ofFloat(0.9f, 1f);
        animator.setDuration(300);
        // With REVERSE and INFINITE, the scale goes from 0.9 to 1 in 300 ms and back again,
        // repeating until end is called.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener((ValueAnimator animation) -> {
            float value = (Float) animation.getAnimatedValue();

            // receiveButton is bound in onCreate, which Dialog runs during the first super.show
            // above, so it is already set when updates begin.
            receiveButton.setScaleX(value);
            receiveButton.setScaleY(value);
        });
        animator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_friend);

        try {
            // Makes the window background transparent so the layout's own shape shows; any
            // exception here is swallowed and setup continues.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignore) {
        }

        // Back key and outside touches do nothing, so only the two buttons can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        bindViews();

        showFriendInfo();
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        //关闭按钮
        closeButton = findViewById(R.id.iv_cacel);
        closeButton.setOnClickListener(v -> {
            this.dismiss();

            if (listener != null) {
                listener.onClose();
            }
        });

        //提交
        receiveButton = findViewById(R.id.iv_receive);
        receiveButton.setOnClickListener(v -> {
            // Confirm is reported before dismissing, while the close button dismisses first.
            if (listener != null) {
                listener.onConfirm();
            }

            this.dismiss();
        });


        avatar = findViewById(R.id.imgAvatar);
        nameText = findViewById(R.id.tv_name);
    }

    /**
     * Goes through dismiss, so it also ends the pulse animation.
     */
    public void close() {
        dismiss();
    }

    /**
     * 显示好友信息
     */
    private void showFriendInfo() {
        // Runs once from onCreate, so later changes to name or avatarUrl are not shown.
        nameText.setText(this.name);

        ImageLoader2.load(getContext(), avatarUrl, avatar);
    }
}
