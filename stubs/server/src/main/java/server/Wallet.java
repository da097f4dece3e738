// Server stand-in: wallet balances, orders and payments (balance payments here, online ones through Channels).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Table "orders": out_trade_no, user_id, kind (1 top-up, 2 question, 3 resumes, 4 pinned recruit topic), items (what
 * it pays for: a question id here), amount, status "0"/"1", describe, pay_type ("balance" or "online"), paid_time.
 * Resume orders (kind 3) are made and applied by Resumes.
 */
public class Wallet extends Area {
    static final String[] KINDS = {"", "充值", "问题咨询", "购买简历", "置顶招聘"};

    @Override
    protected void init() throws Exception {
        s.paid.add(new Store.Paid() {
            @Override
            public void paid(JSONObject order) throws Exception {
                apply(order);
            }
        });
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** An unpaid order of the user for what items names (reused if one is open), with a new trade number. */
    static JSONObject order(Store s, String userId, String kind, String items, String amount) throws Exception {
        for (JSONObject o : s.find("orders", "user_id", userId)) {
            if (!items.isEmpty() && o.optString("kind").equals(kind) && o.optString("items").equals(items) && o.optString("status").equals("0")) {
                return o.put("amount", amount);
            }
        }
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", Integer.parseInt(s.nextId("orders")));
        return s.add("orders", new JSONObject().put("out_trade_no", no).put("user_id", userId).put("kind", kind).put("items", items)
                .put("amount", amount).put("status", "0").put("describe", KINDS[Integer.parseInt(kind)]).put("pay_type", ""));
    }

    /** What a paid order buys; called for every paid order, whichever way it was paid. */
    private void apply(JSONObject o) throws Exception {
        o.put("paid_time", Store.now()).put("pay_type", o.optString("pay_type").isEmpty() ? "online" : o.getString("pay_type"));
        String kind = o.optString("kind");
        if (kind.equals("1")) {
            JSONObject u = s.get("users", o.getString("user_id"));
            u.put("balances", money(num(u.getString("balances")) + num(o.getString("amount"))));
        } else if (kind.equals("2")) {
            JSONObject q = s.get("questions", o.getString("items"));
            if (q != null && q.getString("type").equals("2")) {
                Questions.paid(s, q, o.getString("pay_type").equals("balance") ? "余额支付" : "在线支付");
            }
        }
    }

    /** Pays the order from its user's balance; null when paid, else the failure reply. */
    static JSONObject payFromBalance(Store s, JSONObject o) throws Exception {
        if (o == null || o.optString("kind").equals("1")) {
            return fail("订单不存在");
        }
        if (o.optString("status").equals("1")) {
            return fail("订单已支付");
        }
        JSONObject u = s.get("users", o.getString("user_id"));
        double left = num(u.getString("balances")) - num(o.getString("amount"));
        if (left < 0) {
            return fail("余额不足，请先充值");
        }
        u.put("balances", money(left));
        o.put("status", "1").put("pay_type", "balance");
        for (Store.Paid p : s.paid) {
            p.paid(o);
        }
        return null;
    }

    public JSONObject userinfo_ordersn(Req r) throws Exception {
        if (user(r) == null || !r.p("type").equals("1")) {
            return fail("下单失败");
        }
        return ok("").put("out_trade_no", order(s, r.p("user_id"), "1", "", "").getString("out_trade_no")).put("user_id", r.p("user_id"));
    }

    public JSONObject userinfo_ordersn_log(Req r) throws Exception {
        JSONObject u = user(r);
        if (u == null) {
            return fail("用户不存在");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject o : s.find("orders", "user_id", u.getString("id"))) {
            boolean topUp = o.optString("kind").equals("1");
            if (o.optString("status").equals("1") && (topUp || o.optString("pay_type").equals("balance"))) {
                rows.add(new JSONObject().put("create_time", o.optString("paid_time", o.getString("create_time")))
                        .put("describe", o.optString("describe")).put("pay", (topUp ? "+" : "-") + money(num(o.getString("amount")))));
            }
        }
        return page(ok("").put("balances", u.getString("balances")), rows, r);
    }

    public JSONObject userinfo_pay(Req r) throws Exception {
        JSONObject failed = payFromBalance(s, s.first("orders", "out_trade_no", r.p("out_trade_no")));
        return failed != null ? failed : ok("支付成功");
    }

    public JSONObject Recruit_balances(Req r) throws Exception {
        JSONObject u = user(r);
        return u == null ? fail("用户不存在") : ok("").put("balances", u.getString("balances"));
    }

    public JSONObject Recruit_recruitPay(Req r) throws Exception {
        JSONObject o = s.first("orders", "out_trade_no", r.p("order"));
        if (o == null || !o.getString("user_id").equals(r.p("user_id")) || !o.optString("kind").equals("4")) {
            return fail("订单不存在");
        }
        JSONArray plans = s.data.getJSONArray("top_plans");
        for (int i = 0; i < plans.length(); i++) {
            JSONObject p = plans.getJSONObject(i);
            if (p.getString("day").equals(r.p("day")) && num(p.getString("price")) == num(r.p("price"))) {
                JSONObject failed = payFromBalance(s, o.put("amount", p.getString("price")).put("day", p.getString("day")));
                return failed != null ? failed : ok("支付成功");
            }
        }
        return fail("请选择置顶天数");
    }
}
