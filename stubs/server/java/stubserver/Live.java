// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StubServer.route;

/**
 * Live lessons (seeded from live.json beside seed.json): lists, rooms and whether a member bought
 * the lesson's course (LiveCourses), gifts and red packets paid from wallets, reports, and a
 * lecturer's broadcast start and stop.
 */
final class Live {
    private static JSONObject seed;
    /** red packet id -> {mid, redName, left, count, grabs{memberId: amount}} */
    private static final Map<String, JSONObject> reds = new ConcurrentHashMap<>();
    private static final List<JSONObject> reports = new ArrayList<>();
    private static final AtomicInteger redIds = new AtomicInteger();

    static void register() {
        route("app/course/sort/sortResult", r -> StubServer.page(r, seed().getJSONArray("categories")));
        route("app/live/getLiveList", Live::liveList);
        route("app/live/getLive", Live::getLive);
        route("app/getShareUrl", r -> seed().getString("shareUrl") + "?inviter=" + (r.user == null ? "" : r.user.getString("id")));
        route("app/gift/giftList", r -> seed().getJSONArray("gifts"));
        route("app/getWelcome", r -> seed().getString("welcome"));
        route("app/live-gift/giftLive", Live::sendGift);
        route("app/redmanage/luckRed", Live::sendRed);
        route("app/red-detail/saveRed", Live::grabRed);
        route("app/redmanage/redList", Live::redInfo);
        route("app/report-type/typeList", r -> StubServer.page(r, seed().getJSONArray("reportTypes")));
        route("web/report-live/addList", Live::report);
        route("app/lector/info", r -> find("lectors", r.get("lectorId"), "讲师不存在"));
        route("app/live-record/list", r -> StubServer.page(r, filter("records", "lectorId", r.get("lectorId"))));
        route("app/course/listCourse", r -> filter("lectorCourses", "memberId", r.get("member_id")));
        route("app/course-node/nodeList", Live::nodes);
        route("app/live/start", r -> broadcast(r, "1"));
        route("app/live/stop", r -> broadcast(r, "0"));
    }

    static synchronized JSONObject seed() {
        if (seed == null) {
            try {
                seed = JSON.parseObject(Files.readString(Path.of(System.getProperty("live.seed", "stubs/server/seed.json")).resolveSibling("live.json")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return seed;
    }

    private static JSONObject find(String list, String id, String missing) {
        for (Object o : seed().getJSONArray(list)) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new Refusal(2, missing);
    }

    private static JSONArray filter(String list, String field, String value) {
        JSONArray out = new JSONArray();
        for (Object o : seed().getJSONArray(list)) {
            if (((JSONObject) o).getString(field).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /** type "0": all; a category id: that category; no type: lives in no listed category. */
    private static Object liveList(Req r) {
        String type = r.get("type");
        JSONArray out = new JSONArray();
        for (Object o : seed().getJSONArray("lives")) {
            JSONObject live = (JSONObject) o;
            boolean listed = false;
            for (Object c : seed().getJSONArray("categories")) {
                listed |= ((JSONObject) c).getString("id").equals(live.getString("type"));
            }
            if ((type.equals("0") || type.equals(live.getString("type")) || type.isEmpty() && !listed)
                    && live.getString("courseName").contains(r.get("courseName"))) {
                JSONObject row = new JSONObject(true);
                row.putAll(live);
                row.put("course_id", live.getString("courseId"));
                row.put("cardName", find("lectors", live.getString("lectorId"), "").getString("cardName"));
                row.keySet().removeAll(List.of("pullUrl", "chatroomId", "memberId"));
                out.add(row);
            }
        }
        return StubServer.page(r, out);
    }

    /**
     * A lesson of a course is open only to a member who bought that course (refusal 4); without a
     * courseId or memberId, the live's own course and the logged-in member are checked.
     */
    private static Object getLive(Req r) {
        JSONObject live = find("lives", r.get("id"), "直播不存在");
        String course = r.get("courseId").isEmpty() ? live.getString("courseId") : r.get("courseId");
        JSONObject member = r.get("memberId").isEmpty() ? r.user : State.users.get(r.get("memberId"));
        if (!course.isEmpty() && (member == null || LiveCourses.status(member, course).equals("0"))) {
            throw new Refusal(4, "请先购买该课程");
        }
        JSONObject o = new JSONObject(true);
        for (String k : List.of("courseId", "courseName", "roomBkUrl", "chatroomId", "lectorId", "status")) {
            o.put(k, live.getString(k));
        }
        o.put("oriPrice", live.getString("incomeType"));
        o.put("pullUrl", "1".equals(live.getString("status")) ? live.getString("pullUrl") : null);
        return o;
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s).setScale(2, RoundingMode.UNNECESSARY);
        } catch (RuntimeException e) {
            throw new Refusal(2, "金额格式不正确");
        }
    }

    /** Adds amount (negative: takes it) to the member's balance; refuses with 3 when it would go below 0. */
    private static void credit(JSONObject user, BigDecimal amount) {
        synchronized (user) {
            JSONObject wallet = user.getJSONObject("wallet");
            BigDecimal left = new BigDecimal(wallet.getString("accountOver")).add(amount);
            if (left.signum() < 0) {
                throw new Refusal(3, "余额不足，请先充值");
            }
            wallet.put("accountOver", left.setScale(2).toPlainString());
        }
    }

    private static Object sendGift(Req r) {
        JSONObject user = r.login();
        if (r.get("giftId").isEmpty()) {
            throw new Refusal(2, "请选择礼物");
        }
        JSONObject gift = find("gifts", r.get("giftId"), "礼物不存在");
        JSONObject lector = State.users.get(find("lives", r.get("liveid"), "直播不存在").getString("memberId"));
        BigDecimal price = money(gift.getString("price"));
        credit(user, price.negate());
        credit(lector, price);
        return null;
    }

    private static Object sendRed(Req r) {
        JSONObject user = r.login();
        if (r.get("redAmount").isEmpty() || r.get("redNum").isEmpty()) {
            throw new Refusal(2, "请输入红包金额和数量");
        }
        BigDecimal amount = money(r.get("redAmount"));
        int count;
        try {
            count = Integer.parseInt(r.get("redNum"));
        } catch (NumberFormatException e) {
            throw new Refusal(2, "红包数量不正确");
        }
        if (count < 1 || amount.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(count))) < 0) {
            throw new Refusal(2, "每个红包至少0.01元");
        }
        credit(user, amount.negate());
        JSONObject red = new JSONObject(true);
        red.put("mid", user.getString("id"));
        red.put("redName", r.get("redName"));
        red.put("left", amount);
        red.put("count", count);
        red.put("grabs", new JSONObject(true));
        String id = String.valueOf(600000 + redIds.incrementAndGet());
        reds.put(id, red);
        return id;
    }

    /** A random share: the last grabber takes the rest, others up to twice the mean of what is left. */
    private static Object grabRed(Req r) {
        JSONObject user = r.login();
        JSONObject red = reds.get(r.get("redId"));
        if (red == null) {
            throw new Refusal(2, "红包不存在");
        }
        BigDecimal got;
        synchronized (red) {
            JSONObject grabs = red.getJSONObject("grabs");
            if (grabs.containsKey(user.getString("id"))) {
                throw new Refusal(4, "您已领取过该红包");
            }
            int count = red.getIntValue("count");
            if (count == grabs.size()) {
                throw new Refusal(3, "红包已被抢完");
            }
            BigDecimal left = red.getBigDecimal("left");
            int rest = count - grabs.size();
            if (rest == 1) {
                got = left;
            } else {
                long maxCents = left.movePointRight(2).longValue() * 2 / rest;
                long cents = 1 + State.random.nextInt((int) Math.max(1, maxCents - 1));
                cents = Math.min(cents, left.movePointRight(2).longValue() - (rest - 1));
                got = BigDecimal.valueOf(cents, 2);
            }
            red.put("left", left.subtract(got));
            grabs.put(user.getString("id"), got.toPlainString());
        }
        credit(user, got);
        return null;
    }

    private static Object redInfo(Req r) {
        JSONObject red = reds.get(r.get("id"));
        if (red == null) {
            throw new Refusal(2, "红包不存在");
        }
        JSONObject sender = State.users.get(red.getString("mid"));
        JSONObject o = new JSONObject(true);
        o.put("avatar", sender.getString("avatar"));
        o.put("cnName", sender.getString("niName"));
        o.put("redName", red.getString("redName"));
        o.put("getAmount", red.getJSONObject("grabs").getOrDefault(r.get("memberId"), "0.00"));
        return o;
    }

    private static Object report(Req r) {
        JSONObject user = r.login();
        find("reportTypes", r.get("reportTypeId"), "请选择举报类型");
        find("lives", r.get("liveId"), "直播不存在");
        if (r.get("reportContent").isEmpty()) {
            throw new Refusal(2, "请输入举报原因");
        }
        JSONObject report = new JSONObject(true);
        report.putAll(r.params);
        report.put("memberId", user.getString("id"));
        synchronized (reports) {
            reports.add(report);
        }
        return null;
    }

    private static Object nodes(Req r) {
        JSONArray out = new JSONArray();
        for (Object o : LiveCourses.known(r.get("courseId")).getJSONArray("nodes")) {
            JSONObject n = (JSONObject) ((JSONObject) o).clone();
            n.put("courseId", r.get("courseId"));
            out.add(n);
        }
        return out;
    }

    /** Only the live's own lecturer starts ("1") or stops ("0") it; a start may name the course taught. */
    private static Object broadcast(Req r, String status) {
        JSONObject user = r.login();
        JSONObject live = find("lives", r.get("liveId"), "直播不存在");
        if (!live.getString("memberId").equals(user.getString("id"))) {
            throw new Refusal(2, "您不是该直播间的讲师");
        }
        synchronized (live) {
            live.put("status", status);
            if (!r.get("courseId").isEmpty()) {
                live.put("courseId", r.get("courseId"));
                live.put("courseName", find("lectorCourses", r.get("courseId"), "课程不存在").getString("courseName"));
            }
        }
        return null;
    }
}
