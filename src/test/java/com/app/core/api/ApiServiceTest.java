package com.app.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.LoginBean;
import com.zalsanor.novel.bean.Me;
import com.zalsanor.novel.bean.VerifyCode;
import com.zalsanor.novel.ui.mine.BlackListVM;
import com.zalsanor.novel.ui.mine.LoginActivity;
import com.zalsanor.novel.ui.repair.RepairActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.StandInServer;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    private static <T> T await(AtomicReference<T> box) {
        TestBackend.idleUntil(() -> box.get() != null);
        return box.get();
    }

    private Me me() {
        AtomicReference<Me> me = new AtomicReference<>();
        AtomicReference<Looper> thread = new AtomicReference<>();
        ApiService.getInstance().getMyProfile(new ApiCallback<Me>() {
            @Override
            public void onSuccess(Me data) {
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
        assertEquals(200, me.getCode());
        assertEquals("小鹿", me.getData().getName());
        assertEquals("1", me.getData().getLogin_user_id());
    }

    private static Intent nextStarted() {
        return shadowOf((Application) ShuaApplication.getContext()).getNextStartedActivity();
    }

    @Test
    public void sessionErrorsLogOutAndOpenLoginOrTheRepairNotice() {
        BlackListVM blackList = new BlackListVM();
        UserManager.getInstance().saveLogin(ShuaApplication.getContext(), "Bearer", "unknown", "ZH", "2");
        blackList.loadBlackList(1);
        TestBackend.idleUntil(() -> !UserManager.getInstance().isLoggedIn());
        assertNull(nextStarted());

        TestBackend.logIn("13800000002");
        String replaced = ShuaApplication.accessToken;
        TestBackend.logIn("13800000002");
        UserManager.getInstance().saveLogin(ShuaApplication.getContext(), "Bearer", replaced, "ZH", "2");
        blackList.loadBlackList(1);
        TestBackend.idleUntil(() -> !UserManager.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        TestBackend.logIn("13800000002");
        server.setRepair(true);
        try {
            blackList.loadBlackList(1);
            AtomicReference<Intent> opened = new AtomicReference<>();
            TestBackend.idleUntil(() -> { opened.set(nextStarted()); return opened.get() != null; });
            assertEquals(RepairActivity.class.getName(), opened.get().getComponent().getClassName());
            assertTrue(UserManager.getInstance().isLoggedIn());
        } finally {
            server.setRepair(false);
        }
    }

    @Test
    public void wrongCodeIsRefusedAndLogsNobodyIn() {
        AtomicReference<LoginBean> login = new AtomicReference<>();
        ApiService.getInstance().sendVerifyCode("13800000009", new ApiCallback<VerifyCode>());
        ApiService.getInstance().smsLogin("13800000009", "00000x", "", "", new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                login.set(data);
            }
        });
        LoginBean bean = await(login);
        assertFalse(bean.isStatus());
        assertEquals(null, bean.getData());
    }

    @Test
    public void unreachableServerReachesTheFailureHook() {
        String base = j.z.c.f.a.baseUrl;
        j.z.c.f.a.baseUrl = "http://127.0.0.1:1/";
        AtomicReference<String> failed = new AtomicReference<>();
        try {
            ApiService.getInstance().getMyProfile(new ApiCallback<Me>() {
                @Override
                public void onFailure(int code, String message) {
                    failed.set(code + " " + message);
                }
            });
            assertNotNull(await(failed));
        } finally {
            j.z.c.f.a.baseUrl = base;
        }
    }
}
