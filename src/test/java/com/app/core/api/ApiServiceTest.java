/*
 * Tests ApiService against a local server restarted before each test: profile decoding and
 * main-thread delivery, feed handling of a replaced session, an expired session and maintenance, a
 * refused login code, and an unreachable host. Answers arrive asynchronously, so each callback
 * stores into an AtomicReference and await drives the looper until it is set.
 */
package com.app.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.LoginBean;
import com.zalsanor.novel.bean.Me;
import com.zalsanor.novel.bean.VerifyCode;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.zalsanor.novel.ui.repair.RepairActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.StandInServer;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // Restarting resets the seed, so sessions and clock moves from one test do not reach the
        // next.
        server = TestBackend.start();
    }

    private static <T> T await(AtomicReference<T> box) {
        // Waits for non-null, so a callback that delivers null fails after the 10 s limit.
        TestBackend.idleUntil(() -> box.get() != null);
        return box.get();
    }

    private Me me() {
        AtomicReference<Me> me = new AtomicReference<>();
        AtomicReference<Looper> thread = new AtomicReference<>();
        ApiService.getInstance().getMyProfile(new ApiCallback<Me>() {
            @Override
            public void onSuccess(Me data) {
                // The looper is recorded inside the callback and compared with the main looper
                // after the wait.
                thread.set(Looper.myLooper());
                me.set(data);
            }
        });
        Me answer = await(me);
        assertSame(Looper.getMainLooper(), thread.get());
        return answer;
    }

    @Test
    public void answerLandsDecodedOnTheMainThreadWithTheSavedSession() {
        TestBackend.logIn("13800000001");
        Me me = me();
        // Expected values come from the server's seed for this user.
        assertEquals(200, me.getCode());
        assertEquals("小鹿", me.getData().getName());
        assertEquals("1", me.getData().getLogin_user_id());
    }

    private static Intent nextStarted() {
        return shadowOf((Application) ShuaApplication.getContext()).getNextStartedActivity();
    }

    /** Starts MainActivity as the app starts and waits until the home feed's first load opens the screen. */
    private static void feedLoadOpens(Class<?> screen) {
        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.idleUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so each poll moves past
            // earlier starts.
            Intent next = nextStarted(); // the start's permission requests come first
            return next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void feedLoadSendsAReplacedOrExpiredSessionToLoginAndMaintenanceToTheRepairNotice() {
        TestBackend.logIn("13800000002");
        // The first login's token, kept before a second login on the same number replaces it on
        // the server.
        String replaced = ShuaApplication.accessToken;
        TestBackend.logIn("13800000002");
        // Saving the old token back makes the feed request carry a session the server has already
        // replaced.
        UserManager.getInstance().saveLogin(ShuaApplication.getContext(), "Bearer", replaced, "ZH", "2");
        feedLoadOpens(LoginActivity.class);
        assertEquals("账号已在其他设备登录", ShadowToast.getTextOfLatestToast());

        TestBackend.logIn("13800000002");
        // One millisecond past the lifetime, so the saved token has just expired.
        server.advanceClock(StandInServer.TOKEN_TTL_MILLIS + 1);
        feedLoadOpens(LoginActivity.class);
        assertEquals("登录已过期", ShadowToast.getTextOfLatestToast());

        TestBackend.logIn("13800000002");
        server.setRepair(true);
        try {
            feedLoadOpens(RepairActivity.class);
        } finally {
            // Turned off in finally so a failed wait still leaves the server normal.
            server.setRepair(false);
        }
    }

    @Test
    public void wrongCodeIsRefusedAndLogsNobodyIn() {
        AtomicReference<LoginBean> login = new AtomicReference<>();
        // Only the side effect is wanted here: the server issues a code for the number.
        ApiService.getInstance().sendVerifyCode("13800000009", new ApiCallback<VerifyCode>());
        // A code the test never read from the server.
        ApiService.getInstance().smsLogin("13800000009", "00000x", "", "", new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                login.set(data);
            }
        });
        LoginBean bean = await(login);
        // A refused code still arrives through onSuccess, with status false and no data.
        assertFalse(bean.isStatus());
        assertEquals(null, bean.getData());
    }

    @Test
    public void unreachableServerReachesTheFailureHook() {
        String base = com.vise.xsnow.http.ViseHttp.baseUrl;
        // Port 1 on loopback, where no connection is expected to be accepted.
        com.vise.xsnow.http.ViseHttp.baseUrl = "http://127.0.0.1:1/";
        AtomicReference<String> failed = new AtomicReference<>();
        try {
            ApiService.getInstance().getMyProfile(new ApiCallback<Me>() {
                @Override
                public void onFail(int code, String message) {
                    failed.set(code + " " + message);
                }
            });
            assertNotNull(await(failed));
        } finally {
            // Restored in finally so the unreachable address cannot leak into later tests.
            com.vise.xsnow.http.ViseHttp.baseUrl = base;
        }
    }
}
