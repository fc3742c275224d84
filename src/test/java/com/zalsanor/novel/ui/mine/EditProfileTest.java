/*
 * Tests the profile editor that the mine tab's avatar opens, against TestBackend with one account
 * logged in for every test. Each change goes through the editor's popups and dialogs, and me()
 * then fetches the profile from the server, so tests check both the field on screen and the stored
 * value. The avatar test feeds a generated image through the shadow content resolver and reads the
 * model of Glide's request back by reflection. tearDown clears the static ChannelPromoGate.review
 * flag so no test's setting reaches the next.
 */
package com.zalsanor.novel.ui.mine;

import static com.zalsanor.novel.ui.mine.LoginTest.next;
import static com.zalsanor.novel.ui.mine.SettingsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.core.api.ApiCallback;
import com.app.core.api.ApiService;
import com.zalsanor.novel.R;
import com.zalsanor.novel.bean.Me;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.advert.ChannelPromoGate;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.logIn("13800000002");
    }

    @After
    public void tearDown() {
        // A static field outlives the test, so it is reset after every one.
        ChannelPromoGate.review = false;
    }

    private static EditPersonalActivity openEditor() {
        MineFragment mine = MineTabTest.openMine();
        mine.getView().findViewById(R.id.imgAvatar).performClick();
        // Returns the EditPersonalActivity started by the avatar tap on the mine tab.
        return next(mine.getActivity(), EditPersonalActivity.class);
    }

    /**
     * Depth first, returning the first EditText in child order, or null if the tree has none.
     */
    private static EditText input(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int k = 0; root instanceof ViewGroup && k < ((ViewGroup) root).getChildCount(); k++) {
            EditText found = input(((ViewGroup) root).getChildAt(k));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the input popup the view opens and confirms it. */
    private static void enter(EditPersonalActivity edit, View field, String text) {
        field.performClick();
        // The popup is searched from the activity's content view, so it has to be attached there
        // for input and withText to find it.
        View content = edit.findViewById(android.R.id.content);
        input(content).setText(text);
        withText(content, "确定").performClick();
    }

    /**
     * Only onSuccess is handled; on failure me[0] stays null and the wait does not end on that
     * answer.
     */
    private static Me.DataBean me() {
        Me[] me = new Me[1];
        ApiService.getInstance().getMyProfile(new ApiCallback<Me>() {
            @Override
            public void onSuccess(Me data) {
                me[0] = data;
            }
        });
        TestBackend.idleUntil(() -> me[0] != null);
        return me[0].getData();
    }

    @Test
    public void eachProfileChangeShowsAndIsKept() {
        EditPersonalActivity edit = openEditor();
        assertEquals(me().getName(), edit.nameView.getText().toString());

        enter(edit, edit.nameView, "新名字新名字");
        TestBackend.idleUntil(() -> edit.nameView.getText().toString().equals("新名字新名字"));
        edit.sexView.performClick();
        withText(edit.findViewById(android.R.id.content), "男").performClick();
        TestBackend.idleUntil(() -> edit.sexView.getText().toString().equals("男"));
        enter(edit, edit.signView, "今天也要开心");
        TestBackend.idleUntil(() -> edit.signView.getText().toString().equals("今天也要开心"));

        edit.birthdayView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 0 is January and the field is expected to read 2000-01-02.
        picker.updateDate(2000, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> edit.birthdayView.getText().toString().equals("2000-01-02"));

        edit.addrView.performClick();
        // The address picker opens three list dialogs in turn, and the first item is picked at
        // each level.
        for (int level = 0; level < 3; level++) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        // A complete address has three parts joined by dashes.
        TestBackend.idleUntil(() -> edit.addrView.getText().toString().split("-").length == 3);
        // The editor sets RESULT_OK after saving so its caller knows to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        Me.DataBean me = me();
        assertEquals("新名字新名字", me.getName());
        assertEquals("男", me.getSex());
        assertEquals("今天也要开心", me.getSignature());
        assertEquals("2000-01-02", me.getBirthday());
        assertEquals(edit.addrView.getText().toString(), me.getCity());
    }

    @Test
    public void tooLongOrEmptyValuesAreRefused() {
        EditPersonalActivity edit = openEditor();
        Me.DataBean before = me();
        // Eleven characters against the limit of ten; the signature below has 31 against a limit
        // of 30.
        enter(edit, edit.nameView, "一二三四五六七八九十一");
        assertEquals("不能超过10个中英文字符", ShadowToast.getTextOfLatestToast());
        enter(edit, edit.signView, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("不能超过30个中英文字符", ShadowToast.getTextOfLatestToast());
        // An empty name and a cancelled sex choice must leave the stored profile unchanged.
        enter(edit, edit.nameView, "");
        edit.sexView.performClick();
        withText(edit.findViewById(android.R.id.content), "取消").performClick();
        // A condition that is already true still runs one pass of pending work before the profile
        // is read.
        TestBackend.idleUntil(() -> true);
        Me.DataBean me = me();
        assertEquals(before.getName(), me.getName());
        assertEquals(before.getSex(), me.getSex());
        assertEquals(before.getSignature(), me.getSignature());
        assertEquals(before.getName(), edit.nameView.getText().toString());
    }

    @Test
    public void aPickedAvatarIsSavedAndShownOnTheMineTab() throws Exception {
        MineFragment mine = MineTabTest.openMine();
        mine.getView().findViewById(R.id.imgAvatar).performClick();
        EditPersonalActivity edit = next(mine.getActivity(), EditPersonalActivity.class);
        edit.avatarView.performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 PNG is served from a content URI and delivered as if the picker had returned it.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri face = Uri.parse("content://com.android.providers.media.documents/document/face.png");
        shadowOf(edit.getContentResolver()).registerInputStream(face, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(face));
        TestBackend.idleUntil(() -> shadowOf(edit).getResultCode() == Activity.RESULT_OK);
        String url = me().getAvatar();
        // The stored URL keeps the file name at its end, after some prefix.
        assertTrue(url, url.endsWith("-face.png"));
        assertEquals(url, String.valueOf(glideModel(edit.avatarView)));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // Downloads the stored image and compares its length with the uploaded PNG.
        assertEquals(png.size(), c.getInputStream().readAllBytes().length);

        // Sends the editor's result to the mine activity so it refreshes its user data and avatar.
        shadowOf(mine.getActivity()).receiveResult(new Intent(mine.getActivity(), EditPersonalActivity.class),
                Activity.RESULT_OK, null);
        TestBackend.idleUntil(() -> url.equals(mine.userData.getAvatar()));
        assertEquals(url, String.valueOf(glideModel(mine.getView().findViewById(R.id.imgAvatar))));
    }

    /**
     * Reads the private model field of the request Glide keeps in the view's tag; null when there
     * is no request or no such field, which String.valueOf turns into "null".
     */
    private static Object glideModel(View view) {
        try {
            Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException | NullPointerException e) {
            return null;
        }
    }
}
