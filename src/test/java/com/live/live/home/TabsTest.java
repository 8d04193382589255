/*
 * Robolectric tests of the home tabs' content: news categories and articles, discover's circle
 * channels, publishing circle posts with a picture, a video or only a video, and the user tab's
 * buttons and menu for a member, a lecturer and a guest. Screens that return a result are built by
 * hand from the intent captured by Ui.nextForResult. Their result code and intent are then handed
 * back with receiveResult, because a started activity is only recorded, never run. The publishing
 * helper drives the path the three publish tests share, up to tapping the chosen media item.
 */
package com.live.live.home;

import static com.live.live.home.Ui.name;
import static com.live.live.home.Ui.next;
import static com.live.live.Waits.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.R;
import com.live.live.Waits;
import com.live.live.commom.WebViewActivity;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.discover.circle.CircleClassifyActivity;
import com.live.live.discover.circle.CirclePublishActivity;
import com.live.live.discover.view.DiscoverFragment;
import com.live.live.home.view.HomeActivity;
import com.live.live.live.start.LiveStartActivity;
import com.live.live.news.NewsClassifyActivity;
import com.live.live.news.fragment.NewsFragment;
import com.live.live.news.fragment.NewsInnerFragment;
import com.live.live.user.base.common.UserFragment;
import com.live.live.user.login.LoginActivity;
import com.live.live.user.base.common.SystemMsgActivity;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Test
    public void newsListsByCategoryOpensAnArticleAndJumpsToACategory() {
        Ui.user("1");
        HomeActivity home = Ui.home();
        NewsFragment news = Ui.tab(home, R.id.btn_news, NewsFragment.class);
        ViewPager pages = news.getView().findViewById(R.id.vp_news);
        // The news pager loads its categories asynchronously; the test needs all three pages
        // present.
        Waits.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        RecyclerView first = null;
        // Each category page is its own fragment. The one whose classifyId argument is "1" holds
        // the list being checked.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsInnerFragment && "1".equals(f.getArguments().getString("classifyId"))) first = f.getView().findViewById(R.id.rv_news);
        }
        // The second row is checked: its title and its read count are shown in separate views.
        View article = Waits.row(first, 2, 1);
        assertEquals("一级建造师考试大纲调整说明", text(article, R.id.tv_content));
        assertEquals("阅读  86", text(article, R.id.tv_count));
        article.performClick();
        Intent web = next(home);
        assertEquals(WebViewActivity.class.getName(), name(web));
        // The article's id reaches the web screen as the id parameter at the end of its url.
        assertTrue(web.getStringExtra("url").endsWith("information?isShow=false&id=2"));

        // The more button opens the category grid for a result rather than as a plain screen.
        news.getView().findViewById(R.id.iv_more).performClick();
        ShadowActivity.IntentForResult grid = Ui.nextForResult(home);
        NewsClassifyActivity classes = Robolectric.buildActivity(NewsClassifyActivity.class, grid.intent).setup().get();
        View third = Waits.row(classes.findViewById(R.id.recyclerView), 3, 2);
        assertEquals("备考经验", text(third, R.id.tv_name));
        third.performClick();
        // Tapping a category finishes the grid with result code 503, which home's result handler
        // receives here.
        assertEquals(503, shadowOf(classes).getResultCode());
        shadowOf(home).receiveResult(grid.intent, 503, shadowOf(classes).getResultIntent());
        // The third category was tapped (position 2), and the pager moves to that same index.
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void discoverShowsTheCircleChannelsAndTheCategoryGridPicksOne() {
        Ui.user("1");
        HomeActivity home = Ui.home();
        DiscoverFragment discover = Ui.tab(home, R.id.btn_discover, DiscoverFragment.class);
        ViewPager channels = home.findViewById(R.id.vp_learning);
        // The discover pager is reached through the activity's view tree. It must have all five
        // channels before the grid pick can move it.
        Waits.until(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 5);
        discover.getView().findViewById(R.id.fl_more).performClick();
        ShadowActivity.IntentForResult grid = Ui.nextForResult(home);
        // The grid was started with the request code that CircleClassifyActivity itself defines.
        assertEquals(CircleClassifyActivity.REQUEST_CODE, grid.requestCode);
        CircleClassifyActivity classes = Robolectric.buildActivity(CircleClassifyActivity.class, grid.intent).setup().get();
        View tax = Waits.row(classes.findViewById(R.id.recyclerView), 5, 3);
        assertEquals("税务", text(tax, R.id.tv_name));
        tax.performClick();
        shadowOf(home).receiveResult(grid.intent, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        // The tapped row is at position 3, and the channel pager moves to index 3 to match.
        assertEquals(3, channels.getCurrentItem());
    }

    @Test
    public void aCirclePostWithAPictureIsPublishedToTheChannelPicked() throws IOException {
        CirclePublishActivity publish = publishing("备考打卡第一天", "图片");
        // Ui.pickPicture writes a 64x48 PNG into the public Pictures folder and picks it.
        Ui.pickPicture(publish);
        // Confirm is tapped on each check until a dialog is up and showing.
        Waits.until(() -> {
            publish.findViewById(R.id.tv_confirm).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Waits.until(publish::isFinishing);
        // The same intent reopens the screen. Its remaining-posts count falls from 5 to 4, which
        // shows that the post was counted.
        CirclePublishActivity again = Robolectric.buildActivity(CirclePublishActivity.class, publish.getIntent()).setup().get();
        Waits.until(() -> text(again.findViewById(android.R.id.content), R.id.tv_count).equals("剩余发布次数：4次"));
    }

    @Test
    public void aCirclePostWithAVideoCarriesTheUploadedFileAndItsCover() throws IOException {
        byte[] clip = "a short clip".getBytes(StandardCharsets.UTF_8);
        // Ui.clip writes the bytes and registers 640x360 metadata and a cover frame for that path.
        Ui.clip("home-post.mp4", clip);
        CirclePublishActivity publish = publishing("考前冲刺视频", "视频");
        Ui.pick(publish);
        Waits.until(() -> {
            // Confirm is tapped only while no dialog is showing, so the press is not repeated
            // while one is up.
            if (!ShadowDialog.getLatestDialog().isShowing()) publish.findViewById(R.id.tv_confirm).performClick();
            return publish.isFinishing();
        });
        // The transcoder was last asked for the clip's 640x360 size at a bitrate of 1200000, even
        // though the metadata says 800000.
        assertTrue(PLShortVideoTranscoder.lastRequest.endsWith(" 640x360 @1200000"));
        BASE_REQ list = new BASE_REQ(NET_URL.GET_CIRCLE_LIST);
        list.getReqBody().put("forumClassId", 2);
        // Channel 2's posts are read back from the server, and the post with this text is picked
        // out; get() fails if it is absent.
        JSONObject post = JSON.parseObject(OkHttpClientImp.get(list).blockingFirst().getData().getObj()).getJSONArray("records")
                .toJavaList(JSONObject.class).stream().filter(p -> "考前冲刺视频".equals(p.getString("content"))).findFirst().get();
        // The single image is the cover taken from the clip's frame.
        assertEquals(1, post.getJSONArray("imgList").size());
        try (InputStream in = new URL(post.getString("video")).openStream()) {
            // The uploaded video is downloaded from the post's url and must match the clip's bytes
            // exactly.
            assertArrayEquals(clip, in.readAllBytes());
        }
    }

    @Test
    public void aCirclePostWithAVideoAndNoTextIsPublished() throws IOException {
        Ui.clip("home-silent.mp4", "a silent clip".getBytes(StandardCharsets.UTF_8));
        // Empty text is still accepted when a video is attached.
        CirclePublishActivity publish = publishing("", "视频");
        Ui.pick(publish);
        Waits.until(() -> {
            if (!ShadowDialog.getLatestDialog().isShowing()) publish.findViewById(R.id.tv_confirm).performClick();
            return publish.isFinishing();
        });
        CirclePublishActivity again = Robolectric.buildActivity(CirclePublishActivity.class, publish.getIntent()).setup().get();
        // As with the picture post, a successful publish leaves four remaining posts.
        Waits.until(() -> text(again.findViewById(android.R.id.content), R.id.tv_count).equals("剩余发布次数：4次"));
    }

    /** A fresh user's publish screen, opened from the discover tab, with text typed, the tax channel picked and the add tile's menu item tapped. */
    private static CirclePublishActivity publishing(String content, String media) {
        Ui.user("1");
        HomeActivity home = Ui.home();
        DiscoverFragment discover = Ui.tab(home, R.id.btn_discover, DiscoverFragment.class);
        discover.getView().findViewById(R.id.iv_publish).performClick();
        CirclePublishActivity publish = Robolectric.buildActivity(CirclePublishActivity.class, next(home)).setup().get();
        View root = publish.findViewById(android.R.id.content);
        // A fresh user starts with five remaining posts; the wait also ensures the count has
        // loaded before typing.
        Waits.until(() -> text(root, R.id.tv_count).equals("剩余发布次数：5次"));
        ((EditText) publish.findViewById(R.id.et_content)).setText(content);

        publish.findViewById(R.id.ll_channel).performClick();
        ShadowActivity.IntentForResult grid = Ui.nextForResult(publish);
        CircleClassifyActivity classes = Robolectric.buildActivity(CircleClassifyActivity.class, grid.intent).setup().get();
        // The channel is the middle of three rows. Its name is shown on the publish screen once
        // the result is handed back.
        Waits.row(classes.findViewById(R.id.recyclerView), 3, 1).performClick();
        shadowOf(publish).receiveResult(grid.intent, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        assertEquals("税务", text(root, R.id.tv_channel_name));

        // The first tile of the media grid opens a popup. Ui.withText finds the menu item by its
        // exact text.
        Waits.row(publish.findViewById(R.id.recyclerView), 1, 0).performClick();
        Ui.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), media).performClick();
        return publish;
    }

    @Test
    public void theUserTabShowsTheUnreadDotAndItsButtonsOpenTheirScreens() {
        Ui.user("1");
        HomeActivity home = Ui.home();
        UserFragment tab = Ui.tab(home, R.id.btn_user, UserFragment.class);
        View user = tab.getView();
        // Both the unread dot and the ID label depend on requests, so the test waits for both
        // before tapping.
        Waits.until(() -> user.findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE && text(user, R.id.tv_id).startsWith("ID:"));
        // Each pair is a button id and the simple class name of the screen it should open.
        Object[][] buttons = {{R.id.ll_channel, "ApplyDistributorActivity"}, {R.id.ll_collect, "CourseCollectActivity"},
                {R.id.ll_course, "OrderAct"}, {R.id.ll_income, "SumRecordActivity"}, {R.id.ll_logistics, "LogisticsQueryActivity"},
                {R.id.ll_setting, "SettingActivity"}, {R.id.ll_share, "ShareActivity"}, {R.id.ll_teacher, "ApplyTeacherActivity"},
                {R.id.ll_test, "MyDataActivity"}, {R.id.ll_withdraw, "CashDrawActivity"}, {R.id.tv_vip, "VipCenterActivity"},
                {R.id.user_info_rl, "InfoActivity"}, {R.id.ll_my_circle, "MyCircleActivity"}, {R.id.ll_my_homework, "MyHomeworkActivity"},
                {R.id.ll_my_news, "MyNewsActivity"}, {R.id.ll_customer, "WebViewActivity"}, {R.id.ll_msg, "SystemMsgActivity"}};
        Intent opened = null;
        for (Object[] b : buttons) {
            View button = user.findViewById((int) b[0]);
            // the wallet and the service address come by requests of their own: tap until a screen
            // opens, passing over permission requests
            Intent[] started = new Intent[1];
            Waits.until(() -> {
                // getNextStartedActivity consumes what it returns, so a click happens only when
                // nothing has been started yet.
                if ((started[0] = shadowOf(home).getNextStartedActivity()) == null) button.performClick();
                // An intent without a component is a permission request; the loop keeps going past
                // it.
                return started[0] != null && started[0].getComponent() != null;
            });
            opened = started[0];
            assertTrue(b[1] + " " + name(opened), name(opened).endsWith("." + b[1]));
            if (b[0].equals(R.id.ll_customer)) {
                // The support url ends with the current user's id as its member parameter.
                assertTrue(opened.getStringExtra("url").endsWith("pages/kefu?member=" + ToolUtils.getUserId()));
            }
        }
        // The last pair is the message button, so opened is the message screen's intent. Building
        // that screen clears the unread dot.
        Robolectric.buildActivity(SystemMsgActivity.class, opened).setup();
        Waits.until(() -> user.findViewById(R.id.iv_dot).getVisibility() == View.GONE);

        ListView menu = user.findViewById(R.id.listview_user);
        String[] rows = {"BuyVipActivity", "WalletActivity", "OrderAct", "ShareActivity", "ApplyTeacherActivity",
                "ApplyDistributorActivity", "SettingActivity"};
        // A member's menu has seven rows, and each one opens the screen at the same index in rows.
        assertEquals(rows.length, menu.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            menu.performItemClick(null, i, i);
            assertTrue(rows[i], name(next(home)).endsWith("." + rows[i]));
        }
        // a lecturer's menu has no application row and ends with going live
        Waits.login("13800000009");
        tab.setData(JSON.parseObject(OkHttpClientImp.get(new POST_GET_INFO(NET_URL.USER_INFO)).blockingFirst().getData().getObj(), UserInfoEntiy.class));
        // Camera and audio are granted, so the last row opens the live start screen instead of
        // asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        menu.performItemClick(null, rows.length - 1, rows.length - 1);
        assertEquals(LiveStartActivity.class.getName(), name(next(home)));
    }

    @Test
    public void theUserTabSendsAGuestToLogIn() {
        Ui.user("1");
        // Overwriting the saved login makes the tab treat the user as a guest.
        ToolUtils.saveLogin("", "");
        HomeActivity home = Ui.home();
        View user = Ui.tab(home, R.id.btn_user, UserFragment.class).getView();
        // For a guest, the order, vip and profile buttons all lead to the login screen.
        for (int button : new int[]{R.id.ll_course, R.id.tv_vip, R.id.user_info_rl}) {
            user.findViewById(button).performClick();
            assertEquals(LoginActivity.class.getName(), name(next(home)));
        }
        ListView menu = user.findViewById(R.id.listview_user);
        // The menu's adapter is set asynchronously, so the test waits for it before clicking rows.
        Waits.until(() -> menu.getAdapter() != null);
        // the vip and wallet rows
        for (int row = 0; row < 2; row++) {
            menu.performItemClick(null, row, row);
            assertEquals(LoginActivity.class.getName(), name(next(home)));
        }
        user.findViewById(R.id.ll_customer).performClick();
        // Without a login, the support request fails with a toast, and the name shows the login
        // prompt.
        assertEquals("获取在线客服失败", ShadowToast.getTextOfLatestToast());
        assertEquals("请登录", text(user, R.id.tv_username));
    }
}
