// Server stand-in: recruitment ads and grabs, recruit topics, notices, the exposure board.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Table "recruitments": id (= recruitment_id), user_id, region_id, region_str, brief, type, cuisine, address,
 * deleted ("0"/"1"). Table "slaves": id (= recruitmentslave_id), recruitment_id, job_id, job, salary, num.
 * Table "grabs": id, user_id (seeker), resume_id, recruitment_id, match_id, slaves (ids), job, received_id.
 * Table "notices": id (= sys_id, and match_id of a match), user_id, type ("1" match, "2" system), read,
 * recruitment_id, recruitment_slave_id (matched slave ids), match_id, content, login, password.
 * Table "topics": id (= recruit_id), user_id, region_id, content, type ("1" free, "2" top), paid, order,
 * top_until (ms), create_time and fresh_time (unix seconds), readers, hidden (user ids).
 * Table "topic_collects": id, user_id, recruit_id, create_time (unix seconds).
 * Table "exposures": id, login_id, phone, user_name, user_phone, content, job, region_id, avatar.
 * An order (table "orders") of kind "4" names its topic in items; paid, the topic is pinned for its plan's days.
 */
public class Recruits extends Area {

    @Override
    protected void init() throws Exception {
        s.paid.add(new Store.Paid() {
            @Override
            public void paid(JSONObject order) throws Exception {
                JSONObject t = s.get("topics", order.optString("items"));
                if (order.optString("kind").equals("4") && t != null && !t.getString("paid").equals("1")) {
                    String day = "";
                    JSONArray plans = s.data.getJSONArray("top_plans");
                    for (int i = 0; i < plans.length() && day.isEmpty(); i++) {
                        if (Wallet.num(plans.getJSONObject(i).getString("price")) == Wallet.num(order.optString("amount"))) {
                            day = plans.getJSONObject(i).getString("day");
                        }
                    }
                    day = day.isEmpty() ? order.optString("day", "1") : day;
                    long days = Long.parseLong(day);
                    t.put("paid", "1").put("type", "2").put("fresh_time", unix()).put("top_until", System.currentTimeMillis() + days * 86400000L);
                    announce(t);
                }
            }
        });
    }

    private static JSONObject fields(Req r, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            o.put(k, r.p(k));
        }
        return o;
    }

    static String unix() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A system notice to the user, pushed as type 1. */
    static JSONObject notice(Store s, String userId, String content) throws Exception {
        JSONObject n = s.add("notices", new JSONObject().put("user_id", userId).put("type", "2").put("read", "0").put("content", content));
        s.push(userId, "", "系统消息", content, new JSONObject().put("type", "1").put("id", n.getString("id")));
        return n;
    }

    private static int grabbed(Store s, JSONObject slave) throws Exception {
        int n = 0;
        for (JSONObject g : s.find("grabs", "recruitment_id", slave.getString("recruitment_id"))) {
            n += Arrays.asList(g.getString("slaves").split(",")).contains(slave.getString("id")) ? 1 : 0;
        }
        return n;
    }

    private static boolean full(Store s, JSONObject slave) throws Exception {
        return grabbed(s, slave) >= Integer.parseInt(slave.getString("num"));
    }

    /** When the seeker's resume fits the ad (city and job), a match notice to the seeker, pushed as type 2. */
    static void match(Store s, JSONObject resume, JSONObject rec) throws Exception {
        String seeker = resume.getString("user_id");
        if (seeker.equals(rec.getString("user_id")) || rec.getString("deleted").equals("1")
                || !Arrays.asList(resume.getString("region").split(",")).contains(rec.getString("region_id"))
                && !Arrays.asList(rec.getString("region_str").split(",")).contains(resume.getString("region_id"))) {
            return;
        }
        List<String> jobs = Arrays.asList(resume.getString("job").split(","));
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (JSONObject slave : slaves(s, rec.getString("id"))) {
            if (jobs.contains(slave.getString("job")) && !full(s, slave)) {
                ids.append(ids.length() > 0 ? "," : "").append(slave.getString("id"));
                names.append(names.length() > 0 ? "," : "").append(slave.getString("job"));
            }
        }
        for (JSONObject n : s.find("notices", "recruitment_id", rec.getString("id"))) {
            if (n.getString("user_id").equals(seeker)) {
                return;
            }
        }
        if (ids.length() > 0) {
            JSONObject n = s.add("notices", new JSONObject().put("user_id", seeker).put("type", "1").put("read", "0")
                    .put("recruitment_id", rec.getString("id")).put("recruitment_slave_id", ids.toString()));
            n.put("match_id", n.getString("id"));
            String text = s.regionName(rec.getString("region_id")) + "有新的招聘：" + names;
            s.push(seeker, "", "招聘信息", text, new JSONObject().put("type", "2").put("recruitment_id", rec.getString("id"))
                    .put("id", n.getString("id")));
        }
    }

    private String jobNames(String recruitmentId) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (JSONObject slave : slaves(s, recruitmentId)) {
            sb.append(sb.length() > 0 ? "," : "").append(slave.getString("job"));
        }
        return sb.toString();
    }

    private static List<JSONObject> slaves(Store s, String recruitmentId) {
        List<JSONObject> rows = new ArrayList<JSONObject>(s.find("slaves", "recruitment_id", recruitmentId));
        Collections.reverse(rows);
        return rows;
    }

    private JSONObject recruitment(Req r) throws Exception {
        JSONObject rec = s.get("recruitments", r.p("recruitment_id"));
        return rec == null || rec.getString("deleted").equals("1") ? null : rec;
    }

    private JSONObject head(JSONObject reply, JSONObject rec) throws Exception {
        JSONObject region = s.region(rec.getString("region_id"));
        StringBuilder content = new StringBuilder();
        for (JSONObject slave : slaves(s, rec.getString("id"))) {
            content.append(content.length() > 0 ? "，" : "").append(slave.getString("job")).append(slave.getString("num")).append("人");
        }
        return reply.put("city", region == null ? "" : region.getString("region_name")).put("prov", region == null ? "" : region.getString("prov"))
                .put("content", content.toString()).put("address", rec.getString("address")).put("brief", rec.getString("brief"));
    }

    public JSONObject Applyjob_recruitment_release(Req r) throws Exception {
        if (user(r) == null || s.region(r.p("region_id")) == null) {
            return fail("请选择所在城市");
        }
        if (r.p("address").isEmpty() || r.p("brief").isEmpty()) {
            return fail("请完善招聘信息");
        }
        JSONObject message = new JSONObject(r.p("message").isEmpty() ? "{}" : r.p("message"));
        JSONArray kinds = s.data.getJSONArray("jobs");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int k = 1; k <= message.length(); k++) {
            String[] v = message.optString(String.valueOf(k)).split(",");
            for (int i = 0; i < kinds.length() && v.length == 2; i++) {
                JSONObject kind = kinds.getJSONObject(i);
                if (kind.getString("id").equals(v[0]) && v[1].matches("[1-9]\\d*")) {
                    rows.add(new JSONObject().put("job_id", v[0]).put("job", kind.getString("name"))
                            .put("salary", kind.getString("salary")).put("num", v[1]));
                }
            }
        }
        if (rows.isEmpty() || rows.size() != message.length()) {
            return fail("请添加招聘职位");
        }
        JSONObject rec = s.add("recruitments", fields(r, "user_id", "region_id", "region_str", "brief", "type", "cuisine", "address")
                .put("deleted", "0"));
        for (JSONObject row : rows) {
            s.add("slaves", row.put("recruitment_id", rec.getString("id")));
        }
        List<String> seen = new ArrayList<String>();
        List<JSONObject> resumes = s.table("resumes");
        for (int i = resumes.size() - 1; i >= 0; i--) {
            if (!seen.contains(resumes.get(i).getString("user_id"))) {
                seen.add(resumes.get(i).getString("user_id"));
                match(s, resumes.get(i), rec);
            }
        }
        return ok("发布成功").put("id", rec.getString("id"));
    }

    public JSONObject Applyjob_recruitment_release2(Req r) throws Exception {
        JSONObject rec = s.first("recruitments", "user_id", r.p("user_id"));
        if (rec == null) {
            return ok("您没有发布过招聘");
        }
        String ids = rec.getString("region_id") + (rec.getString("region_str").isEmpty() ? "" : "," + rec.getString("region_str"));
        JSONArray data = new JSONArray();
        for (JSONObject slave : slaves(s, rec.getString("id"))) {
            data.put(pick(slave, "job_id", "job", "salary", "num"));
        }
        return ok("").put("login_id", rec.getString("user_id")).put("region_id2", s.regionName(rec.getString("region_id")))
                .put("region", Resumes.regions(s, ids)).put("data", data)
                .put("region_id", rec.getString("region_id")).put("address", rec.getString("address"))
                .put("brief", rec.getString("brief")).put("type", rec.getString("type")).put("cuisine", rec.getString("cuisine"));
    }

    public JSONObject Applyjob_recruitment_info(Req r) throws Exception {
        JSONObject rec = recruitment(r);
        if (rec == null) {
            return fail("招聘信息不存在");
        }
        JSONArray data = new JSONArray();
        for (JSONObject slave : slaves(s, rec.getString("id"))) {
            data.put(pick(slave, "id", "num", "recruitment_id", "job", "salary").put("cuisine", rec.getString("cuisine"))
                    .put("status", full(s, slave) ? "1" : "0"));
        }
        return head(ok(""), rec).put("recruitment_id", rec.getString("id")).put("data", data);
    }

    public JSONObject Applyjob_recruitment_log(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject rec : s.find("recruitments", "user_id", r.p("user_id"))) {
            if (rec.getString("deleted").equals("0")) {
                rows.add(new JSONObject().put("city", s.regionName(rec.getString("region_id"))).put("create_time", Resumes.date(rec))
                        .put("id", rec.getString("id")).put("job", jobNames(rec.getString("id"))));
            }
        }
        return page(ok(""), rows, r);
    }

    public JSONObject Applyjob_recruitmentlog_delete(Req r) throws Exception {
        JSONObject rec = recruitment(r);
        if (rec == null) {
            return fail("招聘信息不存在");
        }
        rec.put("deleted", "1");
        return ok("删除成功");
    }

    public JSONObject Applyjob_recruitmentlog_clear(Req r) throws Exception {
        int n = 0;
        for (JSONObject rec : s.find("recruitments", "user_id", r.p("user_id"))) {
            n += rec.getString("deleted").equals("0") ? 1 : 0;
            rec.put("deleted", "1");
        }
        return n == 0 ? fail("您还没有招聘记录") : ok("清空成功");
    }

    public JSONObject Applyjob_single_info(Req r) throws Exception {
        JSONObject rec = s.get("recruitments", r.p("recruitment_id"));
        if (rec == null) {
            return fail("招聘信息不存在");
        }
        JSONObject g = s.get("grabs", r.p("recruitmentslave_id"));
        String ids = g != null && g.getString("match_id").equals(r.p("match_id")) && g.getString("recruitment_id").equals(rec.getString("id"))
                ? g.getString("slaves") : r.p("recruitmentslave_id");
        List<String> mine = new ArrayList<String>();
        for (JSONObject grab : s.find("grabs", "user_id", r.p("user_id"))) {
            mine.addAll(Arrays.asList(grab.getString("slaves").split(",")));
        }
        JSONArray data = new JSONArray();
        for (JSONObject slave : slaves(s, rec.getString("id"))) {
            if (ids.isEmpty() || Arrays.asList(ids.split(",")).contains(slave.getString("id"))) {
                data.put(pick(slave, "id", "job", "num", "salary").put("cuisine", rec.getString("cuisine"))
                        .put("type", mine.contains(slave.getString("id")) ? "1" : "0"));
            }
        }
        return head(ok(""), rec).put("data", data);
    }

    /** 抢单: the seeker takes the chosen positions; the employer receives the seeker's resume (push type 4). */
    public JSONObject Applyjob_resume_single(Req r) throws Exception {
        JSONObject rec = recruitment(r);
        JSONObject resume = Resumes.latest(s, r.p("user_id"));
        if (rec == null || resume == null) {
            return fail(rec == null ? "招聘信息不存在" : "请先发布简历");
        }
        List<String> mine = new ArrayList<String>();
        for (JSONObject grab : s.find("grabs", "user_id", r.p("user_id"))) {
            mine.addAll(Arrays.asList(grab.getString("slaves").split(",")));
        }
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (int i = 1; i <= r.i("num", 0); i++) {
            JSONObject slave = s.get("slaves", r.p("recruitmentslave_id" + i));
            if (slave != null && slave.getString("recruitment_id").equals(rec.getString("id")) && !mine.contains(slave.getString("id")) && !full(s, slave)) {
                ids.append(ids.length() > 0 ? "," : "").append(slave.getString("id"));
                names.append(names.length() > 0 ? "," : "").append(slave.getString("job"));
            }
        }
        if (ids.length() == 0) {
            return fail("职位已抢过或已招满");
        }
        JSONObject g = s.add("grabs", new JSONObject().put("user_id", r.p("user_id")).put("resume_id", resume.getString("id"))
                .put("recruitment_id", rec.getString("id")).put("match_id", r.p("match_id")).put("slaves", ids.toString())
                .put("job", names.toString()));
        boolean bought = Resumes.bought(s, rec.getString("user_id"), resume.getString("id"));
        JSONObject row = s.add("received", new JSONObject().put("user_id", rec.getString("user_id")).put("seeker_id", r.p("user_id"))
                .put("resume_id", resume.getString("id")).put("recruitment_id", rec.getString("id")).put("grab_id", g.getString("id"))
                .put("job", names.toString()).put("price", Resumes.price(s)).put("read", "0").put("bought", bought ? "1" : "0")
                .put("buy_time", bought ? Store.now() : "").put("listed", "1"));
        g.put("received_id", row.getString("id"));
        JSONObject n = s.get("notices", r.p("sys_id"));
        if (n != null && n.getString("user_id").equals(r.p("user_id"))) {
            n.put("read", "1");
        }
        JSONObject employer = s.get("users", rec.getString("user_id"));
        s.push(rec.getString("user_id"), "", "收到新简历", resume.getString("nick_name") + "应聘" + names, new JSONObject().put("type", "4")
                .put("resume_id", resume.getString("id")).put("recruitment_id", rec.getString("id")).put("id", row.getString("id"))
                .put("balance", employer == null ? "0.00" : employer.getString("balances")).put("state", bought ? "2" : "1"));
        return ok("抢单成功");
    }

    public JSONObject Applyjob_grab_log(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject g : s.find("grabs", "user_id", r.p("user_id"))) {
            JSONObject row = s.get("received", g.getString("received_id"));
            rows.add(pick(g, "job", "recruitment_id", "id", "match_id").put("create_time", Resumes.date(g))
                    .put("type", row == null || row.getString("read").equals("1") ? "已查看" : "未查看"));
        }
        return page(ok(""), rows, r);
    }

    public JSONObject Applyjob_resume_undo(Req r) throws Exception {
        JSONObject g = s.get("grabs", r.p("resume_id"));
        if (g == null || !g.getString("user_id").equals(r.p("user_id"))) {
            return fail("抢单记录不存在");
        }
        JSONObject row = s.get("received", g.getString("received_id"));
        if (row == null || row.getString("read").equals("1")) {
            return fail("简历已被查看，无法撤销");
        }
        s.table("received").remove(row);
        s.table("grabs").remove(g);
        return ok("撤销成功");
    }

    public JSONObject Applyjob_grablog_clear(Req r) throws Exception {
        List<JSONObject> rows = s.find("grabs", "user_id", r.p("user_id"));
        s.table("grabs").removeAll(rows);
        return rows.isEmpty() ? fail("您还没有抢单记录") : ok("清空成功");
    }

    // Recruit topics

    private void announce(JSONObject t) throws Exception {
        s.push("", t.getString("region_id"), "招聘信息", t.getString("content"), new JSONObject().put("type", "5")
                .put("recruit_id", t.getString("id")).put("content", t.getString("content")).put("create_time", t.getString("create_time")));
    }

    /** How many users take pushes of the city. */
    private int reach(String regionId) {
        return s.find("users", "region_id", regionId).size();
    }

    private boolean top(JSONObject t) throws Exception {
        return t.getString("paid").equals("1") && t.getString("type").equals("2") && t.getLong("top_until") > System.currentTimeMillis();
    }

    /** The city's published topics, freshest first. */
    private List<JSONObject> topics(String regionId) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject t : s.find("topics", "region_id", regionId)) {
            if (t.getString("paid").equals("1")) {
                rows.add(t);
            }
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.valueOf(b.optString("fresh_time")).compareTo(Long.valueOf(a.optString("fresh_time")));
            }
        });
        return rows;
    }

    public JSONObject Recruit_recruitRelease(Req r) throws Exception {
        if (user(r) == null || s.region(r.p("region_id")) == null) {
            return fail("请选择城市");
        }
        if (r.p("content").isEmpty()) {
            return fail("请输入招聘信息");
        }
        boolean free = !r.p("type").equals("2");
        JSONObject t = s.add("topics", new JSONObject().put("user_id", r.p("user_id")).put("region_id", r.p("region_id"))
                .put("content", r.p("content")).put("type", free ? "1" : "2").put("paid", free ? "1" : "0").put("order", "")
                .put("top_until", 0L).put("create_time", unix()).put("fresh_time", unix())
                .put("readers", new JSONArray()).put("hidden", new JSONArray()));
        JSONObject reply = ok("发布成功").put("num", String.valueOf(reach(r.p("region_id"))));
        if (free) {
            announce(t);
        } else {
            JSONObject plan = s.data.getJSONArray("top_plans").getJSONObject(0);
            JSONObject o = Wallet.order(s, r.p("user_id"), "4", t.getString("id"), plan.getString("price"))
                    .put("day", plan.getString("day"));
            t.put("order", o.getString("out_trade_no"));
            reply.put("order", o.getString("out_trade_no"));
        }
        return reply;
    }

    public JSONObject Recruit_recruitEdit(Req r) throws Exception {
        JSONObject t = s.get("topics", r.p("recruit_id"));
        if (t == null || s.region(r.p("region_id")) == null || r.p("content").isEmpty()) {
            return fail(t == null ? "招聘信息不存在" : "请输入招聘信息");
        }
        t.put("content", r.p("content")).put("region_id", r.p("region_id")).put("fresh_time", unix());
        return ok("修改成功").put("num", String.valueOf(reach(r.p("region_id"))));
    }

    public JSONObject Recruit_recruitFresh(Req r) throws Exception {
        JSONObject t = s.get("topics", r.p("recruit_id"));
        if (t == null) {
            return fail("招聘信息不存在");
        }
        t.put("fresh_time", unix());
        return ok("刷新成功");
    }

    public JSONObject Recruit_myrRecruit(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject t : s.find("topics", "user_id", r.p("user_id"))) {
            if (t.getString("paid").equals("1")) {
                rows.add(pick(t, "id", "content", "create_time", "type", "region_id").put("region_name", s.regionName(t.getString("region_id"))));
            }
        }
        return page(ok(""), rows, r);
    }

    public JSONObject Recruit_myrRecruitDelete(Req r) throws Exception {
        JSONObject t = s.get("topics", r.p("recruit_id"));
        if (t == null) {
            return fail("招聘信息不存在");
        }
        s.table("topics").remove(t);
        s.table("topic_collects").removeAll(s.find("topic_collects", "recruit_id", t.getString("id")));
        return ok("删除成功");
    }

    private JSONObject board(Req r, boolean pinned) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject t : topics(r.p("region_id"))) {
            if (top(t) == pinned) {
                rows.add(pick(t, "id", "content"));
            }
        }
        return page(ok(""), rows, r);
    }

    public JSONObject Recruit_recruitFree(Req r) throws Exception {
        return board(r, false);
    }

    public JSONObject Recruit_recruitExpense(Req r) throws Exception {
        return board(r, true);
    }

    public JSONObject Recruit_recruitDemo(Req r) throws Exception {
        JSONObject t = s.get("topics", r.p("recruit_id"));
        if (t == null) {
            return fail("招聘信息不存在");
        }
        if (!r.p("user_id").isEmpty() && !has(t.getJSONArray("readers"), r.p("user_id"))) {
            t.getJSONArray("readers").put(r.p("user_id"));
        }
        boolean collected = false;
        for (JSONObject c : s.find("topic_collects", "recruit_id", t.getString("id"))) {
            collected |= c.getString("user_id").equals(r.p("user_id"));
        }
        return ok("").put("content", t.getString("content")).put("is_collect", collected ? "1" : "0")
                .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t.getLong("create_time") * 1000)));
    }

    public JSONObject notice_record(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        StringBuilder unread = new StringBuilder();
        for (JSONObject t : topics(r.p("region_id"))) {
            if (!has(t.getJSONArray("hidden"), r.p("user_id"))) {
                boolean read = has(t.getJSONArray("readers"), r.p("user_id"));
                if (!read) {
                    unread.append(unread.length() > 0 ? "," : "").append(t.getString("id"));
                }
                rows.add(new JSONObject().put("content", t.getString("content")).put("recruit_id", t.getString("id"))
                        .put("create_time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(t.getLong("fresh_time") * 1000)))
                        .put("read", read ? "1" : "0"));
            }
        }
        return page(ok("").put("recruit_str", unread.toString()), rows, r);
    }

    public JSONObject Recruit_recruitInfoDelete(Req r) throws Exception {
        int n = 0;
        for (String id : r.p("recruit_str").split(",")) {
            JSONObject t = s.get("topics", id.trim());
            if (t != null && !r.p("user_id").isEmpty()) {
                t.getJSONArray("hidden").put(r.p("user_id"));
                n++;
            }
        }
        return n == 0 ? fail("删除失败") : ok("删除成功");
    }

    public JSONObject Recruit_recruitCollect(Req r) throws Exception {
        JSONObject t = s.get("topics", r.p("recruit_id"));
        if (t == null || user(r) == null) {
            return fail("招聘信息不存在");
        }
        JSONObject mine = null;
        for (JSONObject c : s.find("topic_collects", "recruit_id", t.getString("id"))) {
            mine = c.getString("user_id").equals(r.p("user_id")) ? c : mine;
        }
        if (r.p("type").equals("2") && mine == null) {
            return fail("您还没有收藏");
        }
        if (r.p("type").equals("2")) {
            s.table("topic_collects").remove(mine);
            return ok("已取消收藏");
        }
        if (mine == null) {
            s.add("topic_collects", new JSONObject().put("user_id", r.p("user_id")).put("recruit_id", t.getString("id")).put("create_time", unix()));
        }
        return ok("收藏成功");
    }

    public JSONObject Recruit_myCollect(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : s.find("topic_collects", "user_id", r.p("user_id"))) {
            rows.add(pick(c, "create_time", "recruit_id", "id").put("content", s.get("topics", c.getString("recruit_id")).getString("content")));
        }
        return page(ok(""), rows, r);
    }

    public JSONObject Recruit_collectDelete(Req r) throws Exception {
        List<JSONObject> rows = s.find("topic_collects", "user_id", r.p("user_id"));
        s.table("topic_collects").removeAll(rows);
        return rows.isEmpty() ? fail("您还没有收藏") : ok("清空成功");
    }

    // Notices

    public JSONObject userinfo_notice(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject n : s.find("notices", "user_id", r.p("user_id"))) {
            if (!n.getString("type").equals(r.p("type"))) {
                continue;
            }
            JSONObject o = pick(n, "content", "login", "password", "recruitment_id", "recruitment_slave_id", "match_id", "read")
                    .put("create_time", n.getString("create_time").replaceFirst(":\\d\\d$", "")).put("sys_id", n.getString("id"))
                    .put("login_id", n.getString("user_id"));
            JSONObject rec = s.get("recruitments", n.optString("recruitment_id"));
            if (rec != null) {
                JSONObject region = s.region(rec.getString("region_id"));
                o.put("city", region == null ? "" : region.getString("region_name")).put("prov", region == null ? "" : region.getString("prov"))
                        .put("cuisine", rec.getString("cuisine")).put("work", jobNames(rec.getString("id")));
            }
            rows.add(o);
            mine.add(n);
        }
        JSONObject reply = page(ok(""), rows, r);
        for (int i = (Math.max(1, r.i("page", 1)) - 1) * PER_PAGE; r.p("type").equals("2") && i < Math.min(mine.size(), Math.max(1, r.i("page", 1)) * PER_PAGE); i++) {
            mine.get(i).put("read", "1");
        }
        return reply;
    }

    public JSONObject Applyjob_read(Req r) throws Exception {
        JSONObject n = s.get("notices", r.p("readid"));
        if (n == null) {
            return fail("消息不存在");
        }
        n.put("read", "1");
        return ok("");
    }

    public JSONObject userinfo_delsys(Req r) throws Exception {
        JSONObject n = s.get("notices", r.p("sys_id"));
        if (n == null) {
            return fail("消息不存在");
        }
        s.table("notices").remove(n);
        return ok("删除成功");
    }

    public JSONObject userinfo_destorynotice(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject n : s.find("notices", "user_id", r.p("user_id"))) {
            if (n.getString("type").equals(r.p("type"))) {
                rows.add(n);
            }
        }
        s.table("notices").removeAll(rows);
        return rows.isEmpty() ? fail("暂无消息") : ok("清空成功");
    }

    // Exposure board

    public JSONObject userinfo_exposure(Req r) throws Exception {
        JSONObject u = user(r);
        String region = !r.p("region_id").isEmpty() || u == null ? r.p("region_id") : u.getString("region_id");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject e : s.find("exposures", "region_id", region)) {
            rows.add(pick(e, "avatar", "content", "id", "user_name").put("region_name", s.regionName(region)));
        }
        return page(ok("").put("region_name", s.regionName(region)).put("region_id", region), rows, r);
    }

    public JSONObject userinfo_exposuredet(Req r) throws Exception {
        JSONObject e = s.get("exposures", r.p("exposure_id"));
        if (e == null) {
            return fail("曝光信息不存在");
        }
        return ok("").put("data", pick(e, "content", "user_name", "create_time", "avatar"));
    }

    public JSONObject userinfo_myexposure(Req r) throws Exception {
        JSONObject u = s.get("users", r.p("login_id"));
        if (u == null) {
            return fail("请先登录");
        }
        if (r.p("content").isEmpty() || r.p("user_name").isEmpty() || !r.p("user_phone").matches("1\\d{10}")) {
            return fail("请完善曝光信息");
        }
        String region = r.p("region_id").isEmpty() ? u.getString("region_id") : r.p("region_id");
        if (s.region(region) == null) {
            return fail("请选择城市");
        }
        s.add("exposures", fields(r, "login_id", "phone", "user_name", "user_phone", "content", "job")
                .put("region_id", region).put("avatar", u.getString("avatar")));
        return ok("曝光成功");
    }

    private static boolean has(JSONArray a, String v) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            if (a.getString(i).equals(v)) {
                return true;
            }
        }
        return false;
    }
}
