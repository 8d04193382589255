package com.live.live;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.live.live.commom.http.IRespones;
import com.live.live.commom.utils.ToolUtils;
import com.live.live.user.base.common.entity.UserEntity;
import com.live.live.user.login.model.UserModel;
import com.live.live.user.register.model.RegisterModelImpl;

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

    public static void login(String tel) {
        login(tel, "123456");
    }

    /** Logs in through the app's login model and keeps the token as UserPresenter does. */
    public static void login(String tel, String password) {
        IRespones answer = new UserModel().requestLogin(new UserEntity(tel, password)).blockingFirst();
        ToolUtils.saveLogin(new Gson().fromJson(answer.getJsonData(), UserEntity.class));
    }

    /** Registers a new phone through the app's register model and logs in with it. */
    public static String newUser() {
        String tel = newPhone();
        RegisterModelImpl model = new RegisterModelImpl();
        model.getCode(tel).blockingFirst();
        model.postRegister(tel, sms().get(tel), "123456").blockingFirst();
        login(tel);
        return tel;
    }

    /** Row position of list once it holds count rows, laid out in a tall window. */
    public static View row(RecyclerView list, int count, int position) {
        until(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() < count) return false;
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 40000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View row(RecyclerView list, int position) {
        return row(list, position + 1, position);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
