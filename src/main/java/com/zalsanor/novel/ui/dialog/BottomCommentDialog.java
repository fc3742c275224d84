/*
 * A bottom dialog for writing a video comment, or a reply when isReply is set. initView focuses
 * the field and opens the keyboard. initData enables the send view only for non-blank text and
 * sends through submitComment. submitComment calls storeReply or storeComment, hands the returned
 * entity to the listener with the stored position and replyFlag, then closes the dialog. onStart
 * stretches the window across the bottom, and onDismiss tells the listener the dialog is gone.
 */
package com.zalsanor.novel.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.aliyun.svideo.common.utils.NetUtils;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.BaseData;
import com.zalsanor.novel.bean.comment.CommentEntity;
import com.zalsanor.novel.bean.comment.VideoCommentEntity;
import com.lxj.xpopup.util.KeyboardUtils;
import com.meis.base.mei.base.BaseDialog;

import app.event.ToastUtils2;
import com.app.core.api.ApiService;
import com.app.core.api.ApiCallback;

public class BottomCommentDialog extends BaseDialog {

    public EditText inputEditText;
    public TextView sendView;
    /**
     * Not used by the dialog itself; it is passed back unchanged in onCommentSent so the caller
     * can find the list row.
     */
    public int position = 0;
    public String contentId = "";
    public String replyTo = "";
    public CommentListener commentListener;
    public boolean isReply;
    /**
     * Passed through unchanged to onCommentSent; the dialog does not read it.
     */
    public boolean replyFlag;
    public String videoId;

    public BottomCommentDialog(String contentId, String videoId, int position, String replyTo,
                               boolean isReply, boolean replyFlag, CommentListener listener) {
        super();
        this.position = position;
        this.contentId = contentId;
        this.commentListener = listener;
        this.replyTo = replyTo;
        this.isReply = isReply;
        this.replyFlag = replyFlag;
        this.videoId = videoId;
    }

    //设置数据
    public BottomCommentDialog setTarget(String contentId, int position) {
        this.position = position;
        this.contentId = contentId;
        return this;
    }

    public BottomCommentDialog setCommentListener(CommentListener listener) {
        this.commentListener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_comment;
    }

    @Override
    public void initView() {
        inputEditText = findViewById(R.id.et_hint);
        sendView = findViewById(R.id.tv_send);
        // Posted so focus and the keyboard are requested once the field is attached and laid out.
        inputEditText.post(() -> {
            inputEditText.requestFocus();
            KeyboardUtils.showSoftInput(inputEditText);
        });
        if (isReply) {
            // With replyTo "abc", the hint reads "回复 @abc："; when isReply is false, the layout's
            // own hint stays.
            inputEditText.setHint("回复 @" + replyTo + "：");
        }
        inputEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    @Override
    public void initData() {
        //输入框改变事件
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means text of only spaces keeps the send view disabled.
                sendView.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });

        sendView.setOnClickListener(view -> {
            // Offline, only a toast is shown; the send view stays enabled and nothing is sent.
            if (!NetUtils.isNetworkConnected(getContext())) {
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabled until a callback arrives, so a second tap cannot send the same text twice.
            sendView.setEnabled(false);
            submitComment();
        });
    }


    /**
     * 提交评论
     */
    private void submitComment() {
        String text = inputEditText.getText().toString().trim();
        if (isReply) {
            ApiService.getInstance().storeReply(contentId, videoId, text, new ApiCallback<BaseData<VideoCommentEntity>>() {

                // 视频评论回复接口
                @Override
                public void onSuccess(BaseData<VideoCommentEntity> data) {
                    // Any server response, 200 or not, ends with the button re-enabled, the
                    // keyboard hidden and the dialog dismissed; only onFail leaves it open for
                    // another try.
                    if (data.getCode() == 200) {
                        if (commentListener != null && data.getData() != null && data.getData().comment != null && data.getData().reply != null) {
                            // The reply is tagged with its parent comment's id before the caller
                            // gets it; this happens only when both comment and reply came back.
                            data.getData().reply.parentIdHelper = data.getData().comment.id;
                            commentListener.onCommentSent(position, true, replyFlag, data.getData().reply);
                        }
                        ToastUtils2.show(getContext(), "回复成功");
                    } else {
                        ToastUtils2.show(getContext(), data.getMessage());
                    }
                    sendView.setEnabled(true);
                    KeyboardUtils.hideSoftInput(inputEditText);
                    dismiss();
                }

                @Override
                public void onFail(int code, String msg) {
                    sendView.setEnabled(true);
                }
            });
        } else {
            ApiService.getInstance().storeComment(contentId, text, new ApiCallback<BaseData<VideoCommentEntity>>() {

                // 视频评论接口
                @Override
                public void onSuccess(BaseData<VideoCommentEntity> data) {
                    if (data.getCode() == 200) {
                        if (commentListener != null && data.getData() != null) {
                            // Unlike the reply path, comment is not checked for null, so the
                            // listener may receive null.
                            commentListener.onCommentSent(position, false, replyFlag, data.getData().comment);
                        }
                        ToastUtils2.show(getContext(), "评论成功");
                    } else {
                        ToastUtils2.show(getContext(), data.getMessage());
                    }
                    sendView.setEnabled(true);
                    KeyboardUtils.hideSoftInput(inputEditText);
                    dismiss();
                }

                @Override
                public void onFail(int code, String msg) {
                    // On failure the typed text stays in the field and only the send view is
                    // re-enabled, so the user can retry.
                    sendView.setEnabled(true);
                }
            });
        }
    }

    public interface CommentListener {
        void onCommentSent(int position, boolean isReply, boolean replyFlag, CommentEntity comment);

        void onDialogDismissed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        //禁止掉padding属性，使宽度填满父视图
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        // Asks for the keyboard to be shown whenever the window gets focus, alongside the explicit
        // showSoftInput in initView.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        window.setAttributes(params);
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (commentListener != null) {
            // The listener is told before the base class handles the dismiss.
            commentListener.onDialogDismissed();
        }
        super.onDismiss(dialog);
    }
}
