package com.app.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zalsanor.novel.ShuaApplication;
import com.zalsanor.novel.bean.LoginBean;
import com.zalsanor.novel.bean.Me;
import com.zalsanor.novel.bean.VerifyCode;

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

    private LoginBean logIn(String phone) {
        UserManager.getInstance().logout(ShuaApplication.getContext());
        AtomicReference<VerifyCode> sent = new AtomicReference<>();
        ApiService.getInstance().sendVerifyCode(phone, new ApiCallback<VerifyCode>() {
            @Override
            public void onSuccess(VerifyCode data) {
                sent.set(data);
            }
        });
        assertTrue(await(sent).isStatus());
        AtomicReference<LoginBean> login = new AtomicReference<>();
        ApiService.getInstance().smsLogin(phone, server.lastCode(phone), "", "", new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                login.set(data);
            }
        });
        LoginBean bean = await(login);
        LoginBean.DataBean data = bean.getData();
        UserManager.getInstance().saveLogin(ShuaApplication.getContext(), data.getToken_type(),
                data.getAccess_token(), "ZH", data.getLogin_user_id());
        return bean;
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
        logIn("13800000001");
        Me me = me();
        assertEquals(200, me.getCode());
        assertEquals("小鹿", me.getData().getName());
        assertEquals("1", me.getData().getLogin_user_id());
    }

    @Test
    public void sessionCodesReachTheCaller() {
        UserManager.getInstance().saveLogin(ShuaApplication.getContext(), "Bearer", "unknown", "ZH", "2");
        assertEquals(401, me().getCode());

        logIn("13800000002");
        String first = ShuaApplication.accessToken;
        logIn("13800000002");
        UserManager.getInstance().saveLogin(ShuaApplication.getContext(), "Bearer", first, "ZH", "2");
        assertEquals(406, me().getCode());

        logIn("13800000002");
        server.advanceClock(StandInServer.TOKEN_TTL_MILLIS + 1);
        try {
            assertEquals(402, me().getCode());
        } finally {
            server.advanceClock(-StandInServer.TOKEN_TTL_MILLIS - 1);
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
