package com.zalsanor.novel.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;

import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import com.app.core.api.UserManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.Me;
import com.zalsanor.novel.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept so a test can read the last code the server issued for a number and type the real code
     * without knowing how it is made.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // Logging out here keeps a login left by an earlier test from leaking into the isLoggedIn
        // checks.
        UserManager.getInstance().logout(ShuaApplication.getContext());
    }

    /** The activity the given one started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // started consumes the intent from the queue, so a second call on the same activity looks
        // at the one after it.
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the same intent, so extras such as phoneNumber reach it; a
        // wrong target class fails at the assertion above instead.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the given one started by its class (system pages skipped). */
    static Intent started(Activity from) {
        // Robolectric returns null once the queue is empty, so a test expecting a screen that was
        // never started fails here with a NullPointerException, not an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents with no component, such as implicit system pages, are skipped until one names a
        // class.
        while (intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void phoneLoginFromTheMineTabSendsACodeAndLogsIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the Mine tab while signed out must lead to LoginActivity, which next asserts.
        main.findViewById(R.id.tab_mine).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(R.id.phone_login).performClick();
        LoginPhoneActivity phone = next(login, LoginPhoneActivity.class);
        phone.phoneInput.setText("13912345678");
        phone.agreementCheck.setChecked(true);
        phone.nextButton.performClick();
        VerifyActivity verify = next(phone, VerifyActivity.class);

        // Waiting for the countdown text means the code request has completed, so lastCode below
        // already holds the issued code.
        TestBackend.idleUntil(() -> verify.binding.resendButton.getText().toString().startsWith("重新获取("));
        assertFalse(verify.binding.resendButton.isClickable());
        String code = server.lastCode("13912345678");
        // The wrong code always differs from the real one: if the server issued 00000 the test
        // types 11111, otherwise 00000.
        verify.binding.codeInput.setText(code.equals("00000") ? "11111" : "00000");
        verify.binding.loginButton.performClick();
        TestBackend.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLoggedIn());

        // Only the first four characters of the code are typed, which must keep the login button
        // disabled.
        verify.binding.codeInput.setText(code.substring(0, 4));
        assertFalse(verify.binding.loginButton.isEnabled());
        verify.binding.codeInput.setText(code);
        verify.binding.loginButton.performClick();
        // The screen finishing marks the end of the login round trip; the token checks are only
        // meaningful after it.
        TestBackend.idleUntil(verify::isFinishing);
        assertTrue(UserManager.getInstance().isLoggedIn());
        // Both copies of the access token must agree after login.
        assertEquals(UserManager.getInstance().getAccessToken(), ShuaApplication.accessToken);
        // A one-element array lets the anonymous callback hand its result out, since it can only
        // capture effectively final locals.
        Me[] me = new Me[1];
        ApiService.getInstance().getMyProfile(new ApiCallback<Me>() {
            @Override
            public void onSuccess(Me data) {
                me[0] = data;
            }
        });
        TestBackend.idleUntil(() -> me[0] != null);
        assertEquals("13912345678", me[0].getData().getLogin_user_mobile());
        // The numeric profile id is turned into a string with "" + to compare with the id
        // UserManager keeps.
        assertEquals(UserManager.getInstance().getUserId(), "" + me[0].getData().getId());
    }

    @Test
    public void anInvalidNumberSendsNoCode() {
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        // Ten digits, one short, so the next button must stay disabled.
        phone.phoneInput.setText("1391234567");
        assertFalse(phone.nextButton.isEnabled());
        // VerifyActivity is built directly with an eleven-digit number the app rejects: it must
        // toast, request no code, yet still create its countdown timer.
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class,
                new Intent().putExtra("phoneNumber", "12345678901")).setup().get();
        assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("12345678901"));
        assertNotNull(verify.countDownTimer);
    }

    /** Installs a platform's app (its package) on the device. */
    public static void install(String packageName) {
        // Only the package name is set; registering it lets package lookups for that name succeed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void qqLoginOfANewAccountBindsAPhoneThenLogsStraightIn() {
        // Without this the QQ click would stop at the missing-client toast.
        install("com.tencent.mobileqq");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.agreementCheck.setChecked(true);
        login.binding.qqLogin.performClick();
        // The QQ login answer arrives asynchronously, so the test waits until some screen has been
        // started.
        TestBackend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        assertEquals("QQ用户", bind.binding.o.getText().toString());
        bind.binding.j.setText("13912340000");
        bind.binding.n.performClick();
        // The wait ends once the server holds a code for 13912340000, which is then typed back.
        TestBackend.idleUntil(() -> server.lastCode("13912340000") != null);
        bind.binding.b.setText(server.lastCode("13912340000"));
        bind.binding.i.performClick();
        // The first attempt must be refused with the agreement toast; the same click succeeds only
        // after a is checked.
        assertEquals("需先同意火爆用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        bind.binding.a.setChecked(true);
        bind.binding.i.performClick();
        TestBackend.idleUntil(bind::isFinishing);
        // After binding, MainActivity is started before the screen finishes.
        assertEquals(MainActivity.class.getName(), started(bind).getComponent().getClassName());
        // Kept to show the repeat login below returns the same account.
        String user = UserManager.getInstance().getUserId();
        assertTrue(UserManager.getInstance().isLoggedIn());

        UserManager.getInstance().logout(ShuaApplication.getContext());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.binding.agreementCheck.setChecked(true);
        again.binding.qqLogin.performClick();
        // The second QQ login of the same account finishes at once and starts no screen, so no
        // binding page appears.
        TestBackend.idleUntil(again::isFinishing);
        assertEquals(user, UserManager.getInstance().getUserId());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void wechatReplyLogsTheUserIn() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-reply-1";
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        // Serialising through SendAuth.Resp.toBundle keeps the keys the same as in a real reply.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.zalsanor.novel";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The wrapper reports the WeChat package as its own, so the message is sent as if from
        // that app.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The send starts an activity from the application context; its recorded intent becomes
        // WXEntryActivity's launch intent.
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
        TestBackend.idleUntil(entry::isFinishing);
        assertTrue(UserManager.getInstance().isLoggedIn());
        // The login type is recorded under login_type in the user preferences.
        assertEquals("wechat", ShuaApplication.getContext().getSharedPreferences("user", 0).getString("login_type", null));
    }

    @Test
    public void thirdPartyLoginsNeedTheAgreementAndReportMissingApps() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without the agreement, the QQ click only raises the agreement toast.
        login.binding.qqLogin.performClick();
        assertEquals("需先同意火爆用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        login.binding.agreementCheck.setChecked(true);
        login.binding.qqLogin.performClick();
        // No QQ or Weibo package is installed in this test, so each reports its missing client.
        assertEquals("您的设备未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        login.binding.weiboLogin.performClick();
        assertEquals("您的设备未安装微博客户端", ShadowToast.getTextOfLatestToast());
        login.binding.wechatLogin.performClick();
        // The WeChat check's toast is posted, so the main looper is idled before its text is read
        // from the toast view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("You have not installed the wechat client!", text.getText().toString());
        // None of the attempts may finish the screen or log the user in.
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void logoutActionReturnsToMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("action", "logout")).setup().get();
        // With the logout action extra, setup alone starts MainActivity and finishes the login
        // screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
