package com.live.live;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.base.common.entity.UserEntity;
import com.live.live.user.login.model.UserModel;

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

    /** Logs in the way UserPresenter does and stores the session with ToolUtils.saveLogin. */
    public static void login(String tel, String password) {
        IRespones answer = new UserModel().requestLogin(new UserEntity(tel, password)).blockingFirst();
        ToolUtils.saveLogin(new Gson().fromJson(answer.getJsonData(), UserEntity.class));
    }

    public static String newPhone() {
        String nanos = String.valueOf(System.nanoTime());
        return "139" + nanos.substring(nanos.length() - 8);
    }
}
