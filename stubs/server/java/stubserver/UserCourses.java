// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.route;

/**
 * The user's courses: bought ones (records "orders", with the gift's delivery for the logistics
 * query) and collected ones (records "collects", ids by collected type; type 1 is a course of
 * the seed's "courses").
 */
final class UserCourses {

    static void register() {
        route("app/userCenter/getMyCourse", r -> {
            List<Object> rows = new ArrayList<>();
            for (Object o : State.list(r.login(), "orders")) {
                JSONObject order = (JSONObject) o;
                JSONObject row = course(order.getString("courseId"), "id", "img", "name");
                for (String field : new String[]{"orderNo", "isGiveGift", "address", "createTime", "cost"}) row.put(field, order.get(field));
                rows.add(row);
            }
            return Accounts.page(rows, r, "indexPage");
        });
        route("app/userCenter/getMyCourseCollect", r -> {
            List<Object> rows = new ArrayList<>();
            for (Object id : collects(r.login(), "1")) {
                JSONObject row = course(id.toString(), "id", "img", "name", "avgScore", "buyCount", "cost");
                row.put("collected", true);
                rows.add(row);
            }
            return Accounts.page(rows, r, "indexPage");
        });
        route("app/userCenter/addOrDelCollection", r -> {
            JSONArray ids = collects(r.login(), r.get("type"));
            String id = r.get("becollectedId");
            if (r.get("type").equals("1")) course(id);
            if (r.get("operate").equals("1") && !ids.contains(id)) {
                ids.add(id);
            } else if (!r.get("operate").equals("2") || !ids.remove(id)) {
                throw new Refusal(2, r.get("operate").equals("1") ? "已收藏" : "未收藏");
            }
            return null;
        });
        route("app/userCenter/getCourseOrderLogintics", r -> {
            List<Object> rows = new ArrayList<>();
            for (Object o : State.list(r.login(), "orders")) {
                JSONObject order = (JSONObject) o;
                if (order.getIntValue("isGiveGift") != 1) continue;
                JSONObject row = course(order.getString("courseId"), "name");
                for (String field : new String[]{"deliverState", "logisticsCompany", "logisticsOrderNo"}) row.put(field, order.get(field));
                rows.add(row);
            }
            return Accounts.page(rows, r, "pageIndex");
        });
    }

    /** The ids of one collected type, kept as strings. */
    private static JSONArray collects(JSONObject u, String type) {
        JSONObject collects = State.records(u).getJSONObject("collects");
        if (collects == null) {
            collects = new JSONObject(true);
            State.records(u).put("collects", collects);
        }
        if (!collects.containsKey(type)) collects.put(type, new JSONArray());
        return collects.getJSONArray(type);
    }

    /** The named fields of a course of the seed, refused when there is no such course. */
    private static JSONObject course(String id, String... fields) {
        for (Object o : State.seed.getJSONArray("courses")) {
            JSONObject course = (JSONObject) o;
            if (!course.getString("id").equals(id)) continue;
            JSONObject row = new JSONObject(true);
            for (String field : fields) row.put(field, course.get(field));
            return row;
        }
        throw new Refusal(2, "课程不存在");
    }
}
