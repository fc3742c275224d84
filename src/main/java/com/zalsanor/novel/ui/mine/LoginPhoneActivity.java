package com.zalsanor.novel.ui.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseActivity1;
import com.zalsanor.novel.ui.gift.H5Activity;

import api.request.AppConstants;
import com.app.core.api.UserManager;
import app.event.PhoneUtils;
import app.event.ToastUtils2;
import lib.view.kit.common.util.KeyboardUtils;

/**
 * Phone login, first step: the user types a mobile number and, with the agreement accepted,
 * goes on to VerifyActivity, which sends the SMS code to that number and logs in with it. Once
 * the login is done this screen closes too.
 */
public class LoginPhoneActivity extends BaseActivity1 {
    public EditText phoneInput;
    public TextView nextButton;
    public CheckBox agreementCheck;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    public void initView() {
        phoneInput = findViewById(R.id.et_phone);
        nextButton = findViewById(R.id.tv_next);
        agreementCheck = findViewById(R.id.cb_agreement);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_user_agreement).setOnClickListener(v ->
                openPage(AppConstants.USER_AGREEMENT_URL, "火爆用户协议"));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v ->
                openPage(AppConstants.PRIVACY_POLICY_URL, "火爆隐私政策"));

        nextButton.setEnabled(false);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(PhoneUtils.isPhoneNumber(s.toString()));
            }
        });
        nextButton.setOnClickListener(this::onNext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // VerifyActivity finishes itself after a login; this step has nothing left to do then.
        if (UserManager.getInstance().isLoggedIn()) {
            finish();
        }
    }

    private void onNext(View view) {
        String phone = phoneInput.getText().toString().trim();
        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils2.show(this, "请输入正确的手机号");
            return;
        }
        if (agreementCheck != null && !agreementCheck.isChecked()) {
            ToastUtils2.show(this, "需先同意火爆用户协议和隐私政策");
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        Intent intent = new Intent(this, VerifyActivity.class);
        intent.putExtra("phoneNumber", phone);
        intent.putExtra("type", "");
        intent.putExtra("openid", "");
        startActivity(intent);
    }

    private void openPage(String url, String title) {
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("money", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
