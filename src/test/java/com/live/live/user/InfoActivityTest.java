/*
 * Covers the profile screen and the screens it opens. open() launches InfoActivity and waits until
 * the nickname view is filled, so the profile has loaded before any row is tapped. The first test
 * edits nickname, sex, region and avatar through popups, a picker dialog and a picked file. The
 * others change the bound phone through BindPhoneActivity and save lecturer content through
 * ContentActivity. Results are checked on screen and again through UserUi.info(), so a value shown
 * only locally would not pass.
 */
package com.live.live.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.user.bing_phone.BindPhoneActivity;
import com.live.live.user.info.base.InfoActivity;
import com.live.live.user.info.content.ContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    private InfoActivity open() {
        InfoActivity activity = Robolectric.setupActivity(InfoActivity.class);
        // Without this wait, a tap could land before the profile has loaded and act on empty
        // views.
        Waits.until(() -> !UserUi.text(activity, R.id.tv_nickname).isEmpty());
        return activity;
    }

    @Test
    public void editsNicknameSexRegionAndUploadsTheAvatar() throws Exception {
        String phone = Waits.newUser();
        InfoActivity activity = open();
        activity.findViewById(R.id.nickname_ll).performClick();
        ((EditText) UserUi.popup().findViewById(R.id.value_et)).setText("新昵称" + phone);
        UserUi.popup().findViewById(R.id.sure_tv).performClick();
        Waits.until(() -> UserUi.text(activity, R.id.tv_nickname).equals("新昵称" + phone));

        activity.findViewById(R.id.sex_ll).performClick();
        ((ViewGroup) UserUi.popup().findViewById(R.id.item_ll)).getChildAt(1).performClick();
        Waits.until(() -> UserUi.text(activity, R.id.tv_sex).equals("女"));

        activity.findViewById(R.id.region_ll).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView provinces = UserUi.find(picker, ListView.class, 0);
        // This selects position 1 in the first list of the picker, and the TextView at index 1
        // then confirms the choice, which must yield the full province-city-district string below.
        provinces.performItemClick(null, 1, 1);
        UserUi.find(picker, TextView.class, 1).performClick();
        Waits.until(() -> UserUi.text(activity, R.id.tv_region).equals("广东省广州市天河区"));

        File picture = UserUi.picture("avatar" + phone);
        activity.findViewById(R.id.avatar_ll).performClick();
        ((ViewGroup) UserUi.popup().findViewById(R.id.item_ll)).getChildAt(0).performClick();
        UserUi.pick(activity, picture);
        UserUi.toast("修改成功");
        // The success toast can come before the stored profile shows the avatar, so the test waits
        // until the server reports a non-empty avatar URL.
        Waits.until(() -> !UserUi.info().getAvatar().isEmpty());

        UserInfoEntiy user = UserUi.info();
        assertEquals("新昵称" + phone, user.getNiName());
        assertEquals("2", user.getSex());
        assertEquals("广东省广州市天河区", user.getRegion());
        // The stored avatar is downloaded from its URL and must match the picked file byte for
        // byte; try-with-resources closes the stream.
        try (InputStream stored = new URL(user.getAvatar()).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), stored.readAllBytes());
        }
    }

    @Test
    public void changesTheBoundPhoneWithACodeSentToTheNewOne() {
        Waits.newUser();
        InfoActivity info = open();
        info.findViewById(R.id.phone_ll).performClick();
        // The intent the phone row started is reused, so BindPhoneActivity receives exactly the
        // extras InfoActivity put in it.
        Intent intent = shadowOf(info).getNextStartedActivity();
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.view_phone)).setText("13800000000");
        activity.findViewById(R.id.getcode_btn).performClick();
        UserUi.toast("该手机号已注册");

        String phone = Waits.newPhone();
        ((EditText) activity.findViewById(R.id.view_phone)).setText(phone);
        activity.findViewById(R.id.getcode_btn).performClick();
        UserUi.toast("获取验证码成功");
        ((EditText) activity.findViewById(R.id.code_et)).setText(Waits.sms().get(phone));
        activity.findViewById(R.id.sure_tv).performClick();
        Waits.until(activity::isFinishing);
        // RESULT_OK tells InfoActivity that the bound phone changed; the new phone must then log
        // in.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Waits.login(phone);
    }

    @Test
    public void aLecturerSavesTheTeachingContent() {
        Waits.login("13800000003");
        InfoActivity info = open();
        info.findViewById(R.id.content_ll).performClick();
        // The content row starts its screen for a result, so the intent is taken from
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        String content = "财务报表分析" + Waits.newPhone();
        ((EditText) activity.findViewById(R.id.sign_et)).setText(content);
        // The counter shows the typed length followed by "/50".
        assertEquals(content.length() + "/50", UserUi.text(activity, R.id.length_tv));
        activity.findViewById(R.id.save_tv).performClick();
        Waits.until(activity::isFinishing);
        // The saved text is returned to the caller under "sign" and must also be stored on the
        // server.
        assertEquals(content, shadowOf(activity).getResultIntent().getStringExtra("sign"));
        assertEquals(content, UserUi.info().getContent());
    }

    @Test
    public void onlyALecturerHasTeachingContent() {
        Waits.newUser();
        InfoActivity info = open();
        assertEquals(View.GONE, info.findViewById(R.id.content_ll).getVisibility());
        // ContentActivity is launched directly although the row is hidden, so the save request
        // itself must produce the refusal and leave the screen open.
        ContentActivity activity = Robolectric.setupActivity(ContentActivity.class);
        ((EditText) activity.findViewById(R.id.sign_et)).setText("想讲课");
        activity.findViewById(R.id.save_tv).performClick();
        UserUi.toast("你还不是讲师");
        assertFalse(activity.isFinishing());
    }
}
