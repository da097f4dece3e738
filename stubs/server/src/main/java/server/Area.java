// Server stand-in: base of an endpoint group. Each public method Controller_action(Req) answers
// index.php/interfaces/Controller/action (case-insensitive); it returns a JSONObject, a String or bytes.
package server;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Area {
    public static final int PER_PAGE = 10;
    protected Store s;

    /** Runs once after the store is set; seed rows or register Store.paid listeners here. */
    protected void init() throws Exception {
    }

    public static JSONObject reply(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    public static JSONObject ok(String message) throws Exception {
        return reply(200, message);
    }

    /** A failure the parsers turn into null (onFail with the message). */
    public static JSONObject fail(String message) throws Exception {
        return reply(400, message);
    }

    /** Fills reply with one page of rows: current_page, per_page, total, data. */
    public static JSONObject page(JSONObject reply, List<JSONObject> rows, Req r) throws Exception {
        int page = Math.max(1, r.i("page", 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(rows.size(), page * PER_PAGE); i++) {
            data.put(rows.get(i));
        }
        return reply.put("current_page", page).put("per_page", PER_PAGE).put("total", rows.size())
                .put("last_page", Math.max(1, (rows.size() + PER_PAGE - 1) / PER_PAGE)).put("data", data);
    }

    /** A copy of the row holding only the keys given (missing ones as ""). */
    public static JSONObject pick(JSONObject row, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            o.put(k, row.opt(k) == null ? "" : row.opt(k));
        }
        return o;
    }

    /** The account named by the request's user_id, or null. */
    protected JSONObject user(Req r) {
        return s.get("users", r.p("user_id"));
    }
}
