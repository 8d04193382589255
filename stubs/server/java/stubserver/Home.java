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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.route;

/**
 * News by category, the online customer-service page and the paid customer-service calls: an
 * agent of the level asked for is handed out while free, a call's record is opened when it
 * connects and closed when it ends, and each started minute is taken from the caller's balance
 * at the rate of one of the two levels.
 */
final class Home {
    static JSONObject data;

    static void load(Path path) throws IOException {
        data = JSON.parseObject(Files.readString(path));
    }

    static void register() {
        route("sys/article/selectArticleTypeList", r -> data.getJSONArray("newsTypes"));
        route("sys/article/selectArticleList", r -> {
            List<Object> items = new ArrayList<>();
            for (Object o : data.getJSONArray("news")) {
                if (((JSONObject) o).getString("cid").equals(r.get("cid"))) items.add(o);
            }
            return StubServer.page(r, items);
        });
        route("app/userCenter/getKuaifu", r -> new JSONObject().fluentPut("url",
                System.getProperty("live.domain", "http://127.0.0.1:18083/") + "pages/kefu?member=" + r.login().getString("id")));
        route("app/customer-service/serviceInfo", r -> data.getJSONObject("service"));
        route("app/customer-service/customerStatus", Home::freeAgent);
        route("app/customer-service/upWorking", Home::working);
        route("app/member-account/deducted", r -> {
            JSONObject u = Accounts.own(r, "memberId");
            JSONObject service = data.getJSONObject("service");
            if (!r.get("fee").equals(service.getString("normallevelFee")) && !r.get("fee").equals(service.getString("hightLevelFee"))) {
                throw new Refusal(2, "收费标准有误");
            }
            Courses.pay(u, new BigDecimal(r.get("fee")));
            return null;
        });
    }

    private static synchronized Object freeAgent(Req r) {
        r.login();
        for (Object o : data.getJSONArray("agents")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("level").equals(r.get("level")) && a.get("caller") == null) {
                JSONObject out = (JSONObject) a.clone();
                out.remove("caller");
                return out;
            }
        }
        throw new Refusal(2, "客服忙，请稍后再拨");
    }

    /** workingStatus 0: the call connected (returns the new record's id); 2: the call with reId ended. */
    private static synchronized Object working(Req r) {
        JSONObject u = Accounts.own(r, "memberId");
        JSONArray calls = State.list(u, "serviceCalls");
        if (r.get("workingStatus").equals("0")) {
            JSONObject agent = Courses.find(data.getJSONArray("agents"), r.get("id"));
            if (agent == null) throw new Refusal(2, "客服不存在");
            if (agent.get("caller") != null) throw new Refusal(2, "客服忙，请稍后再拨");
            agent.put("caller", u.getString("id"));
            String reId = u.getString("id") + "-" + (calls.size() + 1);
            calls.add(new JSONObject(true).fluentPut("id", reId).fluentPut("agentId", agent.getString("id"))
                    .fluentPut("start", StubServer.now()).fluentPut("state", "talking"));
            return reId;
        }
        if (!r.get("workingStatus").equals("2")) throw new Refusal(2, "状态有误");
        JSONObject call = Courses.find(calls, r.get("reId"));
        if (call == null || !call.getString("state").equals("talking")) throw new Refusal(2, "通话记录不存在");
        call.fluentPut("state", "ended").put("end", StubServer.now());
        Courses.find(data.getJSONArray("agents"), call.getString("agentId")).remove("caller");
        return call.getString("id");
    }

    /** The online customer-service page. */
    static void page(HttpExchange ex) throws IOException {
        byte[] bytes = ("<html><body><h3>在线客服</h3><p>" + data.getJSONObject("service").getString("tips")
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
