/*
 * Runs the SMS-code login screen. initData reads the phone number, openid and type from the intent
 * and, if the number is valid, requests a code at once. Each successful send starts a 60-second
 * timer that locks the resend button. The code field enables the login button only at exactly five
 * characters, and login posts phone, code, type and openid, saves the returned session and closes
 * the screen on success. The countDownTimer field is shared by initData, the send callback and
 * onDestroy, so it must exist before sendCode first runs.
 */
package com.zalsanor.novel.ui.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.lifecycle.ViewModelProviders;

import com.zalsanor.novel.R;
import com.zalsanor.novel.base.BaseViewModel;
import com.zalsanor.novel.base.BasicActivity;
import com.zalsanor.novel.bean.LoginBean;
import com.zalsanor.novel.bean.VerifyCode;
import com.zalsanor.novel.databinding.ActivityVerifyBinding;
import com.zalsanor.novel.ui.gift.H5Activity;

import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import api.request.AppConstants;
import com.app.core.api.UserManager;
import lib.core.app.dialog.LoadingDialogManager;
import app.novel.core.ui.mine.ErrorMessageUtils;
import app.event.PhoneUtils;
import app.event.ToastUtils2;
import lib.view.kit.common.util.KeyboardUtils;

public class VerifyActivity extends BasicActivity<ActivityVerifyBinding, BaseViewModel> {
    public String openid;
    public String type;
    public String phoneNumber;
    public VerifyActivity.CodeCountDownTimer countDownTimer;

    /**
     * Drives the resend button: on each tick it keeps the button unclickable and shows the whole
     * seconds left, and on finish it restores the plain label and makes the button clickable
     * again.
     */
    public class CodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            binding.resendButton.setText("重新获取");
            binding.resendButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            binding.resendButton.setClickable(false);
            // Integer division truncates, so 59,400 ms remaining shows as 59 seconds.
            binding.resendButton.setText("重新获取" + "(" + millisUntilFinished / 1000 + "秒" + ")");
        }


    }

    /**
     * Static accessor used by the send callback; it returns null once onDestroy has cleared the
     * field.
     */
    public static CodeCountDownTimer getCountDownTimer(VerifyActivity activity) {
        return activity.countDownTimer;
    }

    @Override
    public void initData() {
        super.initData();
        openid = getIntent().getStringExtra("openid");
        type = getIntent().getStringExtra("type");
        // Created before sendCode because the success callback starts this timer; it runs 60,000
        // ms in total with a tick every 1,000 ms.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // For an invalid number only a toast is shown: no code is requested and the timer never
        // starts.
        if (PhoneUtils.isPhoneNumber(phoneNumber)) {
            binding.hintView.setText(String.format(getResources().getString(R.string.send_code), phoneNumber));
            sendCode();
            KeyboardUtils.hideKeyboard(this);
        } else {
            ToastUtils2.show(this, "手机号有误");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing the timer stops later ticks from touching the destroyed views,
        // and the null lets a late send callback skip starting it.
        LoadingDialogManager.getInstance().dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void initViews() {
        binding.backButton.setOnClickListener(v -> finish());
        binding.agreementButton.setOnClickListener(v -> openUserAgreement());
        binding.privacyButton.setOnClickListener(v -> openPrivacyPolicy());
        // Resend makes the same request as the first send; the timer blocks it for 60 seconds
        // after each success.
        binding.resendButton.setOnClickListener(v -> sendCode());
        binding.loginButton.setOnClickListener(v -> login());
        watchCodeInput();
    }

    @Override
    public BaseViewModel createViewModel() {
        return ViewModelProviders.of(this).get(BaseViewModel.class);
    }

    @Override
    public int getVariableId() {
        return ActivityVerifyBinding.VARIABLE_VIEW_MODEL;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify;
    }

    /**
     * Shows the shared loading dialog for the request and dismisses it in both callbacks. A reply
     * with no bean or no data counts as a failure. Otherwise the new-user flag, the token type,
     * the token, the data and the user id are saved with the fixed tag "ZH", and then the screen
     * finishes.
     */
    private void loginWithCode(String code) {
        LoadingDialogManager.getInstance().show(this);
        ApiService.getInstance().smsLogin(phoneNumber, code, type, openid, new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                LoadingDialogManager.getInstance().dismiss();
                if (loginBean == null || loginBean.getData() == null) {
                    ToastUtils2.show(VerifyActivity.this, loginBean == null ? "登录失败,请重试" : "" + loginBean.getMessage());
                } else {
                    UserManager.getInstance().setNewUser(loginBean.getData().isIs_new_user());
                    UserManager.getInstance().saveLoginInfo(VerifyActivity.this, loginBean.getData().getToken_type(), loginBean.getData().getAccess_token(),
                            loginBean.getData(), "ZH", loginBean.getData().getLogin_user_id());
                    VerifyActivity.this.finish();
                }
            }

            @Override
            public void onFail(int errCode, String message) {
                LoadingDialogManager.getInstance().dismiss();
                ToastUtils2.show(VerifyActivity.this, "登录失败,请重试");
            }
        });
    }

    private void login() {
        String code = binding.codeInput.getText().toString();
        // Only an empty field is rejected here; the length rule is in watchCodeInput, which keeps
        // this button disabled unless five characters are entered.
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.show(this, "请填写正确的验证码");
            return;
        }
        loginWithCode(code);
    }

    /**
     * The timer starts only when the reply reports success. An unsuccessful reply shows its
     * message if it has one, and a transport failure is only logged, so resend stays available.
     */
    private void sendCode() {
        ApiService.getInstance().sendVerifyCode(phoneNumber, new ApiCallback<VerifyCode>() {
            @Override
            public void onSuccess(VerifyCode verifyCode) {
                if (verifyCode == null) {
                    return;
                }

                if (verifyCode.isSuccess()) {
                    // The null check covers a reply that arrives after onDestroy has cleared the
                    // timer.
                    if (getCountDownTimer(VerifyActivity.this) != null) {
                        getCountDownTimer(VerifyActivity.this).start();
                    }
                } else {
                    if (verifyCode.getMessage() != null) {
                        ToastUtils2.show(VerifyActivity.this, verifyCode.getMessage());
                    }
                }
            }

            @Override
            public void onFail(int errCode, String message) {
                ErrorMessageUtils.log(errCode + "errCode" + message);
            }
        });
    }

    /**
     * H5Activity takes the page URL under the extra key "money" and the page title under "title";
     * openUserAgreement does the same with the agreement URL.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(VerifyActivity.this, H5Activity.class);
        intent.putExtra("money", AppConstants.PRIVACY_POLICY_URL);
        intent.putExtra("title", "火爆隐私政策");
        startActivity(intent);
    }

    private void openUserAgreement() {
        Intent intent = new Intent(VerifyActivity.this, H5Activity.class);
        intent.putExtra("money", AppConstants.USER_AGREEMENT_URL);
        intent.putExtra("title", "火爆用户协议");
        startActivity(intent);
    }

    private void watchCodeInput() {
        binding.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly five characters enable login and hide the keyboard; typing a sixth
                // character, for example, disables login again.
                if (TextUtils.isEmpty(s) || s.length() != 5) {
                    binding.loginButton.setEnabled(false);
                } else {
                    binding.loginButton.setEnabled(true);
                    KeyboardUtils.hideKeyboard(VerifyActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
