// Server stand-in: paid questions to masters and unions, their answers and recommended talents.
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Table "questions": id (= question_id, answer_id), user_id (asker), genre (1 union, 2 master), master_id, guild_id,
 * answerer (account answering it), problem, pay, type (2 unpaid, 1 paid, 3 taken up by the answerer, 4 answered),
 * read (asker's "0"/"1"), resume_id, problems {name,store_name,demand,money,address,block,content}, answer (video URL),
 * reply, feedback, feedback_time, survey_url, picurl [], referee1/referee2 {referees_*, num, type}, pay_type,
 * asker_del, answerer_del.
 */
public class Questions extends Area {
    static final String[] PROBLEMS = {"name", "store_name", "demand", "money", "address", "block", "content"};

    private JSONObject question(String id) {
        return s.get("questions", id);
    }

    private String label(JSONObject q) throws Exception {
        return q.getString("genre").equals("1") ? "公会解答" : "大师解答";
    }

    private static JSONObject push(Store s, String alias, String genre, JSONObject q, String summary) throws Exception {
        return s.push(alias, "", "请厨宝", summary, new JSONObject().put("type", "3").put("genre", genre).put("question_id", q.getString("id")));
    }

    /** Called once a question order is paid: the answerer is told, a master on the ordinary account its phone logs in with. */
    static void paid(Store s, JSONObject q, String method) throws Exception {
        q.put("type", "1").put("pay_type", method);
        JSONObject a = s.get("users", q.getString("answerer"));
        push(s, a != null && !a.optString("owner").isEmpty() ? a.getString("owner") : q.getString("answerer"), "0", q, "您有一个新的问题待处理");
    }

    /** The question becomes answered: the asker is told and the answerer earns its rebate. */
    private void answered(JSONObject q) throws Exception {
        if (q.getString("type").equals("4")) {
            return;
        }
        q.put("type", "4").put("read", "0");
        push(s, q.getString("user_id"), q.getString("genre"), q, q.getString("genre").equals("1") ? "公会已为您推荐人才" : "大师已解答您的问题");
        Rebates.credit(s, q, label(q));
    }

    public JSONObject userinfo_answerins(Req r) throws Exception {
        JSONObject q = question(r.p("question_id"));
        if (q == null) {
            JSONObject u = user(r);
            JSONObject m = s.get("masters", r.p("master_id"));
            JSONObject g = s.get("guilds", r.p("guild_id"));
            if (u == null || m == null && g == null) {
                return fail("请选择大师或公会");
            }
            if (m != null && !m.getString("user_id").isEmpty() && u.getString("master").equals(m.getString("user_id"))) {
                return fail("您不能向自己提问");
            }
            JSONObject problems = new JSONObject();
            for (String k : PROBLEMS) {
                problems.put(k, r.p(k));
            }
            String answerer;
            if (m != null) {
                JSONObject mg = s.get("guilds", m.getString("guild_id"));
                answerer = !m.getString("user_id").isEmpty() ? m.getString("user_id") : mg != null ? mg.getString("user_id") : "";
            } else {
                answerer = g.getString("user_id");
            }
            q = s.add("questions", new JSONObject().put("user_id", u.getString("id")).put("genre", m != null ? "2" : "1")
                    .put("master_id", m != null ? m.getString("id") : "").put("guild_id", g != null ? g.getString("id") : "")
                    .put("answerer", answerer).put("problem", r.p("problem").isEmpty() ? r.p("demand") : r.p("problem"))
                    .put("pay", m != null ? Guilds.masterPrice(s) : g.getString("pay")).put("type", "2").put("read", "1")
                    .put("resume_id", r.p("resume_id")).put("problems", problems).put("answer", "").put("reply", "")
                    .put("feedback", "").put("feedback_time", "").put("survey_url", "").put("picurl", new JSONArray())
                    .put("pay_type", "").put("asker_del", "").put("answerer_del", ""));
        }
        if (!q.getString("type").equals("2")) {
            return fail("该问题已支付");
        }
        JSONObject o = Wallet.order(s, q.getString("user_id"), "2", q.getString("id"), q.getString("pay"));
        return ok("").put("out_trade_no", o.getString("out_trade_no"))
                .put("balances", s.get("users", q.getString("user_id")).getString("balances"));
    }

    public JSONObject userinfo_myanswer(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject q : s.find("questions", "user_id", r.p("user_id"))) {
            if (q.getString("asker_del").isEmpty()) {
                rows.add(pick(q, "problem", "type", "genre", "id", "read").put("create_time", q.getString("create_time").substring(0, 10)));
            }
        }
        return page(ok(""), rows, r);
    }

    public JSONObject userinfo_answerdet(Req r) throws Exception {
        JSONObject q = question(r.p("question_id"));
        if (q == null) {
            return fail("问题不存在");
        }
        if (q.getString("id").equals(r.p("readid"))) {
            q.put("read", "1");
        }
        JSONObject m = s.get("masters", q.getString("master_id"));
        JSONObject g = s.get("guilds", q.getString("guild_id"));
        JSONObject d = pick(q, "id", "create_time", "pay", "answer", "problem", "type", "feedback", "feedback_time", "reply",
                "survey_url", "problems", "picurl").put("answers_type", label(q))
                .put("name", m != null ? m.getString("user_name") : g != null ? g.getString("name") : "")
                .put("balances", s.get("users", q.getString("user_id")).getString("balances"));
        for (int i = 1; i <= 2; i++) {
            JSONObject ref = q.optJSONObject("referee" + i);
            d.put("answers" + i, ref == null ? pick(new JSONObject(), "referees_name", "referees_avatar") : pick(ref, "referees_name", "referees_avatar"));
        }
        return ok("").put("data", d);
    }

    public JSONObject userinfo_delproblem(Req r) throws Exception {
        JSONObject q = question(r.p("question_id"));
        if (q == null || q.getString("type").equals("1") || q.getString("type").equals("3")) {
            return fail("该问题正在处理中，不能删除");
        }
        q.put("asker_del", "1").put("read", "1");
        return ok("删除成功");
    }

    public JSONObject userinfo_answerfeedback(Req r) throws Exception {
        JSONObject q = question(r.p("question_id"));
        if (q == null || !q.getString("type").equals("4") || r.p("content").isEmpty()) {
            return fail("反馈失败");
        }
        if (!q.getString("feedback").isEmpty()) {
            return fail("您已进行了反馈留言");
        }
        q.put("feedback", r.p("content")).put("feedback_time", r.p("time").isEmpty() ? Store.now() : r.p("time"));
        return ok("反馈成功");
    }

    public JSONObject answer_answer(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        boolean done = r.p("deal").equals("2");
        for (JSONObject q : s.find("questions", "answerer", r.p("user_id"))) {
            String t = q.getString("type");
            if (q.getString("answerer_del").isEmpty() && (done ? t.equals("4") : t.equals("1") || t.equals("3"))) {
                JSONObject u = s.get("users", q.getString("user_id"));
                rows.add(pick(q, "create_time", "id", "problem", "survey_url").put("problem_type", label(q))
                        .put("nick_name", u.getString("nick_name").isEmpty() ? u.getString("phone") : u.getString("nick_name")));
            }
        }
        return page(ok(""), rows, r);
    }

    /** The answerer opening a paid question takes it up. */
    private JSONObject taken(Req r) throws Exception {
        JSONObject q = question(r.p("answer_id"));
        if (q != null && q.getString("type").equals("1")) {
            q.put("type", "3");
        }
        return q;
    }

    public JSONObject answer_answerdet(Req r) throws Exception {
        JSONObject q = taken(r);
        if (q == null) {
            return fail("问题不存在");
        }
        JSONObject u = s.get("users", q.getString("user_id"));
        JSONArray resumes = new JSONArray();
        for (String id : q.getString("resume_id").split(",")) {
            JSONObject rs = s.get("resumes", id);
            if (rs != null) {
                resumes.put(pick(rs, "create_time", "nick_name", "seniority").put("resume_id", id)
                        .put("job", rs.optString("job", rs.optString("job_id"))));
            }
        }
        return ok("").put("data", pick(q, "answer", "create_time", "problem", "id", "feedback", "resume_id", "survey_url",
                "reply", "problems", "picurl").put("problem_type", label(q)).put("resume", resumes)
                .put("nick_name", u.getString("nick_name").isEmpty() ? u.getString("phone") : u.getString("nick_name")));
    }

    public JSONObject answer_resolveins(Req r) throws Exception {
        JSONObject q = taken(r);
        return q == null ? fail("问题不存在") : ok("").put("data", q.getJSONObject("problems"));
    }

    public JSONObject answer_resolves(Req r) throws Exception {
        JSONObject q = question(r.p("answer_id"));
        String[] t = r.p("type").split("-");
        if (q == null || !q.getString("genre").equals("1") || t.length != 2 || !t[0].equals(q.getString("id"))
                || !t[1].matches("[12]") || r.p("referees_name").isEmpty()) {
            return fail("提交失败");
        }
        if (q.getString("type").equals("2")) {
            return fail("该问题尚未支付");
        }
        JSONObject ref = new JSONObject().put("type", r.p("type")).put("num", r.p("num"));
        for (String k : new String[]{"name", "phone", "work", "describe", "money", "talents", "avatar"}) {
            ref.put("referees_" + k, r.p("referees_" + k));
        }
        JSONArray pics = new JSONArray();
        for (int i = 1; r.files.containsKey("referees_picurl" + i); i++) {
            pics.put(s.saveFile("referees", r.fileNames.get("referees_picurl" + i), r.files.get("referees_picurl" + i)));
        }
        q.put("referee" + t[1], ref.put("referees_picurl", pics));
        JSONArray all = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            JSONObject one = q.optJSONObject("referee" + i);
            for (int j = 0; one != null && j < one.getJSONArray("referees_picurl").length(); j++) {
                all.put(one.getJSONArray("referees_picurl").get(j));
            }
        }
        q.put("picurl", all);
        if (q.has("referee1") && q.has("referee2")) {
            answered(q);
        }
        return ok("提交成功");
    }

    public JSONObject answer_answersurvey(Req r) throws Exception {
        JSONObject q = question(r.p("answer_id"));
        String[] t = r.p("type").split("-");
        JSONObject ref = q == null || t.length != 2 ? null : q.optJSONObject("referee" + t[1]);
        return ref == null ? fail("暂无推荐人才") : ok("").put("answer", ref);
    }

    public JSONObject answer_resolve(Req r) throws Exception {
        JSONObject q = question(r.p("answer_id"));
        if (q == null || q.getString("type").equals("2") || r.p("content").isEmpty() && r.p("view_url").isEmpty()) {
            return fail("回答失败");
        }
        q.put("reply", r.p("content"));
        if (!r.p("view_url").isEmpty()) {
            q.put("answer", r.p("view_url"));
        }
        answered(q);
        return ok("回答成功");
    }

    public JSONObject answer_uploadOss(Req r) throws Exception {
        JSONObject q = question(r.p("answer_id"));
        if (q == null || q.getString("type").equals("2") || !r.files.containsKey("view")) {
            return fail("上传失败");
        }
        q.put("answer", Config.HOST + s.saveFile("video", r.fileNames.get("view"), r.files.get("view")));
        answered(q);
        return ok("上传成功");
    }

    public JSONObject answer_delanswer(Req r) throws Exception {
        JSONObject q = question(r.p("answer_id"));
        if (q == null || !q.getString("type").equals("4")) {
            return fail("删除失败");
        }
        q.put("answerer_del", "1");
        return ok("删除成功");
    }

    public JSONObject userinfo_applay_avatar(Req r) throws Exception {
        if (user(r) == null || !r.files.containsKey("avatar")) {
            return fail("上传失败");
        }
        return ok("上传成功").put("data", new JSONObject().put("avatar", s.saveFile("apply", r.fileNames.get("avatar"), r.files.get("avatar"))));
    }
}
