/*
 * Binds a phone number to a third-party login. The intent supplies the login type, open id, name
 * and icon, and the user types a phone number into j and a code into b. A successful code request
 * starts a 60-second countdown on n. Two text watchers enable n once j passes
 * PhoneUtils.isPhoneNumber, and enable i once b holds exactly five characters. Clicking i logs in
 * only when a is checked, and a successful SMS login saves the token through UserManager and
 * closes the screen. The timer is created in initData and cancelled in onDestroy.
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
import com.zalsanor.novel.databinding.ActivityBindPhoneBinding;
import com.zalsanor.novel.ui.gift.H5Activity;

import api.request.AppConstants;
import com.app.core.api.ApiService;
import com.app.core.api.UserManager;
import lib.core.app.dialog.LoadingDialogManager;
import app.novel.core.ui.mine.ErrorMessageUtils;
import app.event.PhoneUtils;
import app.event.ToastUtils2;
import app.event.ImageLoader2;
import lib.system.ui.bar.status.StatusBarUtils;
import lib.view.kit.common.util.KeyboardUtils;
import com.app.core.api.ApiCallback;

public class BindPhoneActivity extends BasicActivity<ActivityBindPhoneBinding, BaseViewModel> {
    /**
     * Copied from the "type" extra in initData and sent to smsLogin together with openId.
     */
    public String loginType;
    public String openId;
    public String userName;
    /**
     * Created in initData and started only after a successful send. onDestroy sets it to null, and
     * sendCode checks for null, so a reply that arrives late does not restart it.
     */
    public VerifyCodeTimer countDownTimer;
    public String iconUrl;
    /**
     * Holds the phone text only while it passes PhoneUtils.isPhoneNumber; the phone watcher resets
     * it to an empty string otherwise.
     */
    public String phoneNumber;

    @Override
    public int getVariableId() {
        return ActivityBindPhoneBinding.VARIABLE_VIEW_MODEL;
    }

    @Override
    public BaseViewModel createViewModel() {
        return ViewModelProviders.of(this).get(BaseViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initData() {
        super.initData();
        userName = getIntent().getStringExtra("name");
        binding.o.setText(userName);
        openId = getIntent().getStringExtra("openid");
        loginType = getIntent().getStringExtra("type");
        // 60 * 1000 ms with a 1000 ms interval gives about one tick per second for a minute.
        countDownTimer = new VerifyCodeTimer(60 * 1000, 1000);
        String type = getIntent().getStringExtra("type");
        String loginName;
        // Only "wechat" and "qq" are matched. Any other value, including a missing extra, falls to
        // the third name, since equals on a literal accepts null.
        if ("wechat".equals(type)) {
            loginName = "微信";
        } else if ("qq".equals(type)) {
            loginName = "qq";
        } else {
            loginName = "微博";
        }
        // The chosen name fills the format slot in bind_phone_tips.
        binding.p.setText(String.format(getResources().getString(R.string.bind_phone_tips), loginName));
        iconUrl = getIntent().getStringExtra("iconUrl");
        ImageLoader2.load(this, iconUrl, binding.d);
    }

    @Override
    public void onDestroy() {

        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to binding after the activity is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {
        StatusBarUtils.setStatusBarMode(this, true, false);
        binding.e.setOnClickListener(v -> finish());
        binding.r.setOnClickListener(v -> openUserAgreement());
        binding.q.setOnClickListener(v -> openPrivacyPolicy());
        binding.n.setOnClickListener(v -> sendCode());
        // When a is not checked, a toast is shown and no login request is made.
        binding.i.setOnClickListener(v -> {
            if (binding.a.isChecked()) {
                login();
            } else {
                ToastUtils2.show(this, "需先同意火爆用户协议和隐私政策");
            }
        });
        setupPhoneWatcher();
        setupCodeWatcher();
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Sends whatever j holds at click time. The phone watcher enables n only while that text
        // is a valid number.
        ApiService.getInstance().sendVerifyCode(binding.j.getText().toString(), new ApiCallback<VerifyCode>() {
            @Override
            public void onSuccess(VerifyCode verifyCode) {
                // A null body is dropped silently. A failed body shows its message only when it
                // has one, and transport failures are only logged, so in each of these cases the
                // countdown does not start.
                if (verifyCode == null) {
                    return;
                }
                if (verifyCode.isSuccess()) {
                    if (null != countDownTimer) {
                        countDownTimer.start();
                    }
                } else {
                    if (verifyCode.getMessage() != null) {
                        ToastUtils2.show(BindPhoneActivity.this, verifyCode.getMessage());
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ErrorMessageUtils.log(code + "errCode" + msg);
            }
        });
    }

    /**
     * Inner class so its callbacks can reach binding. It disables n while counting and re-enables
     * n with a send label when time runs out.
     */
    public class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            binding.n.setText("发送验证码");
            binding.n.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            binding.n.setEnabled(false);
            // millisUntilFinished / 1000 is integer division, so 12500 ms left shows as 12.
            binding.n.setText("重新获取" + "(" + millisUntilFinished / 1000 + ")");
        }
    }

    private void openVerifyActivity() {
        // Starts VerifyActivity with the phone, name and icon only when phoneNumber is a valid
        // number; otherwise nothing happens.
        if (PhoneUtils.isPhoneNumber(phoneNumber)) {
            Intent i = new Intent(this, VerifyActivity.class);
            i.putExtra("phoneNumber", phoneNumber);
            i.putExtra("name", userName);
            i.putExtra("iconUrl", iconUrl);
            startActivity(i);
        }
    }

    private void openUserAgreement() {
        Intent i = new Intent(this, H5Activity.class);
        // H5Activity receives the page address under the "money" key and the title under "title";
        // openPrivacyPolicy uses the same keys.
        i.putExtra("money", AppConstants.USER_AGREEMENT_URL);
        i.putExtra("title", "火爆用户协议");
        startActivity(i);
    }

    private void openPrivacyPolicy() {
        Intent i = new Intent(this, H5Activity.class);
        i.putExtra("money", AppConstants.PRIVACY_POLICY_URL);
        i.putExtra("title", "火爆隐私政策");
        startActivity(i);
    }

    private void setupPhoneWatcher() {
        binding.j.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before,
                                          int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A valid number enables n and stores the number. i is also enabled here when b
                // already holds five characters, so the two fields can be filled in either order.
                // The keyboard is hidden once the number is valid.
                if (!TextUtils.isEmpty(s) && PhoneUtils.isPhoneNumber(s.toString())) {
                    binding.n.setEnabled(true);
                    phoneNumber = s.toString();
                    String codeStr = binding.b.getText().toString();
                    if (!TextUtils.isEmpty(codeStr) && codeStr.length() == 5) {
                        binding.i.setEnabled(true);
                    }
                    KeyboardUtils.hideKeyboard(BindPhoneActivity.this);
                } else {
                    // Any edit that leaves the text invalid disables n and clears phoneNumber.
                    binding.n.setEnabled(false);
                    phoneNumber = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupCodeWatcher() {
        binding.b.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before,
                                          int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Exactly five characters enable i and hide the keyboard; any other length, such
                // as four or six, disables i.
                if (!TextUtils.isEmpty(s) && s.length() == 5) {
                    binding.i.setEnabled(true);
                    if (!TextUtils.isEmpty(phoneNumber) && PhoneUtils.isPhoneNumber(phoneNumber)) {
                        binding.i.setEnabled(true);
                    }
                    KeyboardUtils.hideKeyboard(BindPhoneActivity.this);
                } else {
                    binding.i.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void login() {
        // Reads the current text of j and b again, not phoneNumber. An empty field shows a toast
        // and returns before any request.
        String phone = binding.j.getText().toString();
        String code = binding.b.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.show(this, "请填写正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils2.show(this, "请填写正确的验证码");
            return;
        }
        requestLogin(phone, code);
    }

    private void requestLogin(String phone, String code) {


        // The loading dialog is shown before the request, and each callback dismisses it first, so
        // both reply paths close it.
        LoadingDialogManager.getInstance().show(BindPhoneActivity.this);
        ApiService.getInstance().smsLogin(phone, code, loginType, openId, new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                LoadingDialogManager.getInstance().dismiss();

                // Success needs a non-null body with non-null data. The new-user flag is set
                // before the login info is saved, and then the activity finishes.
                if (loginBean != null && loginBean.getData() != null) {

                    UserManager.getInstance().setNewUser(loginBean.getData().isIs_new_user());
                    UserManager.getInstance().saveLoginInfo(BindPhoneActivity.this, loginBean.getData().getToken_type(), loginBean.getData().getAccess_token(), loginBean.getData(), "ZH", loginBean.getData().getLogin_user_id());
                    finish();
                } else {
                    // A non-null body without data shows its message, and a null message prints as
                    // "null" through the string concatenation. A null body shows the fixed retry
                    // text.
                    ToastUtils2.show(BindPhoneActivity.this, loginBean == null ? "登录失败,请重试" : "" + loginBean.getMessage());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LoadingDialogManager.getInstance().dismiss();
                // A failed request shows the same retry text and leaves the screen open, so the
                // user can try again.
                ToastUtils2.show(BindPhoneActivity.this, "登录失败,请重试");
            }
        });

    }
}
