// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Refusal;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in's in-memory state, loaded from the seed file when the server starts. */
final class State {
    static JSONObject seed;
    /** user id -> user */
    static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** token -> user id */
    static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** tel -> code sent "by SMS"; published as system property stubserver.sms */
    static final ConcurrentHashMap<String, String> sms = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();
    /** user id -> that user's own lists (addresses, orders, wallet records...), seeded from "records" */
    static final Map<String, JSONObject> records = new ConcurrentHashMap<>();
    private static int lastId;

    static void load(String path) throws IOException {
        seed = JSON.parseObject(Files.readString(Path.of(path)));
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("id"), u);
            lastId = Math.max(lastId, u.getIntValue("id"));
        }
        Courses.load(Path.of(path).resolveSibling("courses.json"));
        Exams.load(Path.of(path).resolveSibling("exams.json"));
        System.getProperties().put("stubserver.sms", sms);
        Discover.load(Path.of(path).resolveSibling("discover.json"));
        Home.load(Path.of(path).resolveSibling("home.json"));
    }

    /** The first user whose field equals value, or null. */
    static JSONObject find(String field, String value) {
        for (JSONObject u : users.values()) {
            if (value.equals(u.getString(field))) {
                return u;
            }
        }
        return null;
    }

    static JSONObject userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The user's own lists; a seeded user starts with those under "records" in the seed. */
    static JSONObject records(JSONObject u) {
        return records.computeIfAbsent(u.getString("id"), id -> {
            JSONObject seeded = seed.getJSONObject("records").getJSONObject(id);
            return seeded == null ? new JSONObject(true) : seeded;
        });
    }

    /** The list under name in the user's records, made empty on first use. */
    static JSONArray list(JSONObject u, String name) {
        JSONObject records = records(u);
        synchronized (records) {
            if (!records.containsKey(name)) records.put(name, new JSONArray());
            return records.getJSONArray(name);
        }
    }

    /** A new user from the seed's "newUser" template. */
    static synchronized JSONObject addUser(String tel, String password) {
        JSONObject u = JSON.parseObject(seed.getString("newUser"));
        String id = String.valueOf(++lastId);
        u.put("id", id);
        u.put("tel", tel);
        u.put("password", password);
        u.put("niName", "用户" + tel.substring(Math.max(0, tel.length() - 4)));
        u.put("jgId", "u" + id);
        u.put("jgPwd", "p" + id);
        users.put(id, u);
        return u;
    }

    /** Issues a random 6-digit code for tel. */
    static String sendCode(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(tel, code);
        System.out.println("stubserver: code " + code + " for " + tel);
        return code;
    }

    /** Consumes the code issued for tel, or refuses. */
    static void useCode(String tel, String code) {
        if (code.isEmpty() || !sms.remove(tel, code)) {
            throw new Refusal(2, "验证码错误");
        }
    }

    /** Logs the user in with a fresh token; returns what a login answers. */
    static JSONObject session(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getString("id"));
        JSONObject o = new JSONObject(true);
        o.put("id", u.getString("id"));
        o.put("token", token);
        o.put("tel", u.getString("tel"));
        o.put("nickName", u.getString("niName"));
        return o;
    }
}
