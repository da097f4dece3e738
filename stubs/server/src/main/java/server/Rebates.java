// Server stand-in: rebates (the answering account's share of each paid question it handled) and withdrawals.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Table "rebates": id (= rebate_id), user_id (answering account), question_id, type (大师解答, 公会解答), pay,
 * rebate_config (share), rebate_pay, pay_type, time (yyyy-MM-dd). A rebate raises the account's balance.
 * Table "withdrawals": user_id, bank, number, money. value (withdrawable) = rebates - withdrawals.
 */
public class Rebates extends Area {
    static final double SHARE = 0.7;

    static void credit(Store s, JSONObject q, String type) throws Exception {
        JSONObject u = s.get("users", q.getString("answerer"));
        if (u == null) {
            return;
        }
        double pay = Wallet.num(q.getString("pay"));
        String now = Store.now();
        s.add("rebates", new JSONObject().put("user_id", u.getString("id")).put("question_id", q.getString("id")).put("type", type)
                .put("pay", Wallet.money(pay)).put("rebate_config", Math.round(SHARE * 100) + "%").put("rebate_pay", Wallet.money(pay * SHARE))
                .put("pay_type", q.getString("pay_type")).put("time", now.substring(0, 10)).put("create_time", now));
        u.put("balances", Wallet.money(Wallet.num(u.getString("balances")) + pay * SHARE));
    }

    private double value(String userId) throws Exception {
        double v = 0;
        for (JSONObject b : s.find("rebates", "user_id", userId)) {
            v += Wallet.num(b.getString("rebate_pay"));
        }
        for (JSONObject w : s.find("withdrawals", "user_id", userId)) {
            v -= Wallet.num(w.getString("money"));
        }
        return v;
    }

    /** "2024年01月05日" or "2024-01-05" as "2024-01-05"; "" if neither. */
    private static String day(String text) {
        String[] d = text.split("\\D+");
        return d.length < 3 ? "" : String.format("%s-%02d-%02d", d[0], Integer.parseInt(d[1]), Integer.parseInt(d[2]));
    }

    public JSONObject Rebate_rebatequery1(Req r) throws Exception {
        JSONObject u = user(r);
        if (u == null) {
            return fail("用户不存在");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject b : s.find("rebates", "user_id", u.getString("id"))) {
            rows.add(pick(b, "id", "rebate_pay", "pay", "rebate_config", "type", "time"));
        }
        double v = Math.min(value(u.getString("id")), Wallet.num(u.getString("balances")));
        return page(ok("").put("balances", u.getString("balances")).put("value", Wallet.money(Math.max(0, v))), rows, r);
    }

    public JSONObject Rebate_rebatequery2(Req r) throws Exception {
        String from = day(r.p("time1"));
        String to = day(r.p("time2"));
        if (user(r) == null || from.isEmpty() || to.isEmpty()) {
            return fail("请选择时间段");
        }
        Map<String, JSONObject> days = new LinkedHashMap<String, JSONObject>();
        double pay = 0;
        double rebate = 0;
        for (JSONObject b : s.find("rebates", "user_id", r.p("user_id"))) {
            String t = b.getString("time");
            if (t.compareTo(from) >= 0 && t.compareTo(to) <= 0) {
                JSONObject d = days.get(t);
                if (d == null) {
                    d = new JSONObject().put("time", t).put("num", "0").put("pay_total", "0.00").put("rebate_total", "0.00");
                    days.put(t, d);
                }
                d.put("num", String.valueOf(Integer.parseInt(d.getString("num")) + 1))
                        .put("pay_total", Wallet.money(Wallet.num(d.getString("pay_total")) + Wallet.num(b.getString("pay"))))
                        .put("rebate_total", Wallet.money(Wallet.num(d.getString("rebate_total")) + Wallet.num(b.getString("rebate_pay"))));
                pay += Wallet.num(b.getString("pay"));
                rebate += Wallet.num(b.getString("rebate_pay"));
            }
        }
        return page(ok("").put("pay", Wallet.money(pay)).put("rebate", Wallet.money(rebate)), new ArrayList<JSONObject>(days.values()), r);
    }

    public JSONObject Rebate_rebatequery3(Req r) throws Exception {
        String t = day(r.p("time"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject b : s.find("rebates", "user_id", r.p("user_id"))) {
            if (b.getString("time").equals(t)) {
                rows.add(pick(b, "id", "rebate_pay", "pay", "type", "create_time"));
            }
        }
        return user(r) == null ? fail("用户不存在") : page(ok(""), rows, r);
    }

    public JSONObject Rebate_rebate_info(Req r) throws Exception {
        JSONObject b = s.get("rebates", r.p("rebate_id"));
        JSONObject q = b == null ? null : s.get("questions", b.getString("question_id"));
        return q == null ? fail("记录不存在") : ok("").put("create_time", b.getString("create_time"))
                .put("type", b.getString("type")).put("content", q.getString("problem"))
                .put("reply", q.getString("reply").isEmpty() ? q.getString("answer") : q.getString("reply"))
                .put("pay", b.getString("pay")).put("pay_type", b.getString("pay_type"))
                .put("rebate_pay", b.getString("rebate_pay")).put("rebate_config", b.getString("rebate_config"));
    }

    public JSONObject Rebate_withdrawal(Req r) throws Exception {
        JSONObject u = user(r);
        double money = Wallet.num(r.p("money"));
        if (u == null || r.p("bank").isEmpty() || r.p("number").isEmpty()) {
            return fail("请填写银行和卡号");
        }
        if (money < 1 || money > value(u.getString("id")) + 1e-9 || money > Wallet.num(u.getString("balances")) + 1e-9) {
            return fail("提现金额超出可提现余额");
        }
        s.add("withdrawals", new JSONObject().put("user_id", u.getString("id")).put("bank", r.p("bank"))
                .put("number", r.p("number")).put("money", Wallet.money(money)));
        u.put("balances", Wallet.money(Wallet.num(u.getString("balances")) - money));
        return ok("申请已提交，24小时内处理完毕");
    }
}
