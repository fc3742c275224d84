/*
 * A bottom-sheet menu for a comment or reply with copy, delete, cancel and four report choices.
 * The four report views share onClick, which turns the tapped view into a report type and calls
 * tipOff with "reply" or "comment" as the target type. The delete row appears only when
 * showOperations is true and sends its result to a DeleteResultCallback. The copy, cancel and
 * report actions all close the sheet themselves.
 */
package com.zalsanor.novel.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.AddBlack;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meis.base.mei.base.BaseDialog;

import app.dialog.callback.DeleteResultCallback;
import app.event.ToastUtils2;
import com.app.core.api.ApiService;
import com.app.core.api.ApiCallback;

public class BottomOperateDialog extends BaseDialog implements View.OnClickListener {

    public TextView copyView;
    public View lineView;
    public TextView deleteView;
    public TextView cancelView;
    /**
     * Set from the constructor's isVideoComment; when true, initView shows the separator line and
     * the delete row.
     */
    public boolean showOperations;
    public String targetId;
    public int position;
    public String content;
    public OperateListener operateListener;
    public boolean isReply;
    public TextView adView;
    public TextView pronView;
    public TextView saoraoView;
    public TextView policView;

    public BottomOperateDialog(boolean isVideoComment, boolean isReply, String targetId, int position, String content, OperateListener operateListener) {
        super();
        showOperations = isVideoComment;
        this.targetId = targetId;
        this.position = position;
        this.content = content;
        this.operateListener = operateListener;
        this.isReply = isReply;
    }

    /**
     * Only the four report views use this listener. Their ids map to types 1 to 4, and any other
     * id would keep the default 1.
     */
    @Override
    public void onClick(View view) {
        int typeHelper = 1;
        switch (view.getId()) {
            case R.id.tv_ad:
                typeHelper = 1;
                break;
            case R.id.tv_pron:
                typeHelper = 2;
                break;
            case R.id.tv_saorao:
                typeHelper = 3;
                break;
            case R.id.tv_polic:
                typeHelper = 4;
                break;
        }

        String targetTypeHelper = isReply ? "reply" : "comment";

        // 举报
        ApiService.getInstance().tipOff("" + typeHelper, targetTypeHelper, targetId, new ApiCallback<AddBlack>() {
            @Override
            public void onSuccess(AddBlack data) {
                // A toast appears only for code 200, but the sheet closes after every response or
                // failure, so a failed report is not retried from here.
                if (data.getCode() == 200) {
                    ToastUtils2.show(getContext(), "举报成功");
                }
                dismiss();
            }

            @Override
            public void onFail(int code, String msg) {
                dismiss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces BaseDialog's dialog with a bottom sheet using the operate style.
        return new BottomSheetDialog(getContext(), R.style.BottomCommentOperateStyle);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_comment_operate;
    }

    @Override
    public void initView() {
        copyView = findViewById(R.id.tv_copy);
        lineView = findViewById(R.id.view_line);
        deleteView = findViewById(R.id.tv_delete);
        cancelView = findViewById(R.id.tv_cancel);

        adView = findViewById(R.id.tv_ad);
        adView.setOnClickListener(this);
        pronView = findViewById(R.id.tv_pron);
        pronView.setOnClickListener(this);
        saoraoView = findViewById(R.id.tv_saorao);
        saoraoView.setOnClickListener(this);
        policView = findViewById(R.id.tv_polic);
        policView.setOnClickListener(this);

        if (showOperations) {
            lineView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
        }

        copyView.setOnClickListener(view -> {
            // 复制
            copyToClipboard(getContext(), content);
            // The toast is shown right after setPrimaryClip, without checking the clipboard's
            // contents.
            ToastUtils2.show(getContext(), "复制成功");
            dismiss();
        });

        deleteView.setOnClickListener(view -> {
            // 删除视频评论
            ApiService.getInstance().deleteCommentOrReply(isReply, targetId, new DeleteResultCallback(this, view));
        });

        cancelView.setOnClickListener(view -> dismiss());
    }

    @Override
    public void initData() {
    }


    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null label; only the text matters to paste targets.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
    }

    public interface OperateListener {
        void onOperateSelected(View v, int position);
    }
}
