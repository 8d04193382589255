// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import java.math.BigDecimal;

import static stubserver.StubServer.route;

/**
 * Live and offline courses (liveCourses in courses.json), buying one from the wallet and checking
 * in; the lecturers (live.json). A user's live orders are on the user (liveOrders: course id to
 * status, 2 bought, 3 checked in).
 */
final class LiveCourses {

    static void register() {
        route("app/course/info", r -> {
            JSONObject c = known(r.get("courseId"));
            JSONObject o = (JSONObject) c.clone();
            o.remove("nodes");
            o.put("score", Courses.score(c.getString("id")).toPlainString());
            o.put("orderStatus", r.user == null ? "0" : status(r.user, c.getString("id")));
            return o;
        });
        route("app/course-order/addCourseOder", r -> {
            JSONObject c = known(r.get("courseId"));
            if (!status(r.login(), c.getString("id")).equals("0")) throw new Refusal(2, "您已购买过该课程");
            Courses.pay(r.user, new BigDecimal(c.getString(c.containsKey("disPrice") ? "disPrice" : "oriPrice")));
            orders(r.user).put(c.getString("id"), "2");
            return null;
        });
        route("app/course-order/updateCourseOrder", r -> {
            String id = known(r.get("courseId")).getString("id");
            String status = status(r.login(), id);
            if (status.equals("3")) throw new Refusal(2, "您已签到");
            if (!status.equals("2")) throw new Refusal(2, "请先购买课程");
            orders(r.user).put(id, "3");
            return null;
        });
        route("app/course/getCourse", LiveCourses::start);
        route("app/lector/infoList", r -> StubServer.page(r, Live.seed().getJSONArray("lectors").toJavaList(JSONObject.class)));
    }

    static JSONObject course(String id) {
        return Courses.find(Courses.cat.getJSONArray("liveCourses"), id);
    }

    static JSONObject known(String id) {
        JSONObject c = course(id);
        if (c == null) throw new Refusal(2, "课程不存在");
        return c;
    }

    static JSONObject orders(JSONObject u) {
        JSONObject o = u.getJSONObject("liveOrders");
        if (o == null) u.put("liveOrders", o = new JSONObject());
        return o;
    }

    /** "0" not bought, "2" bought, "3" checked in. */
    static String status(JSONObject u, String courseId) {
        String s = orders(u).getString(courseId);
        return s == null ? "0" : s;
    }

    /** What the node plays, for a user who bought the course; otherwise refused with 5. */
    static Object start(Req r) {
        JSONObject c = known(r.get("courseId"));
        if (status(r.login(), c.getString("id")).equals("0")) throw new Refusal(5, "请先购买课程");
        JSONObject node = Courses.find(c.getJSONArray("nodes"), r.get("courseNodeId"));
        if (node == null) node = c.getJSONArray("nodes").getJSONObject(0);
        JSONObject o = (JSONObject) node.clone();
        o.remove("courseNodeName");
        o.put("id", c.get("id"));
        o.put("courseName", c.get("courseName"));
        return o;
    }
}
