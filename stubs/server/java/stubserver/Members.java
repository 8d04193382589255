// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import java.util.List;

import static stubserver.StubServer.route;

/** Accounts: codes, register, log in and out, passwords, profile, wallet, and the start image. */
final class Members {
    static void register() {
        route("app/verify/getCode", Members::getCode);
        route("app/member/regist", Members::regist);
        route("app/member/login", Members::login);
        route("app/member/quickLogin", r -> {
            throw new Refusal(2, "暂不支持本机号码一键登录，请使用手机号和密码登录");
        });
        route("app/member/wechatLogin", Members::wechatLogin);
        route("app/member/bindUserTelByOpenid", Members::bindOpenid);
        route("app/member/repwd", Members::repwd);
        route("app/member/pwd", r -> setPassword(r.login(), r));
        route("app/member/loginOut", r -> {
            r.login();
            State.tokens.remove(r.token);
            return null;
        });
        route("app/start-ad/start", r -> {
            JSONObject o = new JSONObject();
            o.put("image", State.seed.getString("startImage"));
            return o;
        });
        route("app/member-account/getInfo", r -> r.login().getJSONObject("wallet"));
    }

    /** type 0 registers and 2 changes the phone (tel must be new), type 1 resets a password (tel must be known). */
    static Object getCode(Req r) {
        String tel = r.get("tel");
        if (tel.isEmpty()) {
            throw new Refusal(2, "请输入手机号码");
        }
        boolean known = State.find("tel", tel) != null;
        if (known && !r.get("type").equals("1")) {
            throw new Refusal(2, "该手机号已注册");
        }
        if (!known && r.get("type").equals("1")) {
            throw new Refusal(2, "该手机号未注册");
        }
        State.sendCode(tel);
        return null;
    }

    static Object regist(Req r) {
        String tel = r.get("tel");
        if (tel.isEmpty()) {
            throw new Refusal(2, "请输入手机号码");
        }
        if (r.get("password").isEmpty()) {
            throw new Refusal(2, "请输入密码");
        }
        if (State.find("tel", tel) != null) {
            throw new Refusal(2, "该手机号已注册");
        }
        State.useCode(tel, r.get("verifyCode"));
        State.addUser(tel, r.get("password"));
        return null;
    }

    static Object login(Req r) {
        JSONObject u = State.find("tel", r.get("tel"));
        String password = r.get("password");
        if (u == null || password.isEmpty() || !password.equals(u.getString("password"))) {
            throw new Refusal(2, "账号或密码错误");
        }
        return State.session(u);
    }

    /** WeChat's code exchange can't be had: the openid is derived from the code. */
    static Object wechatLogin(Req r) {
        if (r.get("code").isEmpty()) {
            throw new Refusal(2, "微信授权失败");
        }
        String openid = "wx_" + r.get("code");
        JSONObject u = State.find("openid", openid);
        JSONObject o = u == null ? new JSONObject(true) : State.session(u);
        o.put("bind", u == null ? 0 : 1);
        o.put("openid", openid);
        return o;
    }

    /** Binds a WeChat openid to the user with tel (created if new) and logs them in. */
    static Object bindOpenid(Req r) {
        String tel = r.get("tel");
        String openid = r.get("openid");
        if (tel.isEmpty() || openid.isEmpty()) {
            throw new Refusal(2, "请输入手机号码");
        }
        JSONObject u = State.find("tel", tel);
        JSONObject bound = State.find("openid", openid);
        if (bound != null && bound != u) {
            throw new Refusal(2, "该微信已绑定其他手机号");
        }
        if (u != null && bound == null && u.containsKey("openid")) {
            throw new Refusal(2, "该手机号已绑定其他微信");
        }
        State.useCode(tel, r.get("verifyCode"));
        if (u == null) {
            u = State.addUser(tel, r.get("password"));
        }
        u.put("openid", openid);
        return State.session(u);
    }

    static Object repwd(Req r) {
        JSONObject u = State.find("tel", r.get("tel"));
        if (u == null) {
            throw new Refusal(2, "该手机号未注册");
        }
        return setPassword(u, r);
    }

    /** Sets the password after checking the code sent to the user's own tel. */
    static Object setPassword(JSONObject u, Req r) {
        if (r.get("password").isEmpty()) {
            throw new Refusal(2, "请输入密码");
        }
        State.useCode(u.getString("tel"), r.get("verifyCode"));
        u.put("password", r.get("password"));
        return null;
    }

    /** The logged-in user's profile, without password, openid and wallet. */
    static Object info(Req r) {
        JSONObject o = new JSONObject(true);
        o.putAll(r.login());
        o.keySet().removeAll(List.of("password", "openid", "wallet"));
        o.put("nickName", o.get("niName"));
        o.put("myMhSortCount", o.get("myMhSort") == null ? 0 : 1);
        o.put("shareQrUrl", Accounts.shareUrl(o.getString("id")));
        return o;
    }
}
