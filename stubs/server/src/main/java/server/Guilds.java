// Server stand-in: labour unions and masters, as the union and master home screens list them.
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Table "guilds": id (= guild_id, cid), type (1 province, 2 city), user_id (its account), name, user_name
 * (manager), address, mobile, email, region_id (province id for type 1, city id for type 2), pay.
 * Table "masters": id (= master_id), user_id (master account or ""), guild_id, region_id (city), user_name,
 * avatar, level, seniority, cuisine, brief; applications (userinfo/applay) add mobile, skill, work, honor, birth.
 */
public class Guilds extends Area {
    /** The price of one question to a master. */
    static String masterPrice(Store s) {
        return s.data.optString("master_price");
    }

    private JSONObject masters(String regionId, Req r) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject m : s.find("masters", "region_id", regionId)) {
            rows.add(pick(m, "create_time", "user_name", "level", "seniority", "id"));
        }
        return page(ok("").put("city", s.regionName(regionId)), rows, r);
    }

    public JSONObject Guildmaster_guildprov_index(Req r) throws Exception {
        JSONObject g = s.first("guilds", "user_id", r.p("user_id"));
        if (g == null || !g.getString("type").equals("1")) {
            return fail("不是省级公会账号");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        rows.add(pick(g, "create_time", "name", "user_name", "type").put("cid", g.getString("id")));
        for (JSONObject c : s.find("guilds", "type", "2")) {
            JSONObject region = s.region(c.getString("region_id"));
            if (region != null && g.getString("region_id").equals(region.optString("prov_id"))) {
                rows.add(pick(c, "create_time", "name", "user_name", "type").put("cid", c.getString("id")));
            }
        }
        return page(ok("").put("city", s.regionName(g.getString("region_id"))), rows, r);
    }

    public JSONObject Guildmaster_guildcity_index(Req r) throws Exception {
        JSONObject g = s.first("guilds", "user_id", r.p("user_id"));
        if (g == null || !g.getString("type").equals("2")) {
            return fail("不是市级公会账号");
        }
        return masters(g.getString("region_id"), r);
    }

    public JSONObject Guildmaster_master_index(Req r) throws Exception {
        JSONObject u = user(r);
        if (u == null || !u.getString("type").equals("4")) {
            return fail("不是大师账号");
        }
        JSONObject m = s.first("masters", "user_id", u.getString("id"));
        return masters(m != null ? m.getString("region_id") : u.getString("region_id"), r);
    }

    public JSONObject Guildmaster_guild_info(Req r) throws Exception {
        JSONObject g = s.get("guilds", r.p("guild_id"));
        return g == null ? fail("公会不存在") : ok("").put("guild_id", g.getString("id")).put("create_time", g.getString("create_time"))
                .put("name", g.getString("name")).put("user_name", g.getString("user_name")).put("address", g.getString("address"));
    }

    /** A province union adds a city union of its province: the city named in the union's name or address, else the first without one. */
    public JSONObject Guildmaster_guild_add(Req r) throws Exception {
        JSONObject p = s.first("guilds", "user_id", r.p("user_id"));
        if (p == null || !p.getString("type").equals("1") || r.p("user_name").isEmpty() || !r.p("mobile").matches("1\\d{10}")
                || r.p("password").length() < 6 || s.first("users", "login", r.p("mobile")) != null) {
            return fail("添加失败");
        }
        String city = null;
        JSONArray provs = s.data.getJSONArray("provinces");
        for (int i = 0; i < provs.length(); i++) {
            JSONArray cities = provs.getJSONObject(i).getJSONArray("city");
            for (int j = 0; provs.getJSONObject(i).getString("region_id").equals(p.getString("region_id")) && j < cities.length(); j++) {
                JSONObject c = cities.getJSONObject(j);
                boolean named = (r.p("user_name") + r.p("address")).contains(c.getString("region_name"));
                if (s.first("guilds", "region_id", c.getString("region_id")) == null && (named || city == null)) {
                    city = c.getString("region_id");
                    if (named) {
                        break;
                    }
                }
            }
        }
        if (city == null) {
            return fail("本省城市均已有公会");
        }
        JSONObject u = Accounts.newUser(s, r.p("mobile"), r.p("password"), "3", city).put("nick_name", r.p("name")).put("email", r.p("email"));
        s.add("guilds", new JSONObject().put("type", "2").put("user_id", u.getString("id")).put("name", r.p("user_name"))
                .put("user_name", r.p("name")).put("address", r.p("address")).put("mobile", r.p("mobile")).put("email", r.p("email"))
                .put("region_id", city).put("pay", p.getString("pay")));
        Recruits.notice(s, p.getString("user_id"), r.p("user_name") + "账号已开通，账号：" + r.p("mobile") + "，初始密码：" + r.p("password"))
                .put("login", r.p("mobile")).put("password", r.p("password"));
        return ok("添加成功");
    }

    public JSONObject Guildmaster_master_add(Req r) throws Exception {
        JSONObject g = s.first("guilds", "user_id", r.p("user_id"));
        if (g == null || !g.getString("type").equals("2") || r.p("user_name").isEmpty() || !r.files.containsKey("avatar")) {
            return fail("提交失败");
        }
        s.add("masters", new JSONObject().put("user_id", "").put("guild_id", g.getString("id")).put("region_id", g.getString("region_id"))
                .put("user_name", r.p("user_name")).put("avatar", s.saveFile("master", r.fileNames.get("avatar"), r.files.get("avatar")))
                .put("level", r.p("level")).put("seniority", r.p("seniority")).put("cuisine", r.p("cuisine_id")).put("brief", r.p("brief")));
        return ok("提交成功");
    }

    public JSONObject Guildmaster_master_info(Req r) throws Exception {
        JSONObject m = s.get("masters", r.p("master_id"));
        return m == null ? fail("大师不存在") : ok("").put("master_id", m.getString("id")).put("user_name", m.getString("user_name"))
                .put("level", m.getString("level")).put("seniority", m.getString("seniority")).put("avatar", m.getString("avatar"))
                .put("brief", m.getString("brief")).put("cuisine", m.getString("cuisine"));
    }

    /** The ordinary account behind a master ("" for one a union added). */
    private String owner(JSONObject m) throws Exception {
        JSONObject u = s.get("users", m.getString("user_id"));
        return u == null ? "" : u.getString("owner");
    }

    public JSONObject userinfo_master(Req r) throws Exception {
        if (s.region(r.p("region_id")) == null) {
            return fail("请选择城市");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject m : s.find("masters", "region_id", r.p("region_id"))) {
            if (!m.getString("user_id").isEmpty()) { // only a master with an account can answer
                rows.add(pick(m, "avatar", "user_name", "level", "seniority", "id").put("cuisine_name", m.getString("cuisine")).put("login_id", owner(m)));
            }
        }
        return page(ok("").put("login_id", r.p("user_id")).put("pay", masterPrice(s)), rows, r);
    }

    /** The union of the city, else of its province. */
    public JSONObject userinfo_show(Req r) throws Exception {
        JSONObject region = s.region(r.p("region_id"));
        if (region == null) {
            return fail("请选择城市");
        }
        JSONObject g = s.first("guilds", "region_id", r.p("region_id"));
        if (g == null) {
            g = s.first("guilds", "region_id", region.optString("prov_id"));
        }
        JSONObject o = ok("").put("region_id", r.p("region_id")).put("region_name", region.getString("region_name"));
        return g == null ? o.put("pay", "").put("guild_id", "").put("guild_name", "").put("web", "")
                : o.put("pay", g.getString("pay")).put("guild_id", g.getString("id")).put("guild_name", g.getString("name"))
                .put("web", Config.HOST + "public/index.php/index/Index/index?guild_id=" + g.getString("id"));
    }

    /** Applying to be a master (type 4) links the applicant's master account and lists it in the city. */
    public JSONObject userinfo_applay(Req r) throws Exception {
        JSONObject u = user(r);
        if (u == null || !u.getString("type").equals("1") || !r.p("type").equals("4") || r.p("user_name").isEmpty() || s.region(r.p("region_id")) == null) {
            return fail("申请失败");
        }
        JSONObject a = Accounts.linkMaster(s, u);
        a.put("region_id", r.p("region_id")).put("nick_name", r.p("user_name")).put("avatar", r.p("avatar")).put("mobile", r.p("mobile"));
        JSONObject m = s.first("masters", "user_id", a.getString("id"));
        if (m == null) {
            m = s.add("masters", new JSONObject().put("user_id", a.getString("id")));
        }
        JSONObject g = s.first("guilds", "region_id", r.p("region_id"));
        m.put("guild_id", g == null ? "" : g.getString("id")).put("cuisine", r.p("cuisine"));
        for (String k : new String[]{"region_id", "user_name", "avatar", "level", "seniority", "brief", "mobile", "skill", "work", "honor", "birth"}) {
            m.put(k, r.p(k));
        }
        return ok("申请已提交");
    }

    public JSONObject Applyjob_show2(Req r) throws Exception {
        JSONObject m = s.get("masters", r.p("master_id"));
        return m == null ? fail("大师不存在") : ok("").put("web", Config.HOST + "index.php/index/Index/index?master_id=" + m.getString("id"));
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** The customer-service page. */
    public String index_serve(Req r) throws Exception {
        StringBuilder b = new StringBuilder("<p>客服电话：" + s.data.getString("service_phone") + "</p>");
        for (JSONObject g : s.find("guilds", "type", "1")) {
            b.append("<p>").append(g.getString("name")).append("：").append(g.getString("mobile")).append(" ").append(g.getString("email")).append("</p>");
        }
        return html("客户服务", b.toString());
    }

    /** Rule pages (rule 1 master application, 2 disclaimer), a union's intro (guild_id) and a master's (master_id). */
    public String index_index(Req r) throws Exception {
        JSONObject g = s.get("guilds", r.p("guild_id"));
        JSONObject m = s.get("masters", r.p("master_id"));
        if (g != null) {
            return html(g.getString("name"), "<p>负责人：" + g.getString("user_name") + "</p><p>地区：" + s.regionName(g.getString("region_id"))
                    + "</p><p>地址：" + g.getString("address") + "</p><p>电话：" + g.getString("mobile") + "</p><p>评估费用：¥" + g.getString("pay")
                    + "</p><p>认证大师：" + s.find("masters", "guild_id", g.getString("id")).size() + "位</p>");
        }
        if (m != null) {
            return html(m.getString("user_name"), "<p>级别：" + m.getString("level") + "</p><p>厨龄：" + m.getString("seniority")
                    + "</p><p>擅长菜系：" + m.getString("cuisine") + "</p><p>" + m.getString("brief") + "</p>");
        }
        if (r.p("rule").equals("1")) {
            return html("大师申请须知", "<p>提交资料后即开通大师账户，可在设置中切换至大师账户。</p><p>用户向大师提问每次支付¥" + masterPrice(s)
                    + "，大师解答后获得" + Math.round(Rebates.SHARE * 100) + "%返利，可申请提现。</p>");
        }
        if (r.p("rule").equals("2")) {
            return html("免责声明", "<p>平台仅提供信息发布服务，招聘与求职信息由用户自行发布，请自行核实。客服电话：" + s.data.getString("service_phone") + "</p>");
        }
        return null;
    }
}
