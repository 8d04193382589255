package com.live.live.commom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.user.base.common.entity.UserEntity;
import com.live.live.user.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Locale;

/**
 * The login state (token and id in "app_config") and small helpers shared by the screens.
 */
public class ToolUtils {

    private static SharedPreferencesDao config() {
        return new SharedPreferencesDao(MyApplication.getApplication(), "app_config");
    }

    public static void saveLogin(UserEntity user) {
        saveLogin(user.getToken(), user.getId());
    }

    public static void saveLogin(String token, String id) {
        config().save("token", token);
        config().save("id", id);
    }

    public static String getUserId() {
        return config().get("id");
    }

    public static boolean checkLogin() {
        return !TextUtils.isEmpty(config().get("token"));
    }

    /**
     * With toLogin set, a user who is not logged in is sent to LoginActivity.
     */
    public static boolean checkLogin(boolean toLogin, Context context) {
        boolean login = checkLogin();
        if (!login && toLogin) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        return login;
    }

    public static void saveIsVip(String isVip) {
        config().save("isVip", isVip);
    }

    public static String getIsVip() {
        return config().get("isVip");
    }

    public static void saveIsLector(String isLector) {
        config().save("isLector", isLector);
    }

    public static String getIsLector() {
        return config().get("isLector");
    }

    public static String getShareData(String key) {
        return config().get(key);
    }

    public static void putShareData(String key, String value) {
        config().save(key, value);
    }

    public static boolean isListNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * "12.50" gives "12.5", "3.0" gives "3".
     */
    public static String subZeroAndDot(String number) {
        if (number == null || !number.contains(".")) return number;
        return number.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    public static String add(String number, String step) {
        return new BigDecimal(TextUtils.isEmpty(number) ? "0" : number).add(new BigDecimal(step)).toPlainString();
    }

    public static String cut(String number, String step) {
        return new BigDecimal(TextUtils.isEmpty(number) ? "0" : number).subtract(new BigDecimal(step)).toPlainString();
    }

    /** "dir/Plan.PDF" gives "pdf"; "" when the name has no dot. */
    public static String getFileSuffix(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }

    /** "dir/plan.pdf" gives "plan.pdf". */
    public static String getFileNameWithSuffix(String path) {
        return new File(path).getName();
    }

    /** "dir/plan.pdf" gives "plan". */
    public static String getFileName(String path) {
        String name = getFileNameWithSuffix(path);
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    /** 512 gives "512B", 2048 gives "2.0KB", 3145728 gives "3.0MB". */
    public static String getFormatSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        return String.format(Locale.US, "%.1fMB", size / 1048576f);
    }

    /** The file behind a file: or content: Uri; content without a file path is copied to the cache first. */
    public static String getFileFromUri(Uri uri, Context context) {
        if (uri == null) return null;
        if (!"content".equals(uri.getScheme())) return uri.getPath();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) return c.getString(0);
        } catch (RuntimeException ignored) {
            // no data column: copied below
        }
        String name = uri.getLastPathSegment();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) name = c.getString(0);
        } catch (RuntimeException ignored) {
            // keep the path segment
        }
        File out = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return out.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The picture written as a JPEG named name.jpg in the cache folder, or null when it can't be written. */
    public static File saveLocalBitmap(Bitmap bitmap, String name) {
        File out = new File(MyApplication.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    /** A copy at most 1280 px on its long side as a JPEG of quality 60; the file itself when it is no picture. */
    public static File compress(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) return file;
        File out = new File(MyApplication.getApplication().getCacheDir(), "c" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            return out;
        } catch (IOException e) {
            return file;
        }
    }

    public static void hideInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showInput(EditText editText, Activity activity) {
        editText.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }
}
