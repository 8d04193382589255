package com.live.live.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GET_INFO;
import com.live.live.Waits;
import com.live.live.commom.entity.UserInfoEntiy;
import com.live.live.commom.http.imp.OkHttpClientImp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** Helpers for the user part's screen tests. */
class UserUi {

    /** The profile as the server has it now. */
    static UserInfoEntiy info() {
        return JSON.parseObject(OkHttpClientImp.get(new POST_GET_INFO(NET_URL.USER_INFO)).blockingFirst().getData().getObj(), UserInfoEntiy.class);
    }

    static void toast(String text) {
        Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The content of the popup shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A 1 x 1 PNG, told apart by name written after its end. */
    static byte[] png(String name) {
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGMQaPjwHwAEpAKA9ht6wgAAAABJRU5ErkJggg==");
        byte[] tail = name.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = Arrays.copyOf(png, png.length + tail.length);
        System.arraycopy(tail, 0, bytes, png.length, tail.length);
        return bytes;
    }

    /** The picture in the app's cache. */
    static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Files.write(file.toPath(), png(name));
        return file;
    }

    /**
     * Answers the camera the screen opened (request 5001), then writes the photo where it was
     * asked to: Robolectric can't decode at SDK 35 a file a screen previews, and a missing file
     * is previewed as nothing.
     */
    static void shoot(Activity activity, String name) throws IOException {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(activity.getCacheDir(), output.getLastPathSegment()).toPath(), png(name));
    }

    /** FileProvider keeps the first test's cache folder; each Robolectric test has its own. */
    static void forgetFileRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Answers the gallery the screen opened (request 5002) with file. */
    static void pick(Activity activity, File file) {
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_PICK.equals(gallery.getAction()));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The index-th view of type under root, depth first. */
    static <T> T find(ViewGroup root, Class<T> type, int index) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found.get(index);
    }

    private static <T> void collect(ViewGroup group, Class<T> type, List<T> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof ViewGroup) collect((ViewGroup) child, type, found);
        }
    }
}
