// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import static stubserver.StubServer.route;

/**
 * The question bank (seeded from exams.json): categories, banks of choice (topicType 0) and
 * fill-blank (1) questions, each user's practice answers, collections and wrong answers, timed
 * simulated papers scored against their right options, and papers sold from the wallet.
 */
final class Exams {
    private static final int CHUNK = 5;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAIAAAA8r+mnAAAAEUlEQVR4nGNQvTkHK2KgngQA9IszQYDzkpIAAAAASUVORK5CYII=");
    private static JSONObject seed;
    /** topic id -> topic, which knows its bankId and topicPosition */
    private static final Map<Integer, JSONObject> topics = new HashMap<>();
    /** user id -> answers, last positions, collections, running and finished papers, bought papers */
    private static final Map<String, JSONObject> mine = new HashMap<>();

    static void load(Path path) throws IOException {
        seed = JSON.parseObject(Files.readString(path));
        for (JSONObject u : list(seed, "users")) State.users.put(u.getString("id"), u);
        for (JSONObject b : list(seed, "banks")) {
            List<JSONObject> ts = list(b, "topics");
            for (int i = 0; i < ts.size(); i++) {
                ts.get(i).put("bankId", b.getIntValue("id"));
                ts.get(i).put("topicPosition", i + 1);
                topics.put(ts.get(i).getIntValue("id"), ts.get(i));
            }
        }
    }

    static void register() {
        on("app/topic/getTopicClassById", r -> filter("categories", c -> c.getString("parentId").equals(r.get("parentClassId"))));
        on("app/carousel-ad/url", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject b : filter("banners", b -> b.getString("type").equals(r.get("type")))) {
                out.add(((JSONObject) b.clone()).fluentPut("image", url(b.getString("image"))));
            }
            return out;
        });
        on("app/topic/getTopicTypeList", Exams::classesWithBanks);
        on("app/topic/getTopicTypeByClassId", r -> StubServer.page(r, banks(r, b -> under(b, num(r, "classId")))));
        on("app/topic/searchTopicType", r -> banks(r, b -> !r.get("searchContent").isEmpty() && b.getString("name").contains(r.get("searchContent"))));
        on("app/topic/getLastPositionTopic", r -> chunk(r, 0));
        on("app/topic/getLastPositionFillingTopic", r -> chunk(r, 1));
        on("app/topic/doTopic", r -> practise(r, num(r, "topicId"), r.get("chooseOptions"), 0));
        on("app/topic/saveLastPositionFilling", r -> practise(r, num(r, "lastTopicId"), r.get("answerOption"), 1));
        on("app/topic/getRandomBrushTopics", Exams::brush);
        on("app/userCenter/addOrDelCollection", Exams::collect);
        on("app/userCenter/getMyTopicCollect", r -> subjects(r, Exams::collected, num(r, "topicType")));
        on("app/userCenter/getCollectTopicListBySubjectId", r -> topicsOf(r, (my, t) -> collected(my, t)
                && bank(t).getIntValue("topicType") == num(r, "topicType")));
        on("app/topic/getMyWrongTopic", r -> subjects(r, Exams::wrong, 0));
        on("app/topic/getWrongTopicListBySubjectId", r -> topicsOf(r, Exams::wrong));
        on("app/examinationPaper/selectExaminationPaper", r -> StubServer.page(r, papers(r)));
        on("app/examinationPaper/selectPaperDetail", r -> paper(find("papers", num(r, "paperId")), my(r.login())));
        on("app/examinationPaper/beginExamination", Exams::begin);
        on("app/examinationPaper/answerTopic", Exams::answer);
        on("app/examinationPaper/answerTopic2", Exams::answer);
        on("app/examinationPaper/finishExamination", Exams::finish);
        on("app/examinationPaper/finishExamination2", Exams::finish);
        on("app/paper/selectPaperList", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : filter("downloads", p -> under(p, num(r, "classId")))) out.add(download(p, my(r.login())));
            return out;
        });
        on("app/paper/buyTestPaper", Exams::buy);
        on("app/paper/selectBuyHistory", r -> {
            JSONObject my = my(r.login());
            List<Object> out = new ArrayList<>();
            for (JSONObject o : list(my, "bought")) out.add(download(find("downloads", o.getIntValue("paperId")), my));
            Collections.reverse(out);
            return StubServer.page(r, out);
        });
        on("app/member/info", r -> ((JSONObject) Members.info(r)).fluentPut("paperObject", running(r.user)));
    }

    /** Handlers share the per-user state, so they run one at a time. */
    private static void on(String path, Handler handler) {
        route(path, r -> {
            synchronized (Exams.class) {
                return handler.handle(r);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(JSONObject o, String key) {
        return (List<JSONObject>) (List<?>) o.getJSONArray(key);
    }

    private static List<JSONObject> filter(String key, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(seed, key)) if (keep.test(o)) out.add(o);
        return out;
    }

    private static JSONObject find(String key, int id) {
        List<JSONObject> found = filter(key, o -> o.getIntValue("id") == id);
        if (found.isEmpty()) throw new Refusal(2, "内容不存在");
        return found.get(0);
    }

    private static int num(Req r, String key) {
        try {
            return Integer.parseInt(r.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String url(String file) {
        return System.getProperty("live.domain", "http://127.0.0.1:18083/") + "exam-files/" + file;
    }

    /** Whether o (a bank, paper or download) belongs to category c or to a child of c. */
    private static boolean under(JSONObject o, int c) {
        int classId = o.getIntValue("classId");
        return classId == c || filter("categories", k -> k.getIntValue("id") == classId && k.getIntValue("parentId") == c).size() > 0;
    }

    /** The user's own state; someone not logged in has an empty one that is not kept. */
    private static JSONObject my(JSONObject user) {
        JSONObject fresh = JSON.parseObject("{\"answers\":{},\"last\":{},\"collect\":{},\"done\":{},\"bought\":[]}");
        return user == null ? fresh : mine.computeIfAbsent(user.getString("id"), id -> fresh);
    }

    private static JSONObject bank(JSONObject topic) {
        return find("banks", topic.getIntValue("bankId"));
    }

    private static JSONObject topic(int id) {
        JSONObject t = topics.get(id);
        if (t == null) throw new Refusal(2, "题目不存在");
        return t;
    }

    private static boolean right(JSONObject t, String answer) {
        return answer != null && answer.trim().equals(t.getString("rightOption"));
    }

    private static boolean wrong(JSONObject my, JSONObject t) {
        String answer = my.getJSONObject("answers").getString(t.getString("id"));
        return t.containsKey("options") && answer != null && !right(t, answer);
    }

    private static boolean collected(JSONObject my, JSONObject t) {
        JSONArray ids = my.getJSONObject("collect").getJSONArray("2");
        return ids != null && ids.contains(t.getString("id"));
    }

    /** A question as the app reads it; the options go out as a JSON string in centent. */
    private static JSONObject view(JSONObject t, String answer) {
        JSONObject o = new JSONObject(true);
        for (String key : List.of("id", "topicPosition", "name", "rightOption", "textParsing")) o.put(key, t.get(key));
        o.put("image", "");
        o.put("img", "");
        if (t.containsKey("options")) {
            JSONArray options = new JSONArray();
            List<Object> texts = t.getJSONArray("options");
            for (int i = 0; i < texts.size(); i++) {
                options.add(new JSONObject(true).fluentPut("index", String.valueOf((char) ('A' + i))).fluentPut("answerText", texts.get(i)));
            }
            o.put("centent", options.toJSONString());
        }
        o.put("answerOption", answer);
        o.put("isAnswerRight", answer == null ? 0 : 1);
        return o;
    }

    private static JSONObject practice(JSONObject t, JSONObject my) {
        return view(t, my.getJSONObject("answers").getString(t.getString("id"))).fluentPut("isCollected", collected(my, t) ? 1 : 0);
    }

    /** Banks of type 0 as TestListEntity: the user's answered count and right rate, and how many users practised. */
    private static List<JSONObject> banks(Req r, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : filter("banks", b -> b.getIntValue("topicType") == 0 && keep.test(b))) out.add(bankSummary(b, my(r.user)));
        return out;
    }

    private static JSONObject bankSummary(JSONObject b, JSONObject my) {
        int answered = 0, right = 0;
        for (JSONObject t : list(b, "topics")) {
            String answer = my.getJSONObject("answers").getString(t.getString("id"));
            answered += answer == null ? 0 : 1;
            right += right(t, answer) ? 1 : 0;
        }
        JSONObject o = new JSONObject(true);
        o.put("id", b.get("id"));
        o.put("name", b.get("name"));
        o.put("answerTotalNum", answered);
        o.put("totalTopicNum", b.getJSONArray("topics").size());
        o.put("doCount", mine.values().stream().filter(m -> list(b, "topics").stream()
                .anyMatch(t -> m.getJSONObject("answers").containsKey(t.getString("id")))).count());
        o.put("rightRatio", String.valueOf(answered == 0 ? 0 : right * 100 / answered));
        return o;
    }

    /** The child categories of classId that have banks of topicType, each with its banks. */
    private static Object classesWithBanks(Req r) {
        JSONObject my = r.user != null ? my(r.user) : my(State.users.get(r.get("memberId")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : filter("categories", c -> c.getIntValue("parentId") == num(r, "classId"))) {
            List<JSONObject> subjects = new ArrayList<>();
            int answered = 0, total = 0, users = 0;
            for (JSONObject b : filter("banks", b -> b.get("classId").equals(c.get("id")) && b.getIntValue("topicType") == num(r, "topicType"))) {
                JSONObject s = bankSummary(b, my);
                subjects.add(s);
                answered += s.getIntValue("answerTotalNum");
                total += s.getIntValue("totalTopicNum");
                users = Math.max(users, s.getIntValue("doCount"));
            }
            if (subjects.isEmpty()) continue;
            out.add(new JSONObject(true).fluentPut("id", c.get("id")).fluentPut("name", c.get("name")).fluentPut("answerTotalNum", answered)
                    .fluentPut("totalTopicNum", total).fluentPut("doCount", users).fluentPut("subjectList", subjects));
        }
        return StubServer.page(r, out);
    }

    /**
     * Up to CHUNK questions of a bank: with topicId 0 from where the user last answered on; else
     * the ones right after topicId (turnPage 2) or right before it (turnPage 1).
     */
    private static Object chunk(Req r, int type) {
        JSONObject b = find("banks", num(r, "topicTypeId"));
        if (b.getIntValue("topicType") != type) throw new Refusal(2, "题库类型不符");
        JSONObject my = my(r.login());
        List<JSONObject> ts = list(b, "topics");
        int topicId = num(r, "topicId");
        int at = ts.indexOf(topics.get(topicId == 0 ? my.getJSONObject("last").getIntValue(b.getString("id")) : topicId));
        if (topicId != 0 && at < 0) throw new Refusal(2, "题目不存在");
        int from = topicId == 0 ? Math.max(at, 0) : num(r, "turnPage") == 1 ? Math.max(0, at - CHUNK) : at + 1;
        int to = topicId != 0 && num(r, "turnPage") == 1 ? at : Math.min(ts.size(), from + CHUNK);
        JSONArray list = new JSONArray();
        for (JSONObject t : ts.subList(from, to)) list.add(practice(t, my));
        return new JSONObject().fluentPut("topicList", list);
    }

    private static Object practise(Req r, int topicId, String answer, int type) {
        JSONObject my = my(r.login());
        JSONObject t = topic(topicId);
        if (bank(t).getIntValue("topicType") != type) throw new Refusal(2, "题目类型不符");
        if (type == 0) option(t, answer);
        my.getJSONObject("answers").put(t.getString("id"), answer);
        my.getJSONObject("last").put(t.getString("bankId"), topicId);
        return null;
    }

    /** A choice answer must be the letter of one of the question's options. */
    private static void option(JSONObject t, String answer) {
        if (answer.length() != 1 || answer.charAt(0) < 'A' || answer.charAt(0) - 'A' >= t.getJSONArray("options").size()) {
            throw new Refusal(2, "请选择答案");
        }
    }

    private static Object brush(Req r) {
        JSONObject my = my(r.login());
        List<JSONObject> pool = new ArrayList<>();
        for (JSONObject b : filter("banks", b -> b.getIntValue("topicType") == 0 && under(b, num(r, "classId")))) pool.addAll(list(b, "topics"));
        Collections.shuffle(pool, State.random);
        JSONArray out = new JSONArray();
        for (JSONObject t : pool.subList(0, Math.min(20, pool.size()))) out.add(practice(t, my));
        return out;
    }

    /** operate 1 collects, 2 un-collects; type 2 is a question. */
    private static Object collect(Req r) {
        JSONObject my = my(r.login());
        String type = r.get("type"), id = r.get("becollectedId");
        if (type.equals("1")) return Courses.collect(r);
        if (type.equals("2")) topic(num(r, "becollectedId"));
        JSONArray ids = (JSONArray) my.getJSONObject("collect").computeIfAbsent(type, k -> new JSONArray());
        if (r.get("operate").equals("1")) {
            if (!ids.contains(id)) ids.add(id);
        } else if (r.get("operate").equals("2")) {
            ids.remove(id);
        } else {
            throw new Refusal(2, "操作类型错误");
        }
        return null;
    }

    /** Banks of topicType holding questions that pass keep, as {subjectId, subjectName, size}. */
    private static Object subjects(Req r, BiPredicate<JSONObject, JSONObject> keep, int topicType) {
        JSONObject my = my(r.login());
        JSONArray out = new JSONArray();
        for (JSONObject b : filter("banks", b -> b.getIntValue("topicType") == topicType)) {
            long size = list(b, "topics").stream().filter(t -> keep.test(my, t)).count();
            if (size > 0) out.add(new JSONObject(true).fluentPut("subjectId", b.get("id")).fluentPut("subjectName", b.get("name")).fluentPut("size", size));
        }
        return out;
    }

    private static Object topicsOf(Req r, BiPredicate<JSONObject, JSONObject> keep) {
        JSONObject my = my(r.login());
        JSONArray out = new JSONArray();
        for (JSONObject t : list(find("banks", num(r, "subjectId")), "topics")) if (keep.test(my, t)) out.add(practice(t, my));
        return out;
    }

    private static List<JSONObject> papers(Req r) {
        JSONObject my = my(r.user);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : filter("papers", p -> under(p, num(r, "classId")) && p.getIntValue("topicType") == num(r, "topicType"))) {
            out.add(summary(p, my));
        }
        return out;
    }

    /** A paper as SimulateTestListEntity; its marks add up to totalMark, totalAnswerLong is in minutes. */
    private static JSONObject summary(JSONObject p, JSONObject my) {
        JSONObject o = new JSONObject(true);
        for (String key : List.of("id", "name", "topicType", "totalAnswerLong", "remarks")) o.put(key, p.get(key));
        o.put("totalMark", list(p, "topics").stream().mapToInt(t -> t.getIntValue("mark")).sum());
        o.put("topicNum", p.getJSONArray("topics").size());
        o.put("isTested", my.getJSONObject("done").containsKey(p.getString("id")) ? 1 : 0);
        return o;
    }

    /**
     * A paper with its questions and the answers of the running attempt, or else of the last
     * finished one; right options and analyses only once it is finished and not being taken.
     */
    private static JSONObject paper(JSONObject p, JSONObject my) {
        JSONObject running = my.getJSONObject("running");
        JSONObject attempt = running != null && running.get("paperId").equals(p.get("id")) ? running : my.getJSONObject("done").getJSONObject(p.getString("id"));
        boolean reveal = attempt != null && attempt != running;
        JSONObject o = summary(p, my);
        JSONArray list = new JSONArray();
        for (JSONObject pt : list(p, "topics")) {
            JSONObject info = view(topic(pt.getIntValue("topicId")), attempt == null ? null : attempt.getJSONObject("answers").getString(pt.getString("topicId")));
            if (!reveal) info.fluentRemove("rightOption").fluentRemove("textParsing");
            list.add(new JSONObject(true).fluentPut("topicId", pt.get("topicId")).fluentPut("topicInfo", info));
        }
        o.put("pagerTopicList", list);
        return o;
    }

    private static Object begin(Req r) {
        JSONObject p = find("papers", num(r, "paperId"));
        JSONObject running = new JSONObject(true).fluentPut("paperId", p.get("id")).fluentPut("begin", System.currentTimeMillis())
                .fluentPut("answers", new JSONObject()).fluentPut("lastTopicPosition", 0);
        my(r.login()).put("running", running);
        return null;
    }

    private static JSONObject attempt(Req r) {
        JSONObject running = my(r.login()).getJSONObject("running");
        if (running == null || running.getIntValue("paperId") != num(r, "paperId")) throw new Refusal(2, "考试未开始或已结束");
        return running;
    }

    private static long secondsLeft(JSONObject running, JSONObject p) {
        return p.getLongValue("totalAnswerLong") * 60 - (System.currentTimeMillis() - running.getLongValue("begin")) / 1000;
    }

    private static Object answer(Req r) {
        JSONObject running = attempt(r);
        JSONObject p = find("papers", num(r, "paperId"));
        if (secondsLeft(running, p) <= 0) throw new Refusal(2, "考试时间已到");
        List<JSONObject> ts = list(p, "topics");
        int at = -1;
        for (int i = 0; i < ts.size(); i++) if (ts.get(i).getIntValue("topicId") == num(r, "topicId")) at = i;
        if (at < 0) throw new Refusal(2, "题目不属于该试卷");
        String answer = r.get("chooseAnswer");
        JSONObject t = topic(num(r, "topicId"));
        if (t.containsKey("options")) option(t, answer);
        running.getJSONObject("answers").put(t.getString("id"), answer);
        running.put("lastTopicPosition", Math.min(at + 1, ts.size() - 1));
        return null;
    }

    /** Scores the running attempt: marks of the right answers, the answered and right shares, seconds taken. */
    private static Object finish(Req r) {
        JSONObject running = attempt(r);
        JSONObject p = find("papers", num(r, "paperId"));
        int score = 0, answered = 0, right = 0;
        for (JSONObject pt : list(p, "topics")) {
            String answer = running.getJSONObject("answers").getString(pt.getString("topicId"));
            answered += answer == null || answer.trim().isEmpty() ? 0 : 1;
            if (right(topic(pt.getIntValue("topicId")), answer)) {
                right++;
                score += pt.getIntValue("mark");
            }
        }
        JSONObject my = my(r.login());
        my.remove("running");
        my.getJSONObject("done").put(p.getString("id"), running);
        int n = p.getJSONArray("topics").size();
        JSONObject o = new JSONObject(true);
        o.put("totalScore", score);
        o.put("completeRatio", BigDecimal.valueOf(answered).divide(BigDecimal.valueOf(n), 4, RoundingMode.HALF_UP));
        o.put("rightRatio", BigDecimal.valueOf(right).divide(BigDecimal.valueOf(n), 4, RoundingMode.HALF_UP));
        o.put("duration", (System.currentTimeMillis() - running.getLongValue("begin")) / 1000);
        return o;
    }

    /** The paper the user has begun and not finished, as member/info's paperObject; else null. */
    private static JSONObject running(JSONObject user) {
        JSONObject running = user == null ? null : my(user).getJSONObject("running");
        if (running == null) return null;
        JSONObject p = find("papers", running.getIntValue("paperId"));
        return paper(p, my(user)).fluentPut("isTesting", 1).fluentPut("testingType", p.get("topicType"))
                .fluentPut("duration", Math.max(0, secondsLeft(running, p))).fluentPut("lastTopicPosition", running.get("lastTopicPosition"));
    }

    private static JSONObject download(JSONObject p, JSONObject my) {
        JSONObject o = new JSONObject(true);
        for (String key : List.of("id", "name", "remarks", "cost")) o.put(key, p.get(key));
        o.put("isBuy", list(my, "bought").stream().anyMatch(b -> b.get("paperId").equals(p.get("id"))) ? 1 : 0);
        if (o.getIntValue("isBuy") == 1) o.put("file", url("paper-" + p.get("id") + ".pdf"));
        return o;
    }

    /** Pays a paper from the wallet's balance and answers it as the list now shows it, with its file. */
    private static Object buy(Req r) {
        JSONObject user = r.login();
        JSONObject p = find("downloads", num(r, "paperId"));
        JSONObject my = my(user);
        if (download(p, my).getIntValue("isBuy") == 1) throw new Refusal(2, "您已购买该试卷");
        JSONObject wallet = user.getJSONObject("wallet");
        BigDecimal balance = new BigDecimal(wallet.getString("accountOver"));
        BigDecimal cost = new BigDecimal(p.getString("cost"));
        if (balance.compareTo(cost) < 0) throw new Refusal(2, "余额不足，请先充值");
        wallet.put("accountOver", balance.subtract(cost).setScale(2).toPlainString());
        my.getJSONArray("bought").add(new JSONObject(true).fluentPut("paperId", p.get("id"))
                .fluentPut("orderNo", "P" + System.nanoTime()).fluentPut("buyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return download(p, my);
    }

    /** Serves /exam-files/: paper-ID.pdf, a one-page PDF of that paper, and the banner images. */
    static void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/exam-files/".length());
        byte[] body = null;
        if (name.matches("banner-\\d+\\.png")) {
            body = PNG;
        } else if (name.matches("paper-\\d+\\.pdf")) {
            int id = Integer.parseInt(name.replaceAll("\\D", ""));
            body = filter("downloads", p -> p.getIntValue("id") == id).isEmpty() ? null : pdf("Exam paper " + id);
        }
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    /** A one-page PDF showing text (ASCII) in Helvetica. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
