/*
 * Centered confirmation popup that sends userId to ApiService.addBlack when confirm is tapped and
 * closes after a code-200 reply, while cancel closes it without any request.
 */
package com.zalsanor.novel.ui.home;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.AddBlack;
import com.lxj.xpopup.core.CenterPopupView;

import com.app.core.api.ApiService;
import app.novel.core.ui.mine.ErrorMessageUtils;
import app.event.ToastUtils2;
import com.app.core.api.ApiCallback;

/**
 * Centered popup that asks for confirmation before sending userId to addBlack.
 */
public class BlackPopup extends CenterPopupView {
    /**
     * Kept from the constructor so the success toast can be shown from inside the API callback.
     */
    public Context appContext;
    public String userId;

    public BlackPopup(@NonNull Context context, String userId) {
        super(context);
        appContext = context;
        this.userId = userId;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.black_popup;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tvConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply with any code other than 200 leaves the popup open with no toast, and a
                // failed request is only logged, so the user stays on the popup and can tap
                // confirm again or cancel.
                ApiService.getInstance().addBlack(userId, new ApiCallback<AddBlack>() {
                    @Override
                    public void onSuccess(AddBlack model) {
                        if (model.getCode() == 200) {
                            ToastUtils2.show(appContext, "拉黑成功");
                            dismiss();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errorMsg) {
                        ErrorMessageUtils.log("onFail===" + errorMsg);
                    }
                });
            }
        });
    }
}
