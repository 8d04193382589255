// Part of the stand-in for the app's backend, which can't be had.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

import static stubserver.StubServer.route;

/**
 * Wallets (accountOver the balance in 学币, withdrawOver the part that may be withdrawn), their
 * income and withdrawal records, top-up, VIP and course orders, VIP terms and redeem codes. An
 * order paid through WeChat or Alipay stays unpaid here; only a purchase from the balance is paid.
 */
final class Wallets {

    static void register() {
        route("app/member-account/rechargeAccount", r -> {
            BigDecimal amount = amount(r.get("goldCoin"), "请输入充值数量");
            return order(r.login(), amount, r.get("payType"), amount.toPlainString() + "学币");
        });
        route("app/member-account/updateAccount", Wallets::withdraw);
        route("app/income-record/inlist", r -> StubServer.page(r, newestFirst(State.list(Accounts.own(r, "mid"), "incomes"))));
        route("app/withdraw_record/list", r -> StubServer.page(r, newestFirst(State.list(Accounts.own(r, "mid"), "withdraws"))));
        route("app/vip_setting/vipCenter", Wallets::vipCenter);
        route("app/vip_setting/lineList", r -> StubServer.page(r, State.seed.getJSONArray("vips")));
        route("app/vip_setting/buyVip2", r -> {
            JSONObject term = term(r.get("vipId"));
            return order(r.login(), new BigDecimal(price(term)), r.get("type"), term.getString("vipName"));
        });
        route("app/vip_setting/buyVip", Wallets::buyVip);
        route("web/vipExchangeCode/upVipCode", Wallets::redeem);
    }

    /** A positive amount with at most two decimals, else refused with msg. */
    private static BigDecimal amount(String text, String msg) {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0 && amount.scale() <= 2) return amount.setScale(2);
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal(2, msg);
    }

    private static List<Object> newestFirst(JSONArray items) {
        List<Object> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    /**
     * An unpaid order and what the app hands to the payment SDK: WeChat's app-pay fields for
     * payType 1, Alipay's order string for 2.
     */
    static Object order(JSONObject u, BigDecimal amount, String payType, String subject) {
        if (!payType.matches("[12]")) throw new Refusal(2, "请选择支付方式");
        JSONObject pay = State.seed.getJSONObject("pay");
        String orderNo = "P" + System.currentTimeMillis() + State.random.nextInt(10);
        JSONObject order = new JSONObject(true);
        order.put("orderNo", orderNo);
        order.put("subject", subject);
        order.put("amount", amount.toPlainString());
        order.put("payType", payType);
        order.put("state", "unpaid");
        order.put("createTime", StubServer.now());
        State.list(u, "payOrders").add(order);
        if (payType.equals("2")) {
            // Alipay's app-pay order string also carries method, charset, biz_content and an RSA
            // sign, all URL-encoded. This stub gives only app_id, trade number, amount and
            // subject, unencoded and unsigned.
            return "app_id=" + pay.getString("aliAppId") + "&out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=" + subject;
        }
        JSONObject wx = new JSONObject(true);
        wx.put("appid", pay.getString("wxAppId"));
        wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        wx.put("package", "Sign=WXPay");
        wx.put("partnerid", pay.getString("wxPartnerId"));
        // WeChat's prepayid comes from its unified-order call; here it is only wx followed by the
        // local order number.
        wx.put("prepayid", "wx" + orderNo);
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        wx.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        // WeChat signs app-pay fields by sorting them, appending the merchant's API key and taking
        // MD5 or HMAC-SHA256. This stub takes a plain SHA-256 of the fields in insertion order,
        // which here is already sorted, and appends the partner id as the key.
        wx.put("sign", sha256(signed + "key=" + pay.getString("wxPartnerId")));
        return wx;
    }

    private static Object withdraw(Req r) {
        JSONObject u = Accounts.own(r, "memberId");
        BigDecimal amount = amount(r.get("account"), "请输入提现金额");
        if (r.get("alipayAccount").isEmpty()) throw new Refusal(2, "请输入支付宝账号");
        if (r.get("cnName").isEmpty()) throw new Refusal(2, "请输入支付宝实名认证姓名");
        JSONObject wallet = u.getJSONObject("wallet");
        synchronized (wallet) {
            BigDecimal withdrawable = new BigDecimal(wallet.getString("withdrawOver"));
            if (amount.compareTo(withdrawable) > 0) throw new Refusal(2, "可提现余额不足");
            wallet.put("withdrawOver", withdrawable.subtract(amount).toPlainString());
            wallet.put("accountOver", new BigDecimal(wallet.getString("accountOver")).subtract(amount).toPlainString());
        }
        JSONObject record = new JSONObject(true);
        record.put("amount", amount.toPlainString());
        record.put("insertTime", StubServer.now());
        record.put("state", "1");
        record.put("alipayAccount", r.get("alipayAccount"));
        State.list(u, "withdraws").add(record);
        Accounts.tell(u, "你的" + amount + "元提现申请已提交，请等待审核");
        return null;
    }

    private static Object vipCenter(Req r) {
        JSONObject u = r.login();
        JSONObject o = new JSONObject(true);
        o.put("avatar", u.getString("avatar"));
        o.put("ni_name", u.getString("niName"));
        o.put("expire", u.getString("memberExpiration"));
        o.put("isVip", "1".equals(u.getString("isVip")));
        JSONArray list = new JSONArray();
        for (Object t : State.seed.getJSONArray("vips")) {
            JSONObject term = (JSONObject) t;
            JSONObject combo = new JSONObject(true);
            combo.put("id", term.getString("id"));
            combo.put("vipName", term.getString("vipName"));
            combo.put("vipPrice", price(term));
            list.add(combo);
        }
        o.put("vipList", list);
        return o;
    }

    /** Buys a term with the balance; what may be withdrawn never exceeds what is left. */
    private static Object buyVip(Req r) {
        JSONObject u = Accounts.own(r, "memberId");
        JSONObject term = term(r.get("vipId"));
        BigDecimal price = new BigDecimal(price(term));
        JSONObject wallet = u.getJSONObject("wallet");
        synchronized (wallet) {
            BigDecimal left = new BigDecimal(wallet.getString("accountOver")).subtract(price);
            if (left.signum() < 0) throw new Refusal(2, "余额不足，请先充值");
            wallet.put("accountOver", left.toPlainString());
            wallet.put("withdrawOver", left.min(new BigDecimal(wallet.getString("withdrawOver"))).toPlainString());
        }
        grant(u, term);
        return null;
    }

    private static Object redeem(Req r) {
        JSONObject u = Accounts.own(r, "memberId");
        for (Object c : State.seed.getJSONArray("redeemCodes")) {
            JSONObject code = (JSONObject) c;
            if (!code.getString("number").equals(r.get("number").trim())) continue;
            synchronized (code) {
                if (code.containsKey("usedBy")) throw new Refusal(2, "兑换码已被使用");
                code.put("usedBy", u.getString("id"));
            }
            grant(u, term(code.getString("vipId")));
            return null;
        }
        throw new Refusal(2, "兑换码无效");
    }

    /** Extends the membership by the term's months (vipLine), from its end if still running. */
    private static void grant(JSONObject u, JSONObject term) {
        String expiration = u.getString("memberExpiration");
        LocalDate from = LocalDate.now();
        if (expiration != null && !expiration.isEmpty() && LocalDate.parse(expiration).isAfter(from)) from = LocalDate.parse(expiration);
        u.put("isVip", "1");
        u.put("memberExpiration", from.plusMonths(term.getIntValue("vipLine")).toString());
        Accounts.tell(u, "你已开通" + term.getString("vipName") + "，有效期至" + u.getString("memberExpiration"));
    }

    private static JSONObject term(String id) {
        for (Object t : State.seed.getJSONArray("vips")) {
            if (((JSONObject) t).getString("id").equals(id)) return (JSONObject) t;
        }
        throw new Refusal(2, "会员套餐不存在");
    }

    /** The discounted price when there is one. */
    private static String price(JSONObject term) {
        String discounted = term.getString("vipDisPrice");
        return discounted == null || discounted.isEmpty() ? term.getString("vipPrice") : discounted;
    }

    private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
