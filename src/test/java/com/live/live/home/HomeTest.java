/*
 * Robolectric tests of the main screen's start-up flows: splash to home, privacy consent and
 * permission requests, tab switching with the double-back exit, the user tab's profile and wallet,
 * the first study-category choice, and reopening an unfinished paper. Each test first calls
 * Ui.user for a fresh logged-in user, with or without a category. It then builds HomeActivity
 * through Ui.home and reads what that screen started through Ui.next. Background results are
 * awaited with Waits.until conditions. Ui.idle moves the main looper's clock forward, because
 * posted main-thread work runs only when the looper is advanced.
 */
package com.live.live.home;

import static com.live.live.home.Ui.idle;
import static com.live.live.home.Ui.name;
import static com.live.live.home.Ui.next;
import static com.live.live.Waits.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.discover.view.DiscoverFragment;
import com.live.live.home.view.HomeActivity;
import com.live.live.home.view.HomeFragement;
import com.live.live.live.base.LiveFragment;
import com.live.live.news.fragment.NewsFragment;
import com.live.live.splash.SplashActivity;
import com.live.live.test.SimulateTestDetailActivity;
import com.live.live.test.frags.TestFragment;
import com.live.live.user.base.common.UserFragment;
import com.live.live.user.wallet.charge.ChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.JMessageClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The order matters: assertArrayEquals compares element by element, and index 2
     * (READ_EXTERNAL_STORAGE) is the one denied below.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void theSplashAsksForTheStartInfoAndOpensHome() {
        Ui.user("1");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // the start info comes back on another thread; the clock moves a second on each look
        Waits.until(() -> {
            idle(1000);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // Ui.next waits for an intent that has a component, so a permission request would not be
        // taken for the home screen.
        assertEquals(HomeActivity.class.getName(), name(next(splash)));
        assertTrue(splash.isFinishing());
        // a request subscribed on the main thread, as the callers do, is sent from another
        Thread[] sentFrom = new Thread[1];
        // Subscribing on the main thread mirrors the app's callers. The array lets the lambda
        // record which thread delivered the result.
        OkHttpClientImp.get(new BASE_REQ(NET_URL.START_INFO)).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> sentFrom[0] = Thread.currentThread());
        Waits.until(() -> sentFrom[0] != null);
        // This passes only if the result arrives on a thread other than the main looper's.
        assertNotSame(Looper.getMainLooper().getThread(), sentFrom[0]);
    }

    @Test
    public void theFirstRunAsksConsentThenThePermissionsAndALaterRunOnlyMissingOnes() {
        Ui.user("1");
        SharedPreferencesDao privacy = new SharedPreferencesDao(MyApplication.getApplication(), "privacyPolicy");
        // Ui.user stored the consent value. Overwriting it with a different value makes home treat
        // this as a first run.
        privacy.save("privacyPolicy", "");
        HomeActivity home = Ui.home();
        // No permission is requested until consent is given.
        assertNull(shadowOf(home).getLastRequestedPermission());
        Dialog consent = ShadowDialog.getLatestDialog();
        // Confirming both stores the consent value (checked at 88) and triggers the request for
        // all five permissions.
        consent.findViewById(R.id.btn_confirm).performClick();
        assertEquals("privacyPolicy", privacy.get("privacyPolicy"));
        assertArrayEquals(PERMISSIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals(1001, shadowOf(home).getLastRequestedPermission().requestCode);
        // Only the third result is a denial, and that alone is enough for the toast.
        home.onRequestPermissionsResult(1001, PERMISSIONS, new int[]{0, 0, PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals("请同意权限请求", ShadowToast.getTextOfLatestToast());

        ShadowDialog.reset();
        // On the second run consent is already stored and the permissions are still missing, so
        // all five are asked for again with no dialog.
        assertArrayEquals(PERMISSIONS, shadowOf(Ui.home()).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Once every permission is granted, a new home requests nothing.
        assertNull(shadowOf(Ui.home()).getLastRequestedPermission());
    }

    @Test
    public void theTabsShowTheirScreensAndBackTwiceWithinThreeSecondsIsNeededToLeave() throws InterruptedException {
        Ui.user("1");
        HomeActivity home = Ui.home();
        // Ui.tab fails with an AssertionError unless a visible fragment of the given type appears
        // after the click.
        Ui.tab(home, R.id.btn_news, NewsFragment.class);
        // The icon check compares the resource each drawable was created from. While news is
        // active, the live tab shows its inactive icon.
        assertEquals(R.mipmap.icon_news_true, icon(home, R.id.iv_news));
        assertEquals(R.drawable.icon_live_false, icon(home, R.id.iv_live));
        Ui.tab(home, R.id.btn_live, LiveFragment.class);
        assertEquals(R.drawable.icon_live, icon(home, R.id.iv_live));
        Ui.tab(home, R.id.btn_test, TestFragment.class);
        Ui.tab(home, R.id.btn_discover, DiscoverFragment.class);
        Ui.tab(home, R.id.btn_user, UserFragment.class);
        Ui.tab(home, R.id.btn_home, HomeFragement.class);
        assertEquals(R.drawable.icon_home, icon(home, R.id.iv_home));

        home.onBackPressed();
        // The first back press only shows the exit hint.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // This is a real sleep of just over three seconds. After it the next press counts as a
        // first press again and shows the hint instead of leaving.
        Thread.sleep(3100);
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    private static int icon(HomeActivity home, int id) {
        // Robolectric records the resource id a drawable was inflated from; that id is what this
        // returns.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachResumeHandsTheProfileAndWalletToTheUserTabAndLogsIntoChat() {
        Ui.user("1");
        HomeActivity home = Ui.home();
        UserFragment user = Ui.tab(home, R.id.btn_user, UserFragment.class);
        String id = com.live.live.commom.utils.ToolUtils.getUserId();
        // The ID label fills in asynchronously after resume, so the test waits until it matches
        // the stored user id.
        Waits.until(() -> text(user.getView(), R.id.tv_id).equals("ID:" + id));
        assertTrue(text(user.getView(), R.id.tv_username).startsWith("用户"));
        int[] known = {-1};
        // The chat login is checked by looking up the "u" + id chat user. The wait holds until
        // that lookup returns code 0.
        JMessageClient.getUserInfo("u" + id, "", new GetUserInfoCallback() {
            @Override
            public void gotResult(int code, String msg, UserInfo info) {
                known[0] = code;
            }
        });
        Waits.until(() -> known[0] == 0);
        user.getView().findViewById(R.id.ll_charge).performClick();
        Intent charge = next(home);
        assertEquals(ChargeActivity.class.getName(), name(charge));
        // The wallet sum passed to the charge screen is "0.00" for a freshly created user.
        assertEquals("0.00", charge.getStringExtra("sum"));
    }

    @Test
    public void aUserWithoutStudyCategoryChoosesOneAndComesBackHome() {
        // With a null cid no category is saved, so home opens the chooser at once and finishes
        // itself.
        Ui.user(null);
        HomeActivity home = Ui.home();
        Intent choose = next(home);
        assertEquals(FirstClassifyActivity.class.getName(), name(choose));
        assertTrue(home.isFinishing());

        // The chooser is built from the captured intent, since starting an activity under
        // Robolectric only records it.
        FirstClassifyActivity first = Robolectric.buildActivity(FirstClassifyActivity.class, choose).setup().get();
        RecyclerView list = first.findViewById(R.id.recyclerView);
        assertEquals("职业资格", text(Waits.row(list, 2, 0), R.id.tv_name));
        Waits.row(list, 2, 1).performClick();
        Intent back = next(first);
        assertEquals(HomeActivity.class.getName(), name(back));
        // The new-task and clear-task flags make the restarted home the only screen in the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        assertTrue(first.isFinishing());
        HomeActivity again = Ui.home();
        Waits.until(() -> text(again.findViewById(android.R.id.content), R.id.tv_classify).equals("学历提升"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void anUnfinishedSimulatedPaperReopensInItsResumeMode() {
        Ui.user("1");
        // Beginning paper 201 without finishing it makes home open that paper again in enterType
        // 0.
        Ui.post(NET_URL.BEGIN_TEST, "paperId", 201);
        HomeActivity home = Ui.home();
        Intent exam = next(home);
        assertEquals(SimulateTestDetailActivity.class.getName(), name(exam));
        assertEquals(0, exam.getIntExtra("enterType", -1));
        assertEquals(201, exam.getIntExtra("paperId", 0));
    }
}
