// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Discover.find;
import static stubserver.Discover.select;
import static stubserver.Discover.user;
import static stubserver.StubServer.now;
import static stubserver.StubServer.page;
import static stubserver.StubServer.parse;
import static stubserver.StubServer.route;

/** Lecturer news: the feed, likes, comments, the news a user took part in, and posting (lecturers). */
final class Moments {
    static void register() {
        route("app/lector-moving/list", r -> page(r, views(select("moments", "id",
                m -> r.get("lectorId").isEmpty() || r.get("lectorId").equals(user(m.get("memberId")).getString("lectorId"))), r)));
        route("app/getUserDynamicPost", r -> {
            Integer me = r.login().getIntValue("id");
            return page(r, views(select("moments", "id", m -> m.getJSONArray("likes").contains(me)
                    || m.getJSONArray("comments").stream().anyMatch(c -> ((JSONObject) c).getIntValue("memberId") == me)), r));
        });
        route("app/lector-moving/addNum", r -> {
            JSONArray likes = find("moments", "id", r.get("lectorMovingId"), "动态不存在").getJSONArray("likes");
            int me = r.login().getIntValue("id");
            Discover.toggle(likes, me, !likes.contains(me));
            return null;
        });
        route("app/dynamic-comment/dyList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (Object o : find("moments", "id", r.get("lectorMovingId"), "动态不存在").getJSONArray("comments")) {
                JSONObject c = (JSONObject) o;
                JSONObject v = new JSONObject(true);
                v.put("avatar", user(c.get("memberId")).getString("avatar"));
                v.put("nickName", user(c.get("memberId")).getString("niName"));
                v.put("commentContent", c.getString("commentContent"));
                v.put("createdTime", c.getString("createdTime"));
                out.add(0, v);
            }
            return page(r, out);
        });
        route("app/dynamic-comment/addComment", r -> {
            JSONObject me = r.login();
            JSONObject m = find("moments", "id", r.get("lectorMovingId"), "动态不存在");
            if (r.get("commentContent").trim().isEmpty()) throw new Refusal(2, "请输入评论内容");
            JSONObject c = new JSONObject(true);
            c.put("memberId", me.getIntValue("id"));
            c.put("commentContent", r.get("commentContent"));
            c.put("createdTime", now());
            synchronized (Discover.data) {
                m.getJSONArray("comments").add(c);
            }
            return null;
        });
        route("app/lector-moving/addLectorMoving", Moments::add);
    }

    static List<JSONObject> views(List<JSONObject> moments, Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : moments) {
            JSONObject author = user(m.get("memberId"));
            JSONObject o = new JSONObject(true);
            o.put("id", m.getString("id"));
            o.put("lectorId", author.getString("lectorId"));
            o.put("avatar", author.getString("avatar"));
            o.put("createdBy", author.getString("niName"));
            for (String key : new String[]{"createdTime", "relContent", "video", "imgs", "isDel"}) o.put(key, m.get(key));
            o.put("status", String.valueOf(Discover.has(m.getJSONArray("likes"), r)));
            o.put("likeNum", String.valueOf(m.getJSONArray("likes").size()));
            o.put("watchNum", String.valueOf(m.getJSONArray("comments").size()));
            out.add(o);
        }
        return out;
    }

    static Object add(Req r) {
        JSONObject me = r.login();
        if (!Discover.lecturer(me) || !r.get("lectorId").equals(me.getString("lectorId"))) throw new Refusal(2, "仅讲师可发布动态");
        JSONArray pics = Discover.urls(r.get("pics"));
        if (r.get("content").trim().isEmpty() && pics.isEmpty()) throw new Refusal(2, "请输入动态内容");
        JSONObject m = new JSONObject(true);
        m.put("id", String.valueOf(Discover.ids.incrementAndGet()));
        m.put("memberId", me.getIntValue("id"));
        m.put("createdTime", now());
        m.put("relContent", r.get("content"));
        m.put("video", Discover.url(r.get("video")));
        m.put("imgs", pics);
        m.put("isDel", "0");
        m.put("likes", new JSONArray());
        m.put("comments", new JSONArray());
        synchronized (Discover.data) {
            Discover.list("moments").add(m);
        }
        return null;
    }
}
