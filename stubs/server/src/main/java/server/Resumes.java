// Server stand-in: resumes, resumes received and bought by employers (paid unlocks), resume collections.
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Table "resumes": id (= resume_id), user_id, nick_name, sex, age, region (city ids, main first), region_id (main
 * city), native_place, nation, seniority, cuisine, job (comma job names), mobile, brief, avatar, pics (paths),
 * check (views by others), log ("1" while in the seeker's record list).
 * Table "received": id, user_id (employer), seeker_id, resume_id, recruitment_id, grab_id, job, price, read,
 * bought ("0"/"1"), listed ("1" until deleted from the employer's lists).
 * Table "collects": id (= collect_id), user_id, resume_id.
 * An order (table "orders") of kind "3" names its received rows in items ("1,2"); paid, it unlocks them. A paid
 * question (kind "2") about resumes unlocks them for the asker too.
 */
public class Resumes extends Area {

    @Override
    protected void init() throws Exception {
        s.paid.add(new Store.Paid() {
            @Override
            public void paid(JSONObject order) throws Exception {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                if (order.optString("kind").equals("3")) {
                    for (String id : order.optString("items").split(",")) {
                        if (s.get("received", id) != null) {
                            rows.add(s.get("received", id));
                        }
                    }
                }
                JSONObject q = order.optString("kind").equals("2") ? s.get("questions", order.optString("items")) : null;
                for (String id : q == null ? new String[0] : q.getString("resume_id").split(",")) {
                    JSONObject row = id.isEmpty() ? null : row(q.getString("user_id"), id, "");
                    if (row != null) {
                        rows.add(row);
                    }
                }
                bought(rows);
            }
        });
    }

    /** Whether the employer has bought the resume, through whichever of its received rows: one fact for all of them. */
    static boolean bought(Store s, String userId, String resumeId) throws Exception {
        for (JSONObject row : s.find("received", "resume_id", resumeId)) {
            if (row.getString("user_id").equals(userId) && row.getString("bought").equals("1")) {
                return true;
            }
        }
        return false;
    }

    /** The price of unlocking one resume. */
    static String price(Store s) {
        return s.data.optString("resume_price");
    }

    static String date(JSONObject row) {
        String t = row.optString("create_time");
        return t.length() > 10 ? t.substring(0, 10) : t;
    }

    /** The seeker's current resume (the newest), or null. */
    static JSONObject latest(Store s, String userId) {
        return s.first("resumes", "user_id", userId);
    }

    /** Comma-joined names of comma-joined region ids. */
    static String names(Store s, String ids) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            if (!s.regionName(id).isEmpty()) {
                sb.append(sb.length() > 0 ? "," : "").append(s.regionName(id));
            }
        }
        return sb.toString();
    }

    static JSONArray regions(Store s, String ids) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : ids.split(",")) {
            if (!s.regionName(id).isEmpty()) {
                out.put(new JSONObject().put("region", s.regionName(id)).put("region_id", id));
            }
        }
        return out;
    }

    private JSONArray jobs(String names) throws Exception {
        JSONArray kinds = s.data.getJSONArray("jobs");
        JSONArray out = new JSONArray();
        for (String name : names.split(",")) {
            String id = name;
            for (int i = 0; i < kinds.length(); i++) {
                if (kinds.getJSONObject(i).getString("name").equals(name)) {
                    id = kinds.getJSONObject(i).getString("id");
                }
            }
            if (!name.isEmpty()) {
                out.put(new JSONObject().put("job", name).put("job_id", id));
            }
        }
        return out;
    }

    private String prov(String regionId) throws Exception {
        JSONObject region = s.region(regionId);
        return region == null ? "" : region.getString("prov");
    }

    private void fill(JSONObject resume, Req r) throws Exception {
        for (String k : new String[]{"nick_name", "sex", "age", "region", "region_id", "native_place", "nation",
                "seniority", "cuisine", "mobile", "brief"}) {
            if (!r.p(k).isEmpty() || !resume.has(k)) {
                resume.put(k, r.p(k));
            }
        }
        if (!r.p("job_id").isEmpty() || !resume.has("job")) {
            resume.put("job", r.p("job_id"));
        }
        if (resume.getString("region").isEmpty()) {
            resume.put("region", resume.getString("region_id"));
        }
    }

    public JSONObject Applyjob_resumestatus(Req r) throws Exception {
        return ok("").put("type", latest(s, r.p("user_id")) == null ? "0" : "1");
    }

    public JSONObject Applyjob_resume_release(Req r) throws Exception {
        JSONObject u = user(r);
        if (u == null) {
            return fail("请先登录");
        }
        if (r.p("nick_name").isEmpty() || r.p("job_id").isEmpty() || s.region(r.p("region_id")) == null) {
            return fail("请完善简历信息");
        }
        JSONObject resume = new JSONObject().put("user_id", u.getString("id")).put("check", 0).put("log", "1");
        fill(resume, r);
        JSONArray pics = new JSONArray();
        String avatar = u.optString("avatar");
        String[] names = r.p("picarr").isEmpty() ? new String[0] : r.p("picarr").split(",");
        for (int i = 0; i < names.length; i++) {
            if (i == names.length - 1) {
                avatar = "upload/image/" + names[i];
            } else {
                pics.put("upload/image/" + names[i]);
            }
        }
        s.add("resumes", resume.put("avatar", avatar).put("pics", pics));
        for (JSONObject rec : s.table("recruitments")) {
            Recruits.match(s, resume, rec);
        }
        return ok("发布成功").put("id", resume.getString("id"));
    }

    public JSONObject Applyjob_myresume(Req r) throws Exception {
        JSONObject c = latest(s, r.p("user_id"));
        if (c == null) {
            return fail("您还没有发布简历");
        }
        JSONArray pics = new JSONArray();
        for (int i = 0; i < c.getJSONArray("pics").length(); i++) {
            pics.put(new JSONObject().put("pic", Config.HOST + c.getJSONArray("pics").getString(i)));
        }
        String main = c.getString("region_id");
        return ok("").put("login_id", c.getString("user_id")).put("region_id", main).put("region_id2", s.regionName(main))
                .put("job2", c.getString("job")).put("region2", names(s, c.getString("region")))
                .put("region3", c.getString("region")).put("prov", prov(main)).put("job", jobs(c.getString("job")))
                .put("region", regions(s, c.getString("region"))).put("picurl", pics)
                .put("avatar", c.getString("avatar").isEmpty() ? "" : Config.HOST + c.getString("avatar"))
                .put("nick_name", c.getString("nick_name")).put("sex", c.getString("sex"))
                .put("mobile", c.getString("mobile")).put("age", c.getString("age")).put("seniority", c.getString("seniority"))
                .put("native_place", c.getString("native_place")).put("brief", c.getString("brief"))
                .put("nation", c.getString("nation")).put("cuisine", c.getString("cuisine"));
    }

    public JSONObject Applyjob_myresume_save(Req r) throws Exception {
        JSONObject c = latest(s, r.p("user_id"));
        if (c == null) {
            return fail("您还没有发布简历");
        }
        if (!r.p("region_id").isEmpty() && s.region(r.p("region_id")) == null) {
            return fail("请选择城市");
        }
        fill(c, r);
        int n = 0;
        while (r.files.containsKey("picarr" + (n + 1))) {
            n++;
        }
        if (n > 0) {
            JSONArray pics = new JSONArray();
            for (int i = 1; i <= n; i++) {
                String path = s.saveFile("resume", r.fileNames.get("picarr" + i), r.files.get("picarr" + i));
                if (i == n) {
                    c.put("avatar", path);
                } else {
                    pics.put(path);
                }
            }
            c.put("pics", pics);
        }
        return ok("保存成功");
    }

    public JSONObject Applyjob_resume_info(Req r) throws Exception {
        JSONObject c = s.get("resumes", r.p("resume_id"));
        if (c == null) {
            return fail("简历不存在");
        }
        String viewer = r.p("user_id");
        JSONObject seen = s.get("received", r.p("readid"));
        if (seen != null && seen.getString("user_id").equals(viewer)) {
            seen.put("read", "1");
        }
        boolean own = c.getString("user_id").equals(viewer);
        if (!own) {
            c.put("check", c.getInt("check") + 1);
        }
        String pay = price(s);
        boolean bought = own || bought(s, viewer, c.getString("id"));
        for (JSONObject row : s.find("received", "resume_id", c.getString("id"))) {
            if (row.getString("user_id").equals(viewer)) {
                pay = row.getString("price");
            }
        }
        String mobile = c.getString("mobile");
        if (!bought && mobile.length() > 7) {
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
        } else if (!bought) {
            mobile = "****";
        }
        String collect = "0";
        for (JSONObject row : s.find("collects", "resume_id", c.getString("id"))) {
            if (row.getString("user_id").equals(viewer)) {
                collect = row.getString("id");
            }
        }
        String host = r.p("type").equals("1") ? "" : Config.HOST;
        JSONArray pics = new JSONArray();
        for (int i = 0; i < c.getJSONArray("pics").length(); i++) {
            pics.put(new JSONObject().put("img", host + c.getJSONArray("pics").getString(i)));
        }
        String main = c.getString("region_id");
        return ok("").put("resume_id", c.getString("id")).put("user_name", c.getString("nick_name"))
                .put("job", c.getString("job")).put("cuisine", c.getString("cuisine")).put("mobile", mobile)
                .put("avatar", c.getString("avatar").isEmpty() ? "" : host + c.getString("avatar"))
                .put("brief", c.getString("brief")).put("city", s.regionName(main)).put("prov", prov(main))
                .put("seniority", c.getString("seniority")).put("sex", c.getString("sex")).put("age", c.getString("age"))
                .put("pay", pay).put("check", String.valueOf(c.getInt("check"))).put("collect_id", collect)
                .put("nation", c.getString("nation")).put("native_place", c.getString("native_place"))
                .put("picarr", pics).put("region", regions(s, c.getString("region"))).put("job_id", jobs(c.getString("job")));
    }

    public JSONObject Applyjob_resume_log(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : s.find("resumes", "user_id", r.p("user_id"))) {
            if (c.getString("log").equals("1")) {
                rows.add(new JSONObject().put("city", s.regionName(c.getString("region_id"))).put("create_time", date(c))
                        .put("id", c.getString("id")).put("job", c.getString("job")));
            }
        }
        return page(ok(""), rows, r);
    }

    public JSONObject Applyjob_resumelog_delete(Req r) throws Exception {
        JSONObject c = s.get("resumes", r.p("resume_id"));
        if (c == null || c.getString("log").equals("0")) {
            return fail("记录不存在");
        }
        c.put("log", "0");
        return ok("删除成功");
    }

    public JSONObject Applyjob_resumelog_clear(Req r) throws Exception {
        int n = 0;
        for (JSONObject c : s.find("resumes", "user_id", r.p("user_id"))) {
            n += c.getString("log").equals("1") ? 1 : 0;
            c.put("log", "0");
        }
        return n == 0 ? fail("您还没有应聘记录") : ok("清空成功");
    }

    private List<JSONObject> listed(String userId, String bought) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : s.find("received", "user_id", userId)) {
            if (row.optString("listed").equals("1") && row.optString("bought").equals(bought)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public JSONObject Applyjob_resume_list(Req r) throws Exception {
        JSONObject u = user(r);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : listed(r.p("user_id"), "0")) {
            JSONObject c = s.get("resumes", row.getString("resume_id"));
            rows.add(pick(row, "job", "price", "resume_id", "recruitment_id", "id", "read").put("create_time", date(row))
                    .put("nickname", c.getString("nick_name")).put("seniority", c.getString("seniority"))
                    .put("readid", row.getString("id")));
        }
        return page(ok("").put("balances", u == null ? "0.00" : u.getString("balances")), rows, r);
    }

    public JSONObject Applyjob_resume_buy(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : listed(r.p("user_id"), "1")) {
            JSONObject c = s.get("resumes", row.getString("resume_id"));
            rows.add(pick(row, "job", "recruitment_id").put("create_time", row.getString("buy_time").substring(0, 10))
                    .put("id", c.getString("id")).put("nick_name", c.getString("nick_name"))
                    .put("seniority", c.getString("seniority")).put("readid", row.getString("id")));
        }
        return page(ok(""), rows, r);
    }

    public JSONObject Applyjob_resume_delete(Req r) throws Exception {
        JSONObject row = s.get("received", r.p("id"));
        if (row == null || !row.optString("listed").equals("1")) {
            return fail("简历不存在");
        }
        row.put("listed", "0").put("read", "1");
        return ok("删除成功");
    }

    public JSONObject Applyjob_resume_clear(Req r) throws Exception {
        List<JSONObject> rows = listed(r.p("user_id"), r.p("type").equals("2") ? "1" : "0");
        for (JSONObject row : rows) {
            row.put("listed", "0").put("read", "1");
        }
        return rows.isEmpty() ? fail("暂无简历") : ok("清空成功");
    }

    /** Marks the rows, with the employer's other rows of the same resumes, bought and tells each seeker. */
    private void bought(List<JSONObject> rows) throws Exception {
        for (JSONObject row : rows) {
            if (!bought(s, row.getString("user_id"), row.getString("resume_id"))) {
                for (JSONObject same : s.find("received", "resume_id", row.getString("resume_id"))) {
                    if (same.getString("user_id").equals(row.getString("user_id"))) {
                        same.put("bought", "1").put("read", "1").put("buy_time", Store.now());
                    }
                }
                JSONObject c = s.get("resumes", row.getString("resume_id"));
                Recruits.notice(s, c.getString("user_id"), "您的简历（" + row.getString("job") + "）已被招聘方查看，请留意来电。");
            }
        }
    }

    private JSONObject order(String userId, List<JSONObject> rows) throws Exception {
        double sum = 0;
        StringBuilder items = new StringBuilder();
        for (JSONObject row : rows) {
            sum += Double.parseDouble(row.getString("price"));
            items.append(items.length() > 0 ? "," : "").append(row.getString("id"));
        }
        return Wallet.order(s, userId, "3", items.toString(), Wallet.money(sum));
    }

    /** The received rows named id1..idN (or id), all unbought and of one employer; null if not. */
    private List<JSONObject> rows(Req r, String key, int num) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 1; i <= num; i++) {
            JSONObject row = s.get("received", r.p(num == 1 && r.p(key + i).isEmpty() ? key : key + i));
            if (row == null || row.getString("bought").equals("1") || !rows.isEmpty()
                    && !rows.get(0).getString("user_id").equals(row.getString("user_id"))) {
                return null;
            }
            rows.add(row);
        }
        return rows;
    }

    public JSONObject Applyjob_ordersn(Req r) throws Exception {
        List<JSONObject> rows = rows(r, "id", 1);
        if (rows == null) {
            return fail("简历不存在或已购买");
        }
        return ok("").put("out_trade_no", order(rows.get(0).getString("user_id"), rows).getString("out_trade_no"));
    }

    public JSONObject Applyjob_ordertotal(Req r) throws Exception {
        List<JSONObject> rows = rows(r, "id", r.i("num", 0));
        if (rows == null || rows.isEmpty()) {
            return fail("请选择简历");
        }
        return ok("").put("out_trade_no", order(rows.get(0).getString("user_id"), rows).getString("out_trade_no"));
    }

    /** The employer's unbought received row of the resume (for the recruitment if given); a new one if none. */
    private JSONObject row(String userId, String resumeId, String recruitmentId) throws Exception {
        JSONObject c = s.get("resumes", resumeId);
        if (c == null || bought(s, userId, resumeId)) {
            return null;
        }
        for (JSONObject row : s.find("received", "resume_id", resumeId)) {
            if (row.getString("user_id").equals(userId) && (recruitmentId.isEmpty() || recruitmentId.equals(row.getString("recruitment_id")))) {
                return row;
            }
        }
        return s.add("received", new JSONObject().put("user_id", userId).put("seeker_id", c.getString("user_id"))
                .put("resume_id", resumeId).put("recruitment_id", recruitmentId).put("grab_id", "").put("job", c.getString("job"))
                .put("price", price(s)).put("read", "1").put("bought", "0").put("listed", "1"));
    }

    public JSONObject Applyjob_resume_pay(Req r) throws Exception {
        JSONObject u = user(r);
        JSONObject row = u == null ? null : row(u.getString("id"), r.p("resume_id"), r.p("recruitment_id"));
        if (row == null) {
            return fail("简历不存在或已购买");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        rows.add(row);
        JSONObject failed = Wallet.payFromBalance(s, order(u.getString("id"), rows));
        return failed != null ? failed : ok("支付成功");
    }

    public JSONObject Applyjob_resume_paytotal(Req r) throws Exception {
        JSONObject u = user(r);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 1; u != null && i <= r.i("num", 0); i++) {
            JSONObject row = row(u.getString("id"), r.p("resume_id" + i), r.p("recruitment_id" + i));
            if (row == null) {
                return fail("简历不存在或已购买");
            }
            rows.add(row);
        }
        JSONObject failed = rows.isEmpty() ? fail("请选择简历") : Wallet.payFromBalance(s, order(u.getString("id"), rows));
        return failed != null ? failed : ok("支付成功");
    }

    public JSONObject userinfo_collect(Req r) throws Exception {
        if (user(r) == null || s.get("resumes", r.p("resume_id")) == null) {
            return fail("收藏失败");
        }
        for (JSONObject row : s.find("collects", "resume_id", r.p("resume_id"))) {
            if (row.getString("user_id").equals(r.p("user_id"))) {
                return fail("您已收藏过该简历");
            }
        }
        s.add("collects", new JSONObject().put("user_id", r.p("user_id")).put("resume_id", r.p("resume_id")));
        return ok("收藏成功");
    }

    public JSONObject userinfo_mycollect(Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : s.find("collects", "user_id", r.p("user_id"))) {
            JSONObject c = s.get("resumes", row.getString("resume_id"));
            rows.add(new JSONObject().put("login_id", c.getString("user_id")).put("nick_name", c.getString("nick_name"))
                    .put("seniority", c.getString("seniority")).put("work", c.getString("job")).put("id", row.getString("id"))
                    .put("resume_id", c.getString("id")));
        }
        return page(ok(""), rows, r);
    }

    public JSONObject userinfo_delcollect(Req r) throws Exception {
        JSONObject row = s.get("collects", r.p("collect_id"));
        if (row == null) {
            return fail("收藏不存在");
        }
        s.table("collects").remove(row);
        return ok("已取消收藏");
    }

    public JSONObject userinfo_dstcollect(Req r) throws Exception {
        List<JSONObject> rows = s.find("collects", "user_id", r.p("user_id"));
        s.table("collects").removeAll(rows);
        return rows.isEmpty() ? fail("您还没有收藏") : ok("清空成功");
    }
}
