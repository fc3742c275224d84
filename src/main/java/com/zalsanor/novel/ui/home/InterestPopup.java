/*
 * Centered popup offering four not-interested reasons. Any choice shows the same toast, calls the
 * optional callback once and dismisses the popup; which reason was picked is not passed on.
 */
package com.zalsanor.novel.ui.home;

import android.content.Context;

import com.zalsanor.novel.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.home.OnActionListener;
import app.event.ToastUtils2;

public class InterestPopup extends CenterPopupView {
    private OnActionListener callback;

    public InterestPopup(Context context, OnActionListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.interest_quality).setOnClickListener(v -> {
            onInterestSelected(v.getContext());
        });
        findViewById(R.id.interest_author).setOnClickListener(v -> {
            onInterestSelected(v.getContext());
        });
        findViewById(R.id.interest_similar).setOnClickListener(v -> {
            onInterestSelected(v.getContext());
        });
        findViewById(R.id.interest_discomfort).setOnClickListener(v -> {
            onInterestSelected(v.getContext());
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.interest_popup;
    }

    /**
     * The callback may be null. The toast and the dismiss happen either way, and the dismiss comes
     * after the callback.
     */
    private void onInterestSelected(Context context) {
        ToastUtils2.show(context, "已为你减少该类型的作品");
        if (callback != null) {
            callback.onAction();
        }
        dismiss();
    }
}
