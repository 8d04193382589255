package com.live.live.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.BASE_REQ;
import com.live.live.Waits;
import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.home.view.HomeActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** Helpers for the main screen's tests: users, the home screen, its tabs, rows and what it opened. */
public final class Ui {
    /** A fresh logged-in user who accepted the privacy policy; with that study category unless cid is null. */
    static String user(String cid) {
        Waits.server();
        String tel = Waits.newUser();
        if (cid != null) post(NET_URL.SAVE_FIRST_CLASSIFY, "cid", cid);
        new SharedPreferencesDao(MyApplication.getApplication(), "privacyPolicy").save("privacyPolicy", "privacyPolicy");
        return tel;
    }

    static String post(String url, String key, Object value) {
        BASE_REQ req = new BASE_REQ(url);
        req.getReqBody().put(key, value);
        return OkHttpClientImp.post(req).blockingFirst().getData().getObj();
    }

    static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(100);
        return home;
    }

    /** Taps the tab button and answers the fragment of type T now shown. */
    static <T extends Fragment> T tab(HomeActivity home, int button, Class<T> type) {
        home.findViewById(button).performClick();
        idle(100);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screen started next, once there is one (permission requests passed over). */
    static Intent next(Activity from) {
        Intent[] got = new Intent[1];
        Waits.until(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null && got[0].getComponent() != null);
        return got[0];
    }

    static ShadowActivity.IntentForResult nextForResult(Activity from) {
        ShadowActivity.IntentForResult[] got = new ShadowActivity.IntentForResult[1];
        Waits.until(() -> (got[0] = shadowOf(from).getNextStartedActivityForResult()) != null && got[0].intent.getComponent() != null);
        return got[0];
    }

    static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Puts a small picture where the picker finds it and picks it. */
    static void pickPicture(Activity screen) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        media(Environment.DIRECTORY_PICTURES, "home-post.png", png.toByteArray());
        pick(screen);
    }

    /** A file with these bytes in the public folder the picker lists. */
    static File media(String folder, String name, byte[] bytes) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), bytes).toFile();
    }

    /** A clip of these bytes in the public Movies folder, 640x360 and 2:05 long, with a frame at 1 us for its cover. */
    public static void clip(String name, byte[] bytes) throws IOException {
        String path = media(Environment.DIRECTORY_MOVIES, name, bytes).getPath();
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_BITRATE, MediaMetadataRetriever.METADATA_KEY_DURATION};
        String[] values = {"640", "360", "800000", "125400"};
        for (int i = 0; i < keys.length; i++) ShadowMediaMetadataRetriever.addMetadata(path, keys[i], values[i]);
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
    }

    /** Opens the picker the screen started, ticks its first file and hands it back. */
    public static void pick(Activity screen) {
        Intent request = nextForResult(screen).intent;
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, request).setup().get();
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
