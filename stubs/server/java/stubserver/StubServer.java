// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * HTTP front of the stand-in: takes calls under /live-edu/, routes them by path to handlers and
 * wraps what they return (or their refusal) in the app's answer envelope.
 */
public final class StubServer {
    private static final String PREFIX = "/live-edu/";
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        Members.register();
        Courses.register();
        Accounts.register();
        Exams.register();
        Live.register();
        Discover.register();
        Home.register();
    }

    /** Answers one path; returns the obj of the answer or throws a Refusal. */
    public interface Handler {
        Object handle(Req req);
    }

    /** A refusal, answered with its code and message instead of success. */
    public static final class Refusal extends RuntimeException {
        final int code;
        Object obj;

        public Refusal(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    /** One call: the merged query and body parameters, the method and the logged-in user. */
    public static final class Req {
        public final Map<String, String> params;
        public final String method;
        public final String token;
        public final JSONObject user;

        Req(Map<String, String> params, String method, String token) {
            this.params = params;
            this.method = method;
            this.token = State.userOf(token) != null ? token : params.get("token");
            this.user = State.userOf(this.token);
        }

        /** The parameter, or "" when it was not sent. */
        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The logged-in user; refuses with 401 when there is none. */
        public JSONObject login() {
            if (user == null) {
                throw new Refusal(401, "请先登录");
            }
            return user;
        }
    }

    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Starts the server once per JVM; the mark lives in the system properties, shared by all class loaders. */
    public static void ensureStarted() {
        Properties props = System.getProperties();
        synchronized (props) {
            if (props.get("stubserver.started") != null) {
                return;
            }
            try {
                start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            props.put("stubserver.started", Boolean.TRUE);
        }
    }

    private static void start() throws IOException, InterruptedException {
        State.load(System.getProperty("live.seed", "stubs/server/seed.json"));
        int port = URI.create(System.getProperty("live.domain", "http://127.0.0.1:18083/")).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port < 0 ? 80 : port), 0);
        server.createContext("/", StubServer::serve);
        server.createContext("/files/", Courses::file);
        server.createContext(PREFIX + "qiniu/", Uploads::serve);
        server.createContext("/exam-files/", Exams::file);
        server.createContext("/pages/", Home::page);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread, so the server's dispatcher thread does not keep the JVM alive
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private static void serve(HttpExchange ex) throws IOException {
        int code = 0;
        String msg = "成功";
        Object obj = null;
        try {
            String path = ex.getRequestURI().getPath();
            Handler handler = path.startsWith(PREFIX) ? ROUTES.get(path.substring(PREFIX.length())) : null;
            if (handler == null) {
                throw new Refusal(404, "no such path");
            }
            Map<String, String> params = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        params.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                    }
                }
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.isBlank()) {
                JSON.parseObject(body).forEach((k, v) -> {
                    if (v != null) {
                        params.put(k, v.toString());
                    }
                });
            }
            obj = handler.handle(new Req(params, ex.getRequestMethod(), ex.getRequestHeaders().getFirst("token")));
        } catch (Refusal r) {
            code = r.code;
            msg = r.getMessage();
            obj = r.obj;
        } catch (RuntimeException e) {
            code = 500;
            msg = String.valueOf(e);
        }
        JSONObject data = new JSONObject(true);
        data.put("code", String.valueOf(code));
        data.put("msg", msg);
        data.put("obj", obj);
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        byte[] bytes = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The app sends a space as %20, so a '+' is a plus sign, not a space. */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("stubserver listening on " + System.getProperty("live.domain", "http://127.0.0.1:18083/"));
        Thread.currentThread().join();
    }

    /** One page of items: indexPage or pageIndex (from 1), pageSize (10 when not sent). */
    static JSONObject page(Req r, List<?> items) {
        int size = Math.max(1, parse(r.get("pageSize"), 10));
        int current = Math.max(1, parse(r.get("indexPage").isEmpty() ? r.get("pageIndex") : r.get("indexPage"), 1));
        int from = Math.min(items.size(), (current - 1) * size);
        return new JSONObject(true).fluentPut("records", items.subList(from, Math.min(items.size(), from + size)))
                .fluentPut("total", items.size()).fluentPut("current", current).fluentPut("size", size);
    }

    static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
