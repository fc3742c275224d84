// Stand-in for the XPopup library (not served): the confirm and input-confirm popups, built in code.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

/** Title, message, an optional text field, and cancel and confirm buttons on a white card. */
class ConfirmPopup extends CenterPopupView {

    private static final int ACCENT = 0xFF2196F3;

    private final CharSequence title;
    private final CharSequence content;
    private final CharSequence cancelText;
    private final CharSequence confirmText;
    private final boolean hideCancel;
    /** Non-null for the input form. */
    private final CharSequence inputContent;
    private final CharSequence hint;

    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;
    OnInputConfirmListener inputListener;

    TextView titleView;
    TextView contentView;
    EditText inputView;
    TextView cancelButton;
    TextView confirmButton;

    ConfirmPopup(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                 CharSequence confirmText, boolean hideCancel, CharSequence inputContent, CharSequence hint) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.hideCancel = hideCancel;
        this.inputContent = inputContent;
        this.hint = hint;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context ctx = getContext();
        int pad = dp(20);

        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        card.setBackground(bg);

        titleView = text(ctx, title, 18, 0xFF222222);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        card.addView(titleView, matchWrap(0));

        contentView = text(ctx, content, 15, 0xFF555555);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        card.addView(contentView, matchWrap(dp(10)));

        if (inputContent != null) {
            inputView = new EditText(ctx);
            inputView.setSingleLine(true);
            inputView.setText(inputContent);
            inputView.setSelection(inputView.getText().length());
            inputView.setHint(hint);
            card.addView(inputView, matchWrap(dp(10)));
        }

        LinearLayout buttons = new LinearLayout(ctx);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        cancelButton = button(ctx, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, 0xFF666666);
        cancelButton.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        });
        confirmButton = button(ctx, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, ACCENT);
        confirmButton.setOnClickListener(v -> {
            if (inputView != null) {
                if (inputListener != null) {
                    inputListener.onConfirm(inputView.getText().toString());
                }
            } else if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        });
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        card.addView(buttons, matchWrap(dp(12)));

        centerPopupContainer.addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView text(Context ctx, CharSequence value, int sp, int color) {
        TextView view = new TextView(ctx);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private TextView button(Context ctx, CharSequence label, int color) {
        TextView view = text(ctx, label, 16, color);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        view.setClickable(true);
        return view;
    }

    private LinearLayout.LayoutParams matchWrap(int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        return lp;
    }

    private int dp(float value) {
        return XPopupUtils.dp2px(getContext(), value);
    }
}
