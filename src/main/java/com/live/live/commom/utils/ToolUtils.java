package com.live.live.commom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.user.base.common.entity.UserEntity;
import com.live.live.user.login.LoginActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;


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

    /** null when nothing was stored under key. */
    public static String getShareData(String key) {
        String value = config().get(key);
        return value.isEmpty() ? null : value;
    }

    public static void putShareData(String key, String value) {
        config().save(key, value);
    }

    public static void hideInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Whether camera and microphone may be used; if not, asks for them and answers false. */
    public static boolean checkPermission(Activity activity) {
        String[] needed = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        for (String p : needed) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, needed, 1);
                return false;
            }
        }
        return true;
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

    /**
     * Opens the gallery; the picked image comes back to onActivityResult as request 5002, its Uri
     * in the data.
     */
    public static void openPhotoAlbum(Activity activity, String name) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 5002);
    }

    /**
     * Opens the camera to write a photo into the cache, named after name (request 5001); returns
     * that file's path.
     */
    public static String openCamera(Activity activity, String name) {
        File file = new File(activity.getCacheDir(), name + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 5001);
        return file.getPath();
    }

    /**
     * The path of a picked file: a file Uri's own path, else a copy of the content in the cache
     * (null if it can't be read).
     */
    public static String getFileFromUri(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File copy = new File(context.getCacheDir(), "pick" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            return null;
        }
        return copy.getPath();
    }

    /**
     * Pictures over 100 KB are scaled to at most 1280 px on their long side and saved as JPEG in
     * the cache; smaller files, and files that are no picture, are returned as they are.
     */
    public static File compress(File file) {
        if (file.length() <= 100 * 1024) return file;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) return file;
        File out = new File(MyApplication.getApplication().getCacheDir(), "compress" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (Exception e) {
            return file;
        }
        return out;
    }

    /**
     * Draws content as a size x size QR code on a background thread, with the picture at logoUrl
     * (when it loads) in its middle, and hands the bitmap to callback.click(0, bitmap) on that
     * thread. Nothing is handed on when content can't be encoded.
     */
    public static void createQRCodeWithLogo(Context context, final String logoUrl, final String content, final int size, final OnItemClick callback) {
        new Thread(() -> {
            Bitmap qr;
            try {
                Map<EncodeHintType, Object> hints = new HashMap<>();
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hints.put(EncodeHintType.MARGIN, 1);
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
                int[] pixels = new int[size * size];
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = matrix.get(i % size, i / size) ? Color.BLACK : Color.WHITE;
                }
                qr = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                qr.setPixels(pixels, 0, size, 0, 0, size, size);
            } catch (Exception e) {
                return;
            }
            try (InputStream in = new URL(logoUrl).openStream()) {
                Bitmap logo = BitmapFactory.decodeStream(in);
                int side = size / 5;
                new Canvas(qr).drawBitmap(logo, null, new Rect((size - side) / 2, (size - side) / 2, (size + side) / 2, (size + side) / 2), null);
            } catch (Exception e) {
                // no logo: the plain code is handed on
            }
            callback.click(0, qr);
        }).start();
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

    public static void showInput(EditText editText, Activity activity) {
        editText.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }
}
