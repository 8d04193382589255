// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubserver.Discover.find;
import static stubserver.Discover.has;
import static stubserver.Discover.select;
import static stubserver.Discover.user;
import static stubserver.StubServer.now;
import static stubserver.StubServer.page;
import static stubserver.StubServer.parse;
import static stubserver.StubServer.route;

/** Circles: categories, posts by channel and theme, follows, likes, comments and replies, my posts. */
final class Circles {
    static void register() {
        route("app/getForumClass", r -> Discover.list("classes"));
        route("app/getPostPage", Circles::posts);
        route("app/getForumCount", r -> {
            JSONObject o = new JSONObject();
            o.put("feeCount", left(r.login()));
            return o;
        });
        route("app/addForumPost", Circles::add);
        route("app/userCenter/getMyPost", r -> {
            int me = r.login().getIntValue("id");
            boolean ask = "2".equals(r.get("type"));
            return page(r, views(select("posts", "postId", p -> p.getIntValue("memberId") == me && (p.getIntValue("themeId") == 1) == ask), r));
        });
        route("app/delPost", r -> {
            JSONObject post = find("posts", "postId", r.get("postId"), "帖子不存在");
            if (post.getIntValue("memberId") != r.login().getIntValue("id")) throw new Refusal(2, "只能删除自己的帖子");
            synchronized (Discover.data) {
                Discover.list("posts").remove(post);
                Discover.list("comments").removeIf(c -> ((JSONObject) c).getIntValue("forumId") == post.getIntValue("postId"));
            }
            return null;
        });
        route("app/doFollower", r -> {
            String me = r.login().getString("id");
            int other = parse(r.get("followerMemberId"), 0);
            if (String.valueOf(other).equals(me) || State.users.get(String.valueOf(other)) == null) throw new Refusal(2, "不能关注该用户");
            List<Integer> mine = Discover.follows.computeIfAbsent(me, k -> new ArrayList<>());
            synchronized (mine) {
                if ("1".equals(r.get("type"))) {
                    if (!mine.contains(other)) mine.add(other);
                } else {
                    mine.remove((Integer) other);
                }
                return null;
            }
        });
        route("app/likeForForum", r -> {
            JSONObject item = "2".equals(r.get("forumType")) ? find("submits", "submitId", r.get("forumId"), "作业不存在")
                    : find("posts", "postId", r.get("forumId"), "帖子不存在");
            Discover.toggle(item.getJSONArray("likes"), r.login().getIntValue("id"), "1".equals(r.get("likeType")));
            return null;
        });
        route("app/getComments", r -> page(r, comments(parse(r.get("forumId"), -1), 0, r)));
        route("app/commentForForum", Circles::comment);
        route("app/likeComment", r -> {
            JSONObject c = find("comments", "commentId", r.get("commentId"), "评论不存在");
            Discover.toggle(c.getJSONArray("likes"), r.login().getIntValue("id"), "1".equals(r.get("likeType")));
            return null;
        });
    }

    static Object posts(Req r) {
        int classId = parse(r.get("forumClassId"), 0);
        int theme = parse(r.get("themeId"), 0);
        List<Integer> followed = r.user == null ? List.of() : Discover.follows.getOrDefault(r.user.getString("id"), List.of());
        List<JSONObject> posts = select("posts", "postId", p -> (theme == 0 || p.getIntValue("themeId") == theme)
                && (classId == -2 || (classId == -1 ? followed.contains(p.getIntValue("memberId")) : p.getIntValue("forumClassId") == classId)));
        if (classId == -2) posts.sort((a, b) -> b.getJSONArray("likes").size() - a.getJSONArray("likes").size());
        return page(r, views(posts, r));
    }

    /** Posts the user may still publish: the seed's quota (larger for members) less those published. */
    static int left(JSONObject user) {
        int quota = Discover.data.getJSONObject("publishQuota").getIntValue("1".equals(user.getString("isVip")) ? "member" : "other");
        return Math.max(0, quota - select("posts", "postId", p -> p.getString("memberId").equals(user.getString("id"))).size());
    }

    static Object add(Req r) {
        JSONObject me = r.login();
        if (left(me) == 0) throw new Refusal(2, "发布次数不足");
        find("classes", "id", r.get("forumClassId"), "请选择发布频道");
        int theme = parse(r.get("themeId"), 0);
        if (theme == 1 && !"1".equals(me.getString("isVip"))) throw new Refusal(2, "开通会员后才能提问");
        JSONArray imgs = Discover.urls(r.get("imgList"));
        if (r.get("content").trim().isEmpty() && imgs.isEmpty()) throw new Refusal(2, "请输入内容或添加图片");
        JSONObject p = new JSONObject(true);
        p.put("postId", Discover.ids.incrementAndGet());
        p.put("memberId", me.getIntValue("id"));
        p.put("forumClassId", parse(r.get("forumClassId"), 0));
        p.put("themeId", theme);
        p.put("content", r.get("content"));
        p.put("imgList", imgs);
        p.put("video", Discover.url(r.get("video")));
        p.put("createTime", now());
        p.put("forwardCount", 0);
        p.put("likes", new JSONArray());
        synchronized (Discover.data) {
            Discover.list("posts").add(p);
        }
        return null;
    }

    static List<JSONObject> views(List<JSONObject> posts, Req r) {
        List<JSONObject> out = new ArrayList<>();
        List<Integer> followed = r.user == null ? List.of() : Discover.follows.getOrDefault(r.user.getString("id"), List.of());
        for (JSONObject p : posts) {
            JSONObject author = user(p.get("memberId"));
            JSONObject o = (JSONObject) p.clone();
            o.remove("likes");
            o.put("avatar", author.getString("avatar"));
            o.put("nickName", author.getString("niName"));
            o.put("isLecturer", Discover.lecturer(author) ? 1 : 0);
            o.put("isFollower", followed.contains(p.getIntValue("memberId")) ? 1 : 0);
            o.put("likeCount", p.getJSONArray("likes").size());
            o.put("isLike", has(p.getJSONArray("likes"), r));
            counts(o, p.getIntValue("postId"), r);
            out.add(o);
        }
        return out;
    }

    /** commentCount, isComment (by the user) and isTechComment (by a lecturer) of a post or submission. */
    static void counts(JSONObject o, int forumId, Req r) {
        List<JSONObject> all = select("comments", "commentId", c -> c.getIntValue("forumId") == forumId);
        o.put("commentCount", all.size());
        o.put("isComment", all.stream().anyMatch(c -> r.user != null && c.getString("memberId").equals(r.user.getString("id"))) ? 1 : 0);
        o.put("isTechComment", all.stream().anyMatch(c -> Discover.lecturer(user(c.get("memberId")))) ? 1 : 0);
    }

    /** The comments under a parent (0: top level), each top-level one with its replies, oldest reply first. */
    static List<JSONObject> comments(int forumId, int parent, Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : select("comments", "commentId", c -> c.getIntValue("forumId") == forumId && c.getIntValue("parentCommentId") == parent)) {
            JSONObject author = user(c.get("memberId"));
            JSONObject o = new JSONObject(true);
            o.put("commentId", c.getIntValue("commentId"));
            o.put("avatar", author.getString("avatar"));
            o.put("nickName", author.getString("niName"));
            o.put("isLecher", Discover.lecturer(author));
            o.put("content", c.getString("content"));
            o.put("imgs", c.getString("imgs"));
            o.put("date", c.getString("date"));
            o.put("likeCount", c.getJSONArray("likes").size());
            o.put("isLike", has(c.getJSONArray("likes"), r));
            if (parent == 0) {
                List<JSONObject> replies = comments(forumId, c.getIntValue("commentId"), r);
                Collections.reverse(replies);
                o.put("child", replies);
            }
            out.add(o);
        }
        return out;
    }

    static Object comment(Req r) {
        JSONObject me = r.login();
        String forumId = r.get("forumId");
        if ("2".equals(r.get("forumType"))) find("submits", "submitId", forumId, "作业不存在");
        else find("posts", "postId", forumId, "帖子不存在");
        if (r.get("content").trim().isEmpty()) throw new Refusal(2, "请输入评论内容");
        int parent = parse(r.get("parentCommentId"), 0);
        if (parent != 0 && find("comments", "commentId", String.valueOf(parent), "评论不存在").getIntValue("forumId") != parse(forumId, -1)) {
            throw new Refusal(2, "评论不存在");
        }
        JSONObject c = new JSONObject(true);
        c.put("commentId", Discover.ids.incrementAndGet());
        c.put("forumId", parse(forumId, -1));
        c.put("memberId", me.getString("id"));
        c.put("parentCommentId", parent);
        c.put("content", r.get("content"));
        c.put("imgs", Discover.url(r.get("imgs")));
        c.put("date", now());
        c.put("likes", new JSONArray());
        synchronized (Discover.data) {
            Discover.list("comments").add(c);
        }
        return null;
    }
}
