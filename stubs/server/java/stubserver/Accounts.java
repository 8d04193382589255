// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StubServer.now;
import static stubserver.StubServer.route;

/**
 * The user centre: profile, phone, regions and addresses, system messages, the invite link, the
 * lecturer's content and feed switch, and lecturer and agent applications.
 */
final class Accounts {
    private static final AtomicInteger ADDRESS_IDS = new AtomicInteger(100);

    static void register() {
        Wallets.register();
        Uploads.register();
        route("app/member/update", Accounts::update);
        route("app/member/updateavatar", r -> {
            JSONObject u = own(r, "id");
            if (!Uploads.exists(r.get("avatar"))) throw new Refusal(2, "图片不存在");
            u.put("avatar", Uploads.url(r.get("avatar")));
            return u.getString("avatar");
        });
        route("app/member/updateTel", Accounts::updateTel);
        route("app/member/getmember", r -> {
            JSONObject u = own(r, "memberId");
            if (!"1".equals(u.getString("lectorAuditResult"))) throw new Refusal(2, "你还不是讲师");
            if (r.get("content").length() > 50) throw new Refusal(2, "主讲内容不能超过50字");
            u.put("content", r.get("content"));
            return null;
        });
        route("app/lector-moving/upList", r -> {
            JSONObject u = r.login();
            if (r.get("lectorId").isEmpty() || !r.get("lectorId").equals(u.getString("lectorId"))) throw new Refusal(2, "你还不是讲师");
            u.put("showStatus", "1".equals(u.getString("showStatus")) ? "0" : "1");
            return null;
        });
        route("app/base_region/base", r -> State.seed.getJSONArray("regions"));
        route("app/userCenter/getMyAddressList", r -> StubServer.page(r, State.list(r.login(), "addresses")).get("records"));
        route("app/userCenter/addAddress", r -> {
            JSONObject address = new JSONObject(true);
            address.put("id", ADDRESS_IDS.incrementAndGet());
            State.list(r.login(), "addresses").add(fill(address, r));
            return null;
        });
        route("app/userCenter/updateAddress", r -> {
            fill(address(r, "id"), r);
            return null;
        });
        route("app/userCenter/delAddress", r -> {
            State.list(r.login(), "addresses").remove(address(r, "addressId"));
            return null;
        });
        route("app/userCenter/getMyMessageList", r -> {
            JSONArray all = messages(r.login());
            State.records(r.user).put("read", all.size());
            return all;
        });
        route("app/userCenter/getIsHaveUnSeeMsg", r -> String.valueOf(messages(r.login()).size() > State.records(r.user).getIntValue("read")));
        route("app/lector/addLector", Accounts::applyLector);
        route("app/proxy/applyProxy", Accounts::applyProxy);
    }

    static String shareUrl(String id) {
        return System.getProperty("live.domain", "http://127.0.0.1:18083/") + "live-edu/share/" + id;
    }

    /** The logged-in user, refused if the id sent under name is another user's. */
    static JSONObject own(Req r, String name) {
        JSONObject u = r.login();
        if (!r.get(name).isEmpty() && !r.get(name).equals(u.getString("id"))) throw new Refusal(2, "无权操作");
        return u;
    }

    /** Adds a system message for this user only. */
    static void tell(JSONObject u, String text) {
        JSONObject message = new JSONObject(true);
        message.put("messageContent", text);
        message.put("createTime", now());
        State.list(u, "messages").add(message);
    }

    /** The seed's messages to everyone, then the user's own. */
    private static JSONArray messages(JSONObject u) {
        JSONArray all = new JSONArray();
        all.addAll(State.seed.getJSONArray("messages"));
        all.addAll(State.list(u, "messages"));
        return all;
    }

    /** Sets each of nickname, sex and region that was sent. */
    private static Object update(Req r) {
        JSONObject u = own(r, "id");
        if (r.params.containsKey("niName") && r.get("niName").trim().isEmpty()) throw new Refusal(2, "请输入昵称");
        if (r.params.containsKey("sex") && !r.get("sex").matches("[12]")) throw new Refusal(2, "性别有误");
        for (String field : new String[]{"niName", "sex", "region"}) {
            if (r.params.containsKey(field)) u.put(field, r.get(field));
        }
        return null;
    }

    /** Moves the account to a new phone, which must be unused and confirmed by its code. */
    private static Object updateTel(Req r) {
        JSONObject u = own(r, "id");
        String tel = r.get("tel");
        if (tel.isEmpty()) throw new Refusal(2, "请输入手机号码");
        if (State.find("tel", tel) != null) throw new Refusal(2, "该手机号已注册");
        State.useCode(tel, r.get("verifyCode"));
        u.put("tel", tel);
        return null;
    }

    private static JSONObject address(Req r, String idName) {
        for (Object o : State.list(r.login(), "addresses")) {
            if (((JSONObject) o).getString("id").equals(r.get(idName))) return (JSONObject) o;
        }
        throw new Refusal(2, "地址不存在");
    }

    /** Checks the form, including that the area lies in the city and the city in the province. */
    private static JSONObject fill(JSONObject address, Req r) {
        for (String[] field : new String[][]{{"name", "请输入收货人名称"}, {"phone", "请输入手机号码"}, {"title", "请选择所在地区"}, {"info", "请输入详细地址"}}) {
            if (r.get(field[0]).trim().isEmpty()) throw new Refusal(2, field[1]);
            address.put(field[0], r.get(field[0]));
        }
        JSONObject province = child(State.seed.getJSONArray("regions"), r.get("province"));
        JSONObject city = province == null ? null : child(province.getJSONArray("cityList"), r.get("city"));
        if (city == null || child(city.getJSONArray("areaList"), r.get("area")) == null) throw new Refusal(2, "请选择所在地区");
        for (String field : new String[]{"province", "city", "area"}) address.put(field, Integer.valueOf(r.get(field)));
        return address;
    }

    private static JSONObject child(JSONArray regions, String id) {
        for (Object o : regions) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    /** The real name, an 18-character ID number and its three uploaded photos. */
    private static void checkIdentity(String name, String idCard, Req r) {
        if (name.trim().isEmpty()) throw new Refusal(2, "请输入您的真实姓名");
        if (!idCard.matches("\\d{17}[\\dXx]")) throw new Refusal(2, "身份证号码格式错误");
        Uploads.require(r.get("idCardPos"), r.get("idCardAnt"), r.get("holdingCard"));
    }

    private static Object applyLector(Req r) {
        JSONObject u = own(r, "memberId");
        if ("0".equals(u.getString("lectorAuditResult"))) throw new Refusal(2, "你的申请正在审核中");
        if ("1".equals(u.getString("lectorAuditResult"))) throw new Refusal(2, "你已经是讲师了");
        checkIdentity(r.get("cardName"), r.get("cardNumber"), r);
        u.put("lectorAuditResult", "0");
        tell(u, "你的讲师申请已提交，请等待审核");
        return null;
    }

    /** isProxy: 0 none, 1 agent, 2 under review, 3 refused. */
    private static Object applyProxy(Req r) {
        JSONObject u = r.login();
        int state = u.getIntValue("isProxy");
        if (state == 2) throw new Refusal(2, "代理商申请中，请等待审核");
        if (state == 1) throw new Refusal(2, "你已经是代理商了");
        checkIdentity(r.get("name"), r.get("idCard"), r);
        u.put("isProxy", 2);
        tell(u, "你的代理商申请已提交，请等待审核");
        return null;
    }
}
