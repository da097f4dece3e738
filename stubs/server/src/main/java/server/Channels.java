// Server stand-in: side channels of the service stand-ins (push queue, payment notifies).
package server;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GET index.php/push/fetch?device_id=&alias=a,b&tags=a,b → {code:200, data:[{id,title,content,extras}]}: messages
 * queued by Store.push for one of the aliases or tags, each handed once per device (else alias).
 * PUT /upload/<key> keeps bytes that GET /upload/<key> serves back (see Server).
 * POST Alipay/notifyurl (form: out_trade_no, trade_status, total_amount in yuan) and
 * Wxpay/notifyurl (XML: out_trade_no, result_code, total_fee in fen) mark an order of table "orders"
 * (out_trade_no, user_id, kind, amount, status "0"/"1") paid and call the Store.paid listeners; a pinned-topic
 * order (kind 4) takes the amount paid, which names the plan chosen.
 */
public class Channels extends Area {

    public JSONObject push_fetch(Req r) throws Exception {
        List<String> tags = Arrays.asList(r.p("tags").split("[, ]+"));
        List<String> aliases = Arrays.asList(r.p("alias").split("[, ]+"));
        String who = r.p("device_id").isEmpty() ? r.p("alias") : r.p("device_id");
        JSONArray out = new JSONArray();
        for (JSONObject m : s.table("push")) {
            JSONArray taken = m.getJSONArray("taken");
            boolean mine = !m.getString("alias").isEmpty() ? aliases.contains(m.getString("alias"))
                    : !m.getString("tag").isEmpty() && tags.contains(m.getString("tag"));
            if (mine && !taken.toString().contains("\"" + who + "\"")) {
                taken.put(who);
                out.put(pick(m, "id", "title", "extras").put("content", m.getString("summary")));
            }
        }
        return ok("").put("data", out);
    }

    private boolean paid(String tradeNo, boolean success, String amount) throws Exception {
        JSONObject order = s.first("orders", "out_trade_no", tradeNo);
        if (order == null || !success) {
            return false;
        }
        if (!order.optString("status").equals("1")) {
            order.put("status", "1");
            if (order.optString("amount").isEmpty() || order.optString("kind").equals("4") && !amount.isEmpty()) {
                order.put("amount", amount);
            }
            for (Store.Paid p : s.paid) {
                p.paid(order);
            }
        }
        return true;
    }

    public String Alipay_notifyurl(Req r) throws Exception {
        String status = r.p("trade_status");
        return paid(r.p("out_trade_no"), status.equals("TRADE_SUCCESS") || status.equals("TRADE_FINISHED"), r.p("total_amount")) ? "success" : "fail";
    }

    public String Wxpay_notifyurl(Req r) throws Exception {
        String xml = r.text();
        String fee = xml(xml, "total_fee");
        boolean done = paid(xml(xml, "out_trade_no"), xml(xml, "result_code").equals("SUCCESS"),
                fee.isEmpty() ? "" : String.format(java.util.Locale.US, "%.2f", Integer.parseInt(fee) / 100.0));
        return "<xml><return_code><![CDATA[" + (done ? "SUCCESS" : "FAIL") + "]]></return_code></xml>";
    }

    private static String xml(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }
}
