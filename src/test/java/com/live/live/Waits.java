package com.live.live;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.live.appconstant.NET_URL;
import com.live.live.NET.REQ.POST_GETCODE_REQ;
import com.live.live.NET.REQ.POST_REGISTER_REQ;
import com.live.live.commom.http.imp.OkHttpClientImp;
import com.live.live.user.login.LoginActivity;

import org.robolectric.Robolectric;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helpers: the stand-in server, the codes it sent, and waiting on the app's async work. */
public class Waits {

    public static void server() {
        StubServer.ensureStarted();
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The code the stand-in sent to this phone; the map is shared across Robolectric's class loaders. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> sms() {
        return (Map<String, String>) System.getProperties().get("stubserver.sms");
    }

    public static String newPhone() {
        String nanos = String.valueOf(System.nanoTime());
        return "139" + nanos.substring(nanos.length() - 8);
    }

    public static void login(String phone) {
        login(phone, "123456");
    }

    /** Logs in through the app's login screen, which stores the token as ToolUtils.saveLogin does. */
    public static void login(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.view_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.view_password)).setText(password);
        login.findViewById(R.id.login_tv).performClick();
        until(login::isFinishing);
    }

    /** Registers a new user (password 123456) with the code the server sent, and logs them in. */
    public static String newUser() {
        String phone = newPhone();
        POST_GETCODE_REQ code = new POST_GETCODE_REQ(NET_URL.VERIFY_GETCODE);
        code.tel = phone;
        code.type = "0";
        code.uuid = phone;
        OkHttpClientImp.get(code).blockingFirst();
        POST_REGISTER_REQ register = new POST_REGISTER_REQ(NET_URL.USER_REGISTER);
        register.tel = phone;
        register.password = "123456";
        register.uuid = phone;
        register.verifyCode = sms().get(phone);
        OkHttpClientImp.put(register).blockingFirst();
        login(phone);
        return phone;
    }
}
