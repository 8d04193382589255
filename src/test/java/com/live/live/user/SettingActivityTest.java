/*
 * Tests SettingActivity, which open() builds from a given intent after Waits.server(). The first
 * test checks the cache size label and clearing it, the two web pages, and the password-change
 * entry. The second passes a lecturer id and feed status in the intent, flips the feed switch
 * against the server, and logs out. The third opens with an empty intent and checks which rows are
 * hidden.
 */
package com.live.live.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.WebViewActivity;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.change_pwd.ChangePwdActivity;
import com.live.live.user.login.LoginActivity;
import com.live.live.user.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        Waits.server();
    }

    private SettingActivity open(Intent intent) {
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void agreementAndPrivacyOpenInTheWebPageAndTheCacheIsCleared() throws Exception {
        // 4096 zero bytes are written to the cache directory so the label reads 4096 / 1024 =
        // 4.0KB, provided the cache held nothing else.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp").toPath(), new byte[4096]);
        SettingActivity activity = open(new Intent());
        assertEquals("4.0KB", UserUi.text(activity, R.id.cache_tv));
        activity.findViewById(R.id.clean_tv).performClick();
        UserUi.popup().findViewById(R.id.sure_tv).performClick();
        // The label is read right after confirming, so clearing and refreshing must complete
        // before the click returns.
        assertEquals("0.0KB", UserUi.text(activity, R.id.cache_tv));

        activity.findViewById(R.id.agree_ll).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.privacy_ll).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The agreement and privacy rows must open different URLs, and the privacy one must be the
        // URL the WebView loads.
        assertFalse(agreement.getStringExtra("url").equals(privacy.getStringExtra("url")));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals(privacy.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        activity.findViewById(R.id.change_ll).performClick();
        // The password row must start ChangePwdActivity with the change type, not the forget type.
        assertEquals(ChangePwdActivity.CHANGE_PWD_TYPE, shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void aLecturerSwitchesTheFeedAndLogsOut() {
        Waits.login("13800000003");
        // The current feed status is read from the server and passed in, so the test works
        // whichever state the seeded lecturer is in.
        String before = UserUi.info().getShowStatus();
        SettingActivity activity = open(new Intent().putExtra("lectorId", "L10003").putExtra("showStatus", before));
        View feedSwitch = activity.findViewById(R.id.switch_tv2);
        // The switch is selected exactly when the status is "1".
        assertEquals("1".equals(before), feedSwitch.isSelected());
        feedSwitch.performClick();
        Waits.until(() -> feedSwitch.isSelected() != "1".equals(before));
        // The stored status must flip: "1" becomes "0", anything else becomes "1".
        assertEquals("1".equals(before) ? "0" : "1", UserUi.info().getShowStatus());

        activity.findViewById(R.id.login_out_tv).performClick();
        UserUi.popup().findViewById(R.id.sure_tv).performClick();
        Waits.until(() -> !ToolUtils.checkLogin());
        // Confirming logout must clear the login state and start LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutALecturerTheFeedRowIsHiddenAndLoggedOutUsersSeeNoLogout() {
        // No login and no lecturer extras, so the feed row and the logout button must both be
        // hidden.
        SettingActivity activity = open(new Intent());
        assertEquals(View.GONE, activity.findViewById(R.id.moving_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.login_out_tv).getVisibility());
        // performClick returns true only when a click listener is attached, so the address row
        // must still respond.
        assertTrue(activity.findViewById(R.id.address_ll).performClick());
    }
}
