// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/** The discover part's state (circles, circle homework, lecturer news), seeded from discover.json. */
final class Discover {
    static JSONObject data;
    /** one id sequence for posts and submissions, which comments share as their forumId */
    static final AtomicInteger ids = new AtomicInteger(1000);
    /** user id -> ids of the members the user follows */
    static final Map<String, List<Integer>> follows = new ConcurrentHashMap<>();

    static void register() {
        Circles.register();
        Homeworks.register();
        Moments.register();
    }

    static void load(Path path) throws IOException {
        data = JSON.parseObject(Files.readString(path));
        for (Object o : data.getJSONArray("users")) {
            State.users.put(((JSONObject) o).getString("id"), (JSONObject) o);
        }
    }

    static JSONArray list(String name) {
        return data.getJSONArray(name);
    }

    /** The first item of the list whose field equals value, or a refusal. */
    static JSONObject find(String list, String field, String value, String missing) {
        synchronized (data) {
            for (Object o : list(list)) {
                if (((JSONObject) o).getString(field).equals(value)) return (JSONObject) o;
            }
        }
        throw new Refusal(2, missing);
    }

    /** The items that pass, newest (highest id) first. */
    static List<JSONObject> select(String list, String idField, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (data) {
            for (Object o : list(list)) {
                if (keep.test((JSONObject) o)) out.add((JSONObject) o);
            }
        }
        out.sort((a, b) -> b.getIntValue(idField) - a.getIntValue(idField));
        return out;
    }

    static boolean lecturer(JSONObject user) {
        return "1".equals(user.getString("lectorAuditResult"));
    }

    static JSONObject user(Object id) {
        JSONObject u = State.users.get(String.valueOf(id));
        return u == null ? new JSONObject() : u;
    }

    /** Whether the logged-in user (if any) is in the id list. */
    static int has(JSONArray ids, Req r) {
        return r.user != null && ids.contains(r.user.getIntValue("id")) ? 1 : 0;
    }

    /** Adds or removes the user's id; refuses a second like or an unlike without a like. */
    static void toggle(JSONArray ids, int userId, boolean on) {
        synchronized (ids) {
            if (on == ids.contains(userId)) throw new Refusal(2, on ? "已点赞" : "尚未点赞");
            if (on) ids.add(userId);
            else ids.remove((Integer) userId);
        }
    }

    /** Uploaded keys as the URLs the upload stand-in serves them at; full URLs stay as they are. */
    static JSONArray urls(String keys) {
        JSONArray out = new JSONArray();
        if (!keys.isEmpty()) {
            for (Object key : JSON.parseArray(keys)) out.add(url(String.valueOf(key)));
        }
        return out;
    }

    static String url(String key) {
        if (key.isEmpty() || key.startsWith("http")) return key;
        return System.getProperty("live.domain", "http://127.0.0.1:18083/") + "live-edu/qiniu/file/" + key;
    }
}
