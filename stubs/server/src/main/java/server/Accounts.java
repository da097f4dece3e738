// Server stand-in: accounts (login, SMS codes, register, passwords, profile, master switch).
package server;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Table "users": id (= user_id), login (the login phone, "" for master accounts), phone, password,
 * type (1 user, 2 province union, 3 city union, 4 master), region_id, nick_name, avatar, email, mobile,
 * balances, referee, master (linked master account id), owner (a master account's ordinary account),
 * fails (wrong passwords in a row; 5 lock the login: 522, contact customer service, until a reset).
 * Table "sms": phone, type (1 register, 2 reset), code.
 */
public class Accounts extends Area {
    static final int MAX_FAILS = 5;
    private final Random random = new Random();

    @Override
    protected void init() throws Exception {
        JSONArray accounts = s.data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            JSONObject u = newUser(s, a.getString("phone"), a.getString("password"), "2", a.getString("region_id"));
            u.put("nick_name", a.getString("user_name")).put("email", a.optString("email"));
            s.add("guilds", new JSONObject().put("type", "1").put("user_id", u.getString("id")).put("name", a.getString("name"))
                    .put("user_name", a.getString("user_name")).put("address", a.optString("address"))
                    .put("mobile", a.getString("phone")).put("email", a.optString("email"))
                    .put("region_id", a.getString("region_id")).put("pay", a.optString("pay")));
        }
    }

    /** A new account with balance 0. */
    public static JSONObject newUser(Store s, String phone, String password, String type, String regionId) throws Exception {
        return s.add("users", new JSONObject().put("login", phone).put("phone", phone).put("password", password)
                .put("type", type).put("region_id", regionId).put("nick_name", "").put("avatar", "").put("email", "")
                .put("mobile", phone).put("balances", "0.00").put("referee", "").put("master", "").put("owner", "")
                .put("fails", 0));
    }

    /** The master account linked to an ordinary account, made on its first application to be a master. */
    public static JSONObject linkMaster(Store s, JSONObject user) throws Exception {
        JSONObject m = s.get("users", user.optString("master"));
        if (m == null) {
            m = s.add("users", new JSONObject().put("login", "").put("phone", user.optString("phone")).put("password", "")
                    .put("type", "4").put("region_id", user.optString("region_id")).put("nick_name", user.optString("nick_name"))
                    .put("avatar", user.optString("avatar")).put("email", "").put("mobile", user.optString("mobile"))
                    .put("balances", "0.00").put("referee", "").put("master", "").put("owner", user.getString("id")).put("fails", 0));
            user.put("master", m.getString("id"));
        }
        return m;
    }

    public JSONObject auth_login(Req r) throws Exception {
        JSONObject u = s.first("users", "login", r.p("phone"));
        if (u == null) {
            return fail("账号不存在");
        }
        if (u.getInt("fails") < MAX_FAILS && !u.getString("password").equals(r.p("password"))) {
            u.put("fails", u.getInt("fails") + 1);
            if (u.getInt("fails") < MAX_FAILS) {
                return fail("密码错误，还可尝试" + (MAX_FAILS - u.getInt("fails")) + "次");
            }
        }
        if (u.getInt("fails") >= MAX_FAILS) {
            return reply(522, "账号已锁定，请联系客服").put("service_phone", s.data.getString("service_phone"));
        }
        u.put("fails", 0);
        return ok("登录成功").put("data", new JSONObject().put("user_id", u.getString("id")).put("type", u.getString("type"))
                .put("region_id", u.getString("region_id")).put("login", u.getString("login"))
                .put("region_name", s.regionName(u.getString("region_id"))).put("master", u.getString("master")));
    }

    public JSONObject register_send_sms(Req r) throws Exception {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确手机号");
        }
        if (r.p("type").equals("1") && s.first("users", "login", phone) != null) {
            return fail("该手机号已注册");
        }
        if (r.p("type").equals("2")) {
            JSONObject u = s.first("users", "login", r.p("login"));
            if (u == null || !phone.equals(u.getString("phone")) && !phone.equals(u.getString("mobile"))) {
                return fail("账号与手机号不匹配");
            }
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        JSONObject sms = s.first("sms", "phone", phone);
        if (sms == null) {
            sms = s.add("sms", new JSONObject().put("phone", phone));
        }
        sms.put("type", r.p("type")).put("code", code);
        System.out.println("SMS to " + phone + ": code " + code);
        return ok("验证码已发送").put("SMScode", code);
    }

    public JSONObject register_member(Req r) throws Exception {
        String phone = r.p("phone");
        JSONObject sms = s.first("sms", "phone", phone);
        if (sms == null || !sms.getString("type").equals("1") || !sms.getString("code").equals(r.p("SMScode"))) {
            return fail("验证码错误");
        }
        if (s.first("users", "login", phone) != null) {
            return fail("该手机号已注册");
        }
        if (!r.p("password").matches("[a-zA-Z0-9]{6,12}")) {
            return fail("请输入6~12位数字或英文密码");
        }
        s.table("sms").remove(sms);
        JSONObject u = newUser(s, phone, r.p("password"), "1", r.p("region_id")).put("referee", r.p("referee"));
        return ok("注册成功").put("data", new JSONObject().put("user_id", u.getString("id")));
    }

    public JSONObject register_updatepwd(Req r) throws Exception {
        JSONObject u = s.first("users", "login", r.p("login"));
        JSONObject sms = s.first("sms", "phone", r.p("phone"));
        if (u == null || sms == null || !sms.getString("type").equals("2")
                || !r.p("phone").equals(u.getString("phone")) && !r.p("phone").equals(u.getString("mobile"))) {
            return fail("请先获取验证码");
        }
        if (r.p("password").isEmpty()) {
            return fail("请输入密码");
        }
        s.table("sms").remove(sms);
        u.put("password", r.p("password")).put("fails", 0);
        return ok("密码已重置");
    }

    public JSONObject userinfo_update_pwd(Req r) throws Exception {
        JSONObject u = s.get("users", r.p("login"));
        if (u == null || r.p("password").isEmpty()) {
            return fail("修改失败");
        }
        // a master account logs in through the ordinary account behind it
        (u.getString("owner").isEmpty() ? u : s.get("users", u.getString("owner"))).put("password", r.p("password"));
        return ok("修改成功");
    }

    public JSONObject userinfo_myins(Req r) throws Exception {
        JSONObject u = user(r);
        if (u == null) {
            return fail("用户不存在");
        }
        String name = u.getString("nick_name").isEmpty() ? u.getString("phone") : u.getString("nick_name");
        return ok("").put("data", new JSONObject().put("avatar", u.getString("avatar")).put("balances", u.getString("balances"))
                .put("name", name).put("type", u.getString("type")));
    }

    public JSONObject userinfo_my_info(Req r) throws Exception {
        JSONObject u = user(r);
        if (u == null) {
            return fail("用户不存在");
        }
        JSONObject region = s.region(u.getString("region_id"));
        String place = region == null ? "" : region.getString("prov").equals(region.getString("region_name"))
                ? region.getString("prov") : region.getString("prov") + region.getString("region_name");
        return ok("").put("data", pick(u, "avatar", "email", "mobile", "region_id").put("login_id", u.getString("login"))
                .put("nick_name", u.getString("nick_name").isEmpty() ? "匿名" : u.getString("nick_name")).put("region", place));
    }

    public JSONObject userinfo_editmy(Req r) throws Exception {
        JSONObject u = user(r);
        if (u == null) {
            return fail("用户不存在");
        }
        if (!r.p("region_id").isEmpty() && s.region(r.p("region_id")) == null) {
            return fail("请选择城市");
        }
        for (String k : new String[]{"nick_name", "mobile", "email", "avatar", "region_id"}) {
            if (!r.p(k).isEmpty()) {
                u.put(k, r.p(k));
            }
        }
        return ok("保存成功");
    }

    public JSONObject userinfo_upload_avatar(Req r) throws Exception {
        if (user(r) == null || !r.files.containsKey("avatar")) {
            return fail("上传失败");
        }
        return ok("上传成功").put("data", new JSONObject().put("avatar", s.saveFile("avatar", r.fileNames.get("avatar"), r.files.get("avatar"))));
    }

    public JSONObject Applyjob_special(Req r) throws Exception {
        JSONObject u = user(r);
        if (u == null) {
            return fail("用户不存在");
        }
        return ok("").put("type", u.getString("nick_name").isEmpty() || u.getString("region_id").isEmpty() ? "0" : "1");
    }

    public JSONObject userinfo_feedback(Req r) throws Exception {
        if (user(r) == null || r.p("content").isEmpty()) {
            return fail("请输入反馈内容");
        }
        s.add("feedback", new JSONObject().put("user_id", r.p("user_id")).put("phone", r.p("phone")).put("content", r.p("content")));
        return ok("提交成功");
    }

    public JSONObject Auth_change(Req r) throws Exception {
        JSONObject u = user(r);
        if (u != null && r.p("type").equals("1") && u.getString("type").equals("1")) {
            JSONObject m = s.get("users", u.getString("master"));
            return m == null ? reply(201, "您还没有申请成为大师") : ok("切换成功").put("user_id", m.getString("id"));
        }
        if (u != null && r.p("type").equals("2") && s.get("users", u.getString("owner")) != null) {
            return ok("切换成功").put("user_id", u.getString("owner"));
        }
        return fail("切换失败");
    }

    /** Unread ("read" "0") rows of the user: list1 match notices, list2 received resumes, list3 questions, list4 system notices. */
    public JSONObject Configuration_cue(Req r) throws Exception {
        String id = r.p("user_id");
        int recruit = unread("notices", id, "type", "1");
        int notices = unread("notices", id, "type", "2");
        int questions = unread("questions", id, null, null);
        int resumes = unread("received", id, null, null);
        return ok("").put("list1", String.valueOf(recruit)).put("list2", String.valueOf(resumes))
                .put("list3", String.valueOf(questions)).put("list4", String.valueOf(notices))
                .put("list5", String.valueOf(recruit + resumes + questions + notices));
    }

    private int unread(String table, String userId, String key, String value) {
        int n = 0;
        for (JSONObject row : s.find(table, "user_id", userId)) {
            if (row.optString("read").equals("0") && (key == null || row.optString(key).equals(value))) {
                n++;
            }
        }
        return n;
    }
}
