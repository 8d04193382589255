// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Discover.find;
import static stubserver.Discover.has;
import static stubserver.Discover.select;
import static stubserver.Discover.user;
import static stubserver.StubServer.now;
import static stubserver.StubServer.page;
import static stubserver.StubServer.parse;
import static stubserver.StubServer.route;

/** Circle courses (a lecturer's, per category), their homework with its time range, and submissions. */
final class Homeworks {
    static void register() {
        route("app/getWorkCoursePage", r -> {
            int classId = parse(r.get("forumClassId"), 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : select("courses", "courseId", c -> c.getIntValue("forumClassId") == classId)) {
                JSONObject o = (JSONObject) c.clone();
                o.put("workCount", select("works", "workId", w -> w.getIntValue("courseId") == c.getIntValue("courseId")).size());
                out.add(o);
            }
            return page(r, out);
        });
        route("app/saveOrUpdateWorkCourse", Homeworks::saveCourse);
        route("app/getWorkPage", r -> {
            int courseId = parse(r.get("workCourseId"), 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject w : select("works", "workId", w -> w.getIntValue("courseId") == courseId)) out.add(work(w, r));
            return page(r, out);
        });
        route("app/getWorkInfoDetail", r -> work(find("works", "workId", r.get("workId"), "作业不存在"), r));
        route("app/addWork", Homeworks::addWork);
        route("app/getWorkSubmit", r -> {
            int workId = parse(r.get("workId"), 0);
            return page(r, submits(select("submits", "submitId", s -> s.getIntValue("workId") == workId), r));
        });
        route("app/userCenter/getMyWork", r -> {
            String me = r.login().getString("id");
            return page(r, submits(select("submits", "submitId", s -> s.getString("memberId").equals(me)), r));
        });
        route("app/submitWork", Homeworks::submit);
    }

    static JSONObject lecturer(Req r) {
        JSONObject me = r.login();
        if (!Discover.lecturer(me)) throw new Refusal(2, "仅讲师可操作");
        return me;
    }

    static Object saveCourse(Req r) {
        JSONObject me = lecturer(r);
        if (r.get("courseName").trim().isEmpty()) throw new Refusal(2, "请输入课程名称");
        JSONObject course;
        if (parse(r.get("courseId"), 0) == 0) {
            find("classes", "id", r.get("forumClassId"), "频道不存在");
            course = new JSONObject(true);
            course.put("courseId", Discover.ids.incrementAndGet());
            course.put("forumClassId", parse(r.get("forumClassId"), 0));
            course.put("lecturerId", me.getIntValue("id"));
            course.put("createTime", now());
            synchronized (Discover.data) {
                Discover.list("courses").add(course);
            }
        } else {
            course = find("courses", "courseId", r.get("courseId"), "课程不存在");
            if (course.getIntValue("lecturerId") != me.getIntValue("id")) throw new Refusal(2, "只能修改自己的课程");
        }
        course.put("courseName", r.get("courseName"));
        course.put("coverColor", r.get("coverColor"));
        course.put("coverName", r.get("coverName"));
        return null;
    }

    /** A homework as lists and details show it, with the user's isSubmit and isExpire. */
    static JSONObject work(JSONObject w, Req r) {
        JSONObject o = (JSONObject) w.clone();
        JSONObject author = user(w.get("lecturerId"));
        o.put("lecturerAvatar", author.getString("avatar"));
        o.put("lecturerNickName", author.getString("niName"));
        List<JSONObject> subs = select("submits", "submitId", s -> s.getIntValue("workId") == w.getIntValue("workId"));
        o.put("submitCount", subs.size());
        o.put("isSubmit", subs.stream().anyMatch(s -> r.user != null && s.getString("memberId").equals(r.user.getString("id"))) ? 1 : 0);
        o.put("isExpire", "1".equals(w.getString("isTimeLimit")) && time(w.getString("endTimeStr")) < System.currentTimeMillis() ? 1 : 0);
        return o;
    }

    static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new Refusal(2, "时间格式错误");
        }
    }

    static Object addWork(Req r) {
        JSONObject me = lecturer(r);
        JSONObject course = find("courses", "courseId", r.get("courseId"), "课程不存在");
        if (course.getIntValue("lecturerId") != me.getIntValue("id")) throw new Refusal(2, "只能给自己的课程布置作业");
        if (r.get("workName").trim().isEmpty() || r.get("content").trim().isEmpty()) throw new Refusal(2, "请填写作业标题和要求");
        if ("1".equals(r.get("isTimeLimit")) && time(r.get("endTimeStr")) <= time(r.get("beginTimeStr"))) {
            throw new Refusal(2, "结束时间需晚于开始时间");
        }
        JSONObject w = new JSONObject(true);
        w.put("workId", Discover.ids.incrementAndGet());
        w.put("courseId", course.getIntValue("courseId"));
        w.put("lecturerId", me.getIntValue("id"));
        for (String key : new String[]{"workName", "content", "beginTimeStr", "endTimeStr", "isTimeLimit", "isMemberOpen"}) {
            w.put(key, r.get(key));
        }
        w.put("imgList", Discover.urls(r.get("imgList")));
        JSONArray files = r.get("fileList").isEmpty() ? new JSONArray() : JSON.parseArray(r.get("fileList"));
        for (Object f : files) ((JSONObject) f).put("url", Discover.url(((JSONObject) f).getString("url")));
        w.put("fileList", files);
        w.put("video", Discover.url(r.get("video")));
        synchronized (Discover.data) {
            Discover.list("works").add(w);
        }
        return null;
    }

    static List<JSONObject> submits(List<JSONObject> items, Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : items) {
            JSONObject member = user(s.get("memberId"));
            JSONObject o = (JSONObject) s.clone();
            o.remove("likes");
            o.put("memberAvatar", member.getString("avatar"));
            o.put("memberNickName", member.getString("niName"));
            o.put("likeCount", s.getJSONArray("likes").size());
            o.put("isLike", has(s.getJSONArray("likes"), r));
            o.put("forwardCount", 0);
            Circles.counts(o, s.getIntValue("submitId"), r);
            out.add(o);
        }
        return out;
    }

    /** Members only, once per homework, and within its time range when it has one. */
    static Object submit(Req r) {
        JSONObject me = r.login();
        JSONObject w = find("works", "workId", r.get("workId"), "作业不存在");
        if (!"1".equals(me.getString("isVip"))) throw new Refusal(2, "开通会员后才能提交作业");
        if (work(w, r).getIntValue("isSubmit") == 1) throw new Refusal(2, "您已提交过该作业");
        long now = System.currentTimeMillis();
        if ("1".equals(w.getString("isTimeLimit")) && (now < time(w.getString("beginTimeStr")) || now > time(w.getString("endTimeStr")))) {
            throw new Refusal(2, "不在作业提交时间内");
        }
        JSONArray imgs = Discover.urls(r.get("imgList"));
        if (r.get("content").trim().isEmpty() && imgs.isEmpty()) throw new Refusal(2, "请输入作业内容");
        JSONObject s = new JSONObject(true);
        s.put("submitId", Discover.ids.incrementAndGet());
        s.put("workId", w.getIntValue("workId"));
        s.put("memberId", me.getString("id"));
        s.put("content", r.get("content"));
        s.put("imgList", imgs);
        s.put("createTime", now());
        s.put("likes", new JSONArray());
        synchronized (Discover.data) {
            Discover.list("submits").add(s);
        }
        return null;
    }
}
