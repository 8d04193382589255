// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.StubServer.route;

/**
 * The course catalogue (courses.json beside the seed): categories, recorded courses with their
 * chapters, notes and files, favourites, comments, where a video stopped, and buying a course.
 * A user's orders, favourites and watch positions live on the user (courseOrders, courseCollect,
 * videoWatch).
 */
final class Courses {
    static JSONObject cat = new JSONObject();
    static final List<JSONObject> courses = new ArrayList<>();
    static final List<JSONObject> comments = new ArrayList<>();

    static void register() {
        route("app/wtCourse/getCourseClassById", r -> classes(c -> r.get("parentClassId").equals("0")
                ? !c.getString("parentId").equals("-1") : c.getString("parentId").equals(r.get("parentClassId"))));
        route("app/wtCourse/getCourseParentClassByCid", r -> classes(c -> c.getString("parentId").equals("-1")));
        route("app/wtCourse/getNewHomeCourseClassByParenId", r -> classes(c -> c.getString("parentId").equals(r.get("parenId"))));
        route("app/wtCourse/saveMhSortPlaced", r -> {
            JSONObject c = find(cat.getJSONArray("classes"), r.get("cid"));
            if (c == null) throw new Refusal(2, "分类不存在");
            r.login().put("myMhSort", new JSONObject().fluentPut("id", c.get("id")).fluentPut("name", c.get("name")));
            return null;
        });
        route("app/wtCourse/getCourseByClassId", r -> page(r, inClass(r.get("classId"))));
        route("app/wtCourse/getHotCourseByPage", r -> page(r, inClass(r.get("classId")).and(c -> c.getBooleanValue("hot"))));
        route("app/wtCourse/geRemCourseByPage", r -> page(r, inClass(r.get("classId")).and(c -> c.getBooleanValue("rem"))));
        route("app/wtCourse/getRemCourse", r -> page(r, c -> c.getBooleanValue("rem")).get("records"));
        route("app/wtCourse/getAllCourse", r -> page(r, c -> true));
        route("app/wtCourse/searchCourse", r -> page(r, c -> !r.get("searchContent").isEmpty() && c.getString("name").contains(r.get("searchContent"))));
        route("app/wtCourse/getCourseListByHome", r -> new JSONObject()
                .fluentPut("hotCourseList", list(c -> c.getBooleanValue("hot")))
                .fluentPut("remCourseList", list(c -> c.getBooleanValue("rem"))));
        route("app/wtCourse/getCourseDetail", Courses::detail);
        route("app/wtCourse/getCourseVideoChapter", r -> {
            JSONArray out = new JSONArray();
            for (Object o : arr(course(r.get("courseId")), "chapters")) {
                JSONObject ch = (JSONObject) o;
                out.add(new JSONObject().fluentPut("name", ch.get("name")).fluentPut("videoDetails", ch.get("videos")));
            }
            return out;
        });
        route("app/wtCourse/getVideoDetailsNote", r -> {
            JSONObject notes = course(r.get("courseId")).getJSONObject("notes");
            String content = notes == null ? null : notes.getString(r.get("videoId"));
            return content == null ? null : new JSONObject().fluentPut("content", content);
        });
        route("app/wtCourse/getCourseData", r -> {
            JSONObject c = course(r.get("courseId"));
            if (order(r.login(), c) == null) throw new Refusal(2, "请先购买本课程");
            JSONArray files = new JSONArray();
            for (Object o : arr(c, "files")) {
                JSONObject f = (JSONObject) ((JSONObject) o).clone();
                f.put("file", System.getProperty("live.domain", "http://127.0.0.1:18083/") + "files/" + f.getString("file"));
                files.add(f);
            }
            return new JSONObject().fluentPut("courseData", files);
        });
        route("app/userCenter/getMyCourseCollect", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : list(c -> arr(r.login(), "courseCollect").contains(c.getInteger("id")))) {
                rows.add(((JSONObject) c.clone()).fluentPut("collected", true)
                        .fluentPut("avgScore", score(c.getString("id")).intValue()).fluentPut("buyCount", buyers(c)));
            }
            return StubServer.page(r, rows);
        });
        route("app/userCenter/getMyCourse", Courses::myCourses);
        route("app/userCenter/getCourseOrderLogintics", r -> {
            List<JSONObject> gifts = new ArrayList<>();
            for (Object o : arr(r.login(), "courseOrders")) {
                JSONObject order = (JSONObject) o;
                if (order.getIntValue("addressId") != 0) {
                    gifts.add(((JSONObject) order.clone()).fluentPut("name", course(order.getString("courseId")).get("name")));
                }
            }
            return StubServer.page(r, gifts);
        });
        route("app/wtCourse/watchVideoBegin", r -> r.login().getJSONObject("videoWatch") == null ? 0
                : r.user.getJSONObject("videoWatch").getLongValue(r.get("videoId")));
        route("app/wtCourse/watchVideoEnd", r -> {
            JSONObject watch = r.login().getJSONObject("videoWatch");
            if (watch == null) r.user.put("videoWatch", watch = new JSONObject());
            watch.put(r.get("videoId"), Long.parseLong(r.get("duration")));
            return null;
        });
        route("app/wtCourse/buyCourse", r -> buy(r, true));
        route("app/wtCourse/buyCourse2", r -> buy(r, false));
        route("app/comment/queryPage", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : comments) {
                if (c.getString("courseId").equals(r.get("courseId"))
                        && (r.get("courseVideoId").isEmpty() || r.get("courseVideoId").equals(c.getString("courseVideoId")))) {
                    found.add(0, c);
                }
            }
            return StubServer.page(r, found);
        });
        route("app/comment/getIsCommentForVideo", r -> new JSONObject().fluentPut("isCommentForVideo",
                String.valueOf(commented(r.login(), r.get("courseId"), r.get("courseVideoId")))));
        route("app/comment/addComment", Courses::addComment);
        route("app/comment/avgNum", r -> score(r.get("course_id")).stripTrailingZeros().toPlainString());
        LiveCourses.register();
    }

    /** Loads the catalogue and its users (called once by State.load). */
    static void load(Path path) throws IOException {
        cat = JSON.parseObject(Files.readString(path));
        for (Object o : cat.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            State.users.put(u.getString("id"), u);
        }
        for (Object o : cat.getJSONArray("courses")) {
            courses.add((JSONObject) o);
        }
        JSONObject s = cat.getJSONObject("series");
        for (int i = 0; i < s.getIntValue("count"); i++) {
            JSONObject c = (JSONObject) s.clone();
            c.put("id", s.getIntValue("firstId") + i);
            c.put("name", String.format(s.getString("name"), i + 1));
            c.keySet().removeAll(List.of("firstId", "count"));
            courses.add(c);
        }
        for (JSONObject c : courses) {
            for (Object o : arr(c, "comments")) {
                comments.add(((JSONObject) o).fluentPut("courseId", c.getString("id")));
            }
        }
    }

    /** GET /files/NAME: the file, a one-page PDF whose text is its name. */
    static void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = Exams.pdf(name);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JSONObject course(String id) {
        for (JSONObject c : courses) {
            if (c.getString("id").equals(id)) return c;
        }
        throw new Refusal(2, "课程不存在");
    }

    /** The array under key, created empty when missing. */
    static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) o.put(key, a = new JSONArray());
        return a;
    }

    static JSONObject find(JSONArray list, String id) {
        for (Object o : list) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    static JSONArray filter(JSONArray list, Predicate<JSONObject> keep) {
        JSONArray out = new JSONArray();
        for (Object o : list) {
            if (keep.test((JSONObject) o)) out.add(o);
        }
        return out;
    }

    static JSONArray classes(Predicate<JSONObject> keep) {
        return filter(cat.getJSONArray("classes"), keep);
    }

    /** A course in the class, or in a class under it at any depth; every course for an empty or "0" class. */
    static Predicate<JSONObject> inClass(String classId) {
        return c -> {
            if (classId.isEmpty() || classId.equals("0")) return true;
            for (JSONObject k = find(cat.getJSONArray("classes"), c.getString("classId")); k != null; k = find(cat.getJSONArray("classes"), k.getString("parentId"))) {
                if (k.getString("id").equals(classId)) return true;
            }
            return false;
        };
    }

    static List<JSONObject> list(Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : courses) {
            if (keep.test(c)) out.add(summary(c));
        }
        return out;
    }

    /** A course as lists show it: without chapters, notes, files and comments. */
    static JSONObject summary(JSONObject c) {
        JSONObject o = (JSONObject) c.clone();
        o.keySet().removeAll(List.of("chapters", "notes", "files", "comments", "hot", "rem", "classId"));
        return o;
    }

    static JSONObject page(Req r, Predicate<JSONObject> keep) {
        return StubServer.page(r, list(keep));
    }

    static JSONObject order(JSONObject user, JSONObject course) {
        for (Object o : arr(user, "courseOrders")) {
            if (((JSONObject) o).getString("courseId").equals(course.getString("id"))) return (JSONObject) o;
        }
        return null;
    }

    /** How many users bought the course. */
    static int buyers(JSONObject c) {
        int buyers = 0;
        for (JSONObject u : State.users.values()) {
            if (order(u, c) != null) buyers++;
        }
        return buyers;
    }

    static Object detail(Req r) {
        JSONObject c = course(r.get("courseId"));
        JSONObject o = new JSONObject();
        o.put("buyCount", buyers(c));
        o.put("avgScore", score(c.getString("id")).intValue());
        o.put("isBuyed", r.user != null && order(r.user, c) != null);
        o.put("isCollected", r.user != null && arr(r.user, "courseCollect").contains(c.getInteger("id")));
        o.put("isComment", r.user != null && commented(r.user, c.getString("id"), ""));
        o.put("courseInfo", summary(c));
        return o;
    }

    static Object myCourses(Req r) {
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : arr(r.login(), "courseOrders")) {
            JSONObject order = (JSONObject) o;
            mine.add(summary(course(order.getString("courseId"))).fluentPut("orderNo", order.get("orderNo"))
                    .fluentPut("address", order.get("address")).fluentPut("createTime", order.get("createTime")));
        }
        return StubServer.page(r, mine);
    }

    /**
     * From the wallet (fromWallet) the price is taken from the balance, or refused with 7001 and
     * the shortfall; WeChat and Alipay get an unpaid order to pay, as a top-up does, and the course
     * stays unbought.
     * A course with a gift needs the address to send it to.
     */
    static Object buy(Req r, boolean fromWallet) {
        JSONObject u = r.login();
        JSONObject c = course(r.get("courseId"));
        if (order(u, c) != null) throw new Refusal(2, "您已购买过该课程");
        int addressId = r.get("addressId").isEmpty() ? 0 : Integer.parseInt(r.get("addressId"));
        if (c.getIntValue("isGiveGift") == 1 && addressId == 0) throw new Refusal(2, "请选择收货地址");
        BigDecimal price = new BigDecimal(c.getString("cost"));
        if (!fromWallet) return Wallets.order(u, price.setScale(2), r.get("payType"), c.getString("name"));
        String orderNo = "C" + System.currentTimeMillis() + State.random.nextInt(10);
        pay(u, price);
        String address = null;
        for (Object o : State.list(u, "addresses")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("id") == addressId) address = a.getString("title") + a.getString("info");
        }
        arr(u, "courseOrders").add(new JSONObject().fluentPut("courseId", c.getInteger("id")).fluentPut("orderNo", orderNo)
                .fluentPut("addressId", addressId).fluentPut("address", address).fluentPut("createTime", StubServer.now()).fluentPut("deliverState", 0));
        return null;
    }

    /** Takes price from the user's balance, or refuses with 7001 and the shortfall. */
    static synchronized void pay(JSONObject u, BigDecimal price) {
        JSONObject wallet = u.getJSONObject("wallet");
        BigDecimal balance = new BigDecimal(wallet.getString("accountOver"));
        if (balance.compareTo(price) < 0) {
            Refusal refusal = new Refusal(7001, "余额不足，请先充值");
            refusal.obj = price.subtract(balance).setScale(2).toPlainString();
            throw refusal;
        }
        wallet.put("accountOver", balance.subtract(price).setScale(2).toPlainString());
    }

    static boolean commented(JSONObject u, String courseId, String videoId) {
        for (JSONObject c : comments) {
            if (c.getString("courseId").equals(courseId) && u.getString("id").equals(c.getString("memberId"))
                    && videoId.equals(c.getString("courseVideoId") == null ? "" : c.getString("courseVideoId"))) {
                return true;
            }
        }
        return false;
    }

    /** The mean of the course's ratings, one decimal; 0 without any. */
    static BigDecimal score(String courseId) {
        int n = 0, sum = 0;
        for (JSONObject c : comments) {
            if (c.getString("courseId").equals(courseId)) {
                n++;
                sum += c.getIntValue("commentNumber");
            }
        }
        return n == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(n), 1, RoundingMode.DOWN);
    }

    /**
     * A rating (0-5) with text, once per course or video, by someone who bought the course (a
     * live course: bought or checked in), or for a free video.
     */
    static synchronized Object addComment(Req r) {
        JSONObject u = r.login();
        String courseId = r.get("courseId");
        String videoId = r.get("courseVideoId");
        if (r.get("commentContent").isBlank()) throw new Refusal(2, "请输入评价内容");
        int stars = Integer.parseInt(r.get("commentNumber").isEmpty() ? "0" : r.get("commentNumber"));
        if (stars < 0 || stars > 5) throw new Refusal(2, "评分有误");
        boolean allowed;
        JSONObject live = LiveCourses.course(courseId);
        if (live != null) {
            allowed = LiveCourses.status(u, courseId).compareTo("2") >= 0;
        } else {
            JSONObject c = course(courseId);
            allowed = order(u, c) != null || free(c, videoId);
        }
        if (!allowed) throw new Refusal(2, "购买后才能评价");
        if (commented(u, courseId, videoId)) throw new Refusal(2, "您已评价过");
        JSONObject c = new JSONObject().fluentPut("courseId", courseId).fluentPut("memberId", u.getString("id"))
                .fluentPut("createdBy", u.getString("niName")).fluentPut("commentContent", r.get("commentContent"))
                .fluentPut("commentNumber", String.valueOf(stars)).fluentPut("createdTime", StubServer.now());
        if (!videoId.isEmpty()) c.put("courseVideoId", videoId);
        comments.add(c);
        return null;
    }

    static boolean free(JSONObject course, String videoId) {
        for (Object ch : arr(course, "chapters")) {
            JSONObject v = find(((JSONObject) ch).getJSONArray("videos"), videoId);
            if (v != null) return v.getString("isWatch").equals("1");
        }
        return false;
    }

    /** Collecting a course (type 1 of app/userCenter/addOrDelCollection, which Exams answers). */
    static Object collect(Req r) {
        course(r.get("becollectedId"));
        JSONArray collect = arr(r.login(), "courseCollect");
        collect.remove(Integer.valueOf(r.get("becollectedId")));
        if (r.get("operate").equals("1")) collect.add(Integer.valueOf(r.get("becollectedId")));
        return null;
    }
}
