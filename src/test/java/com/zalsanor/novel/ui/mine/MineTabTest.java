package com.zalsanor.novel.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalsanor.novel.MainActivity;
import com.zalsanor.novel.R;
import com.zalsanor.novel.ui.gift.H5Activity;
import com.zalsanor.novel.ui.mine.notice.MessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.request.AppConstants;
import app.advert.ChannelPromoGate;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000001");
    }

    @After
    public void tearDown() {
        ChannelPromoGate.review = false;
    }

    /** The Mine tab of MainActivity in promo mode, with the user's answer (me) bound. */
    static MineFragment openMine() {
        ChannelPromoGate.review = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = main.mineFragment;
        TestBackend.idleUntil(() -> mine.userData != null && mine.userData.getId() != 0);
        return mine;
    }

    private static String opened(MineFragment mine, int id) {
        mine.getView().findViewById(id).performClick();
        Intent intent = LoginTest.started(mine.getActivity());
        return H5Activity.class.getName().equals(intent.getComponent().getClassName())
                ? intent.getStringExtra("money") : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachEntry() {
        MineFragment mine = openMine();
        assertEquals(mine.userData.getName(), ((TextView) mine.getView().findViewById(R.id.tvName)).getText().toString());
        assertEquals("编辑资料", ((TextView) mine.getView().findViewById(R.id.tvLogin)).getText().toString());
        assertEquals(String.valueOf(mine.userData.getFans_count()),
                ((TextView) mine.getView().findViewById(R.id.tvIsFocus)).getText().toString());
        ViewPager pages = mine.getView().findViewById(R.id.vp);
        assertEquals("喜欢", pages.getAdapter().getPageTitle(0));
        assertEquals("作品", pages.getAdapter().getPageTitle(1));

        assertEquals("EditPersonalActivity", opened(mine, R.id.imgAvatar));
        assertEquals("EditPersonalActivity", opened(mine, R.id.tvLogin));
        assertEquals("SettingActivity", opened(mine, R.id.imgSetting));
        assertEquals("FansActivity", opened(mine, R.id.llFans));
        assertEquals("FocusActivity", opened(mine, R.id.llFocus));
        assertEquals("MyLoveActivity", opened(mine, R.id.rll_lick_container));
        assertEquals("MyWorksActivity", opened(mine, R.id.rll_video_container));
        assertEquals(MessageActivity.class.getSimpleName(), opened(mine, R.id.imgNotice));
        assertEquals(AppConstants.H5_BASE_URL + "feedback", opened(mine, R.id.flKeFu));
        assertEquals(AppConstants.H5_BASE_URL + "helpEarn?token=" + com.zalsanor.novel.ShuaApplication.token,
                opened(mine, R.id.imgInvitationFriend));
    }
}
