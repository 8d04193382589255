package com.live.live.commom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.live.live.commom.constant.MyApplication;
import com.live.live.commom.storage.SharedPreferencesDao;
import com.live.live.user.base.common.entity.UserEntity;
import com.live.live.user.login.LoginActivity;

import java.math.BigDecimal;
import java.util.List;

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

    /** null when nothing is stored under key. */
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
}
