// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import stubserver.StubServer.Refusal;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StubServer.route;

/**
 * Qiniu-style uploads: an upload token from app/file/getQiNiuToken, a form upload (file, key,
 * token) to qiniu/up answered as Qiniu answers, and the stored files served at qiniu/file/KEY.
 */
final class Uploads {
    /** issued token -> its deadline in seconds */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    /** key -> stored bytes */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    static void register() {
        route("app/file/getQiNiuToken", r -> {
            r.login();
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = "{\"scope\":\"live\",\"deadline\":" + deadline + "}";
            // A real Qiniu upload token is AccessKey:signature:encoded put policy, the signature
            // being an HMAC-SHA1 of the encoded policy. Here the middle part is a random UUID, and
            // the only check made later is the deadline stored in TOKENS.
            String token = "stub:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            TOKENS.put(token, deadline);
            return token;
        });
    }

    static boolean exists(String key) {
        return !key.isEmpty() && FILES.containsKey(key);
    }

    /** The URL a stored file is served at. */
    static String url(String key) {
        return System.getProperty("live.domain", "http://127.0.0.1:18083/") + "live-edu/qiniu/file/" + key;
    }

    /** Refuses unless every key names a stored file. */
    static void require(String... keys) {
        for (String key : keys) {
            if (!exists(key)) throw new Refusal(2, "请上传照片");
        }
    }

    static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        if (path.endsWith("/up") && "POST".equals(ex.getRequestMethod())) {
            Map<String, byte[]> form = form(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
            Long deadline = TOKENS.get(text(form.get("token")));
            JSONObject answer = new JSONObject(true);
            if (deadline == null || deadline < System.currentTimeMillis() / 1000) {
                status = 401;
                answer.put("error", "bad token");
            } else if (form.get("file") == null || form.get("file").length == 0) {
                status = 400;
                answer.put("error", "file is empty");
            } else {
                // Qiniu answers with its etag hash, which is URL-safe Base64 of a prefix byte and
                // SHA-1 taken over 4 MB blocks. This stub answers with the plain hex SHA-1 of the
                // whole file instead, and uses that as the key when none is sent.
                String hash = hash(form.get("file"));
                String key = form.containsKey("key") ? text(form.get("key")) : hash;
                FILES.put(key, form.get("file"));
                answer.put("key", key);
                answer.put("hash", hash);
            }
            body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        } else {
            body = FILES.get(path.substring(path.lastIndexOf('/') + 1));
            if (body == null || !path.contains("/file/")) {
                status = 404;
                body = new byte[0];
            }
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> form(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headerStart);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"") + 6;
            parts.put(headers.substring(name, headers.indexOf('"', name)), Arrays.copyOfRange(body, headerEnd + 4, next - 2));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static String hash(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
