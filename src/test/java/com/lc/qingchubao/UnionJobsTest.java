/*
 * Drives the union and master accounts through their screens under Robolectric. Accounts and guild
 * or master rows are seeded into the shared store; questions are created and paid through the
 * server's endpoints with AppDriver.post, so they reach the union or master as pending before any
 * login. The tests then add masters and city unions, answer questions with talents, video or text,
 * query rebates by date and withdraw, asserting on screens and on the stored rows. Pictures take
 * two routes: picked registers bytes with the content resolver for single-photo results, while
 * media writes a file and adds it to the list the multi-image grid and video uris are built from.
 */
package com.lc.qingchubao;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.GridView;
import android.content.Intent;
import android.net.Uri;

import com.lc.qingchubao.activity.AddCityLabourUnionActivity;
import com.lc.qingchubao.activity.ApplyCashActivity;
import com.lc.qingchubao.activity.NavigationActivity;
import com.lc.qingchubao.activity.ProblemDetailsActivity;
import com.lc.qingchubao.activity.RebateQueryActivity;
import com.lc.qingchubao.activity.RebateQueryDetailActivity;
import com.lc.qingchubao.activity.RebateQueryDetailContentActivity;
import com.lc.qingchubao.activity.AddMasterActivity;
import com.lc.qingchubao.activity.MasterDetailActivity;
import com.lc.qingchubao.activity.MultiImageSelectorActivity;
import com.lc.qingchubao.activity.QuestionReply;
import com.lc.qingchubao.activity.QuestionReplyWeb;
import com.lc.qingchubao.activity.LabourUnionDetailActivity;
import com.lc.qingchubao.activity.LoginActivity;
import com.lc.qingchubao.activity.Navigation2Activity;
import com.lc.qingchubao.activity.WebActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnionJobsTest {
    private AppDriver app;
    private server.Store store;

    @Before
    public void setUp() {
        // A fresh driver for each test, with the store from its server.
        app = new AppDriver();
        store = AppDriver.server().store;
    }

    /**
     * A small PNG decoded once and used as the bytes of every picture picked or stored.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private static String phone() {
        // 13600000000 plus nanoTime mod 100,000,000 gives an 11-digit number starting with 136
        // that differs from call to call as the clock moves.
        return String.valueOf(13600000000L + System.nanoTime() % 100000000);
    }

    private void login(String phone, String pwd) {
        // Waits only until the login screen is no longer on top, so it works whichever home screen
        // the account type leads to.
        app.launch(LoginActivity.class).type("et_phone", phone).type("et_pwd", pwd).tap("tv_login").until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(app.top() instanceof LoginActivity);
            }
        });
    }

    /** A province union of its own (region 4, 江苏) and its login phone. */
    private String province() throws Exception {
        String p = phone();
        JSONObject u = server.Accounts.newUser(store, p, "123456", "2", "4");
        store.add("guilds", new JSONObject().put("type", "1").put("user_id", u.getString("id")).put("name", "江苏省厨师公会").put("user_name", "李强")
                .put("address", "南京市").put("mobile", p).put("email", "js@example.com").put("region_id", "4").put("pay", "50"));
        return p;
    }

    /** A city union of its own in a city of 江苏 with no union yet, its login phone. */
    private String cityUnion(String region) throws Exception {
        String p = phone();
        JSONObject u = server.Accounts.newUser(store, p, "123456", "3", region);
        store.add("guilds", new JSONObject().put("type", "2").put("user_id", u.getString("id")).put("name", "城市公会" + p).put("user_name", "周七")
                .put("address", "某路1号").put("mobile", p).put("email", "c@example.com").put("region_id", region).put("pay", "40"));
        return p;
    }

    /** A picture file chosen from the album. */
    private Intent picked(String name) {
        // Registers the PNG bytes under a content uri ending in the name; the returned intent
        // carries that uri, so the app reads those bytes as the chosen picture.
        Uri uri = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(PNG));
        return new Intent().setData(uri);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cityUnionAddsMaster() throws Exception {
        String p = cityUnion("502");
        login(p, "123456");
        // Without an avatar, the first submit gives only the avatar toast, as the next line
        // checks.
        app.untilText("厨师大师").tap("ll_add").untilScreen(AddMasterActivity.class);
        app.type("et_master_name", "孙师傅").type("et_master_level", "特级").type("et_master_cook_age", "20年").type("et_master_brief", "擅长鲁菜")
                .tap("rl_title_right");
        app.untilToast("请添加头像");
        // The photo button is tapped, then the result is handed back as if the album returned the
        // picture.
        app.tap("img_add_avatar").tap("btn_pick_photo").result(Activity.RESULT_OK, picked("a.jpg"));
        app.type("et_cuisine", "鲁菜").tap("rl_title_right").untilText("tv_sure").tap("tv_sure").untilScreen(Navigation2Activity.class);
        // A pull refreshes the list so that the newly added master appears.
        app.pull("rlv_city_list", true).untilText("孙师傅").tapItem("孙师傅").untilScreen(MasterDetailActivity.class).untilText("擅长鲁菜");
    }

    @Test
    public void provinceUnionAddsCityUnionAndOpensIt() throws Exception {
        String p = province();
        login(p, "123456");
        app.untilText("江苏省厨师公会（省）").tap("ll_add").untilScreen(AddCityLabourUnionActivity.class);
        String city = phone();
        app.type("et_labour_union_name", "苏州市厨师公会").type("et_manager", "赵六").type("et_account", city)
                .type("et_initial_pwd", "abc123").type("et_email", "sz@example").type("et_address", "苏州市姑苏区").tap("rl_title_right");
        // "sz@example" has no dot after the "@" and is refused; adding ".com" lets the submit
        // through.
        app.untilToast("邮箱格式错误");
        app.type("et_email", "sz@example.com").tap("rl_title_right").untilText("tv_sure").tap("tv_sure")
                .untilScreen(Navigation2Activity.class);
        app.pull("rlv_city_list", true).untilText("苏州市厨师公会").tapItem("苏州市厨师公会").untilScreen(LabourUnionDetailActivity.class).untilText("苏州市姑苏区");
        // Backs out of the intro page and the union's detail screen to the home screen; the
        // settings screen's right button then shows the opened account's number and its initial
        // password.
        app.tap("简介").untilScreen(WebActivity.class).back().back().tap("rl_navigation_setting").tap("iv_right")
                .untilText("苏州市厨师公会账号已开通，账号：" + city + "，初始密码：abc123");
        // The new city union logs in with the account and password typed in the form.
        login(city, "abc123");
        app.untilText("厨师大师").untilText("苏州");
    }

    /** A file in the media store; its content uri. */
    private Uri media(String name) throws Exception {
        // The file goes into the cache dir. Its uri index is its position in the media list, size
        // minus one right after the add, the same index form StartApp's pick uses.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), PNG);
        AppDriver.Media.FILES.add(f.getAbsolutePath());
        return Uri.parse("content://media/external/file/" + (AppDriver.Media.FILES.size() - 1));
    }

    /** An ordinary user asks (to = "guild_id" or "master_id") and pays from the balance; the question row. */
    private JSONObject ask(String to, String id, String problem) throws Exception {
        // A new asker each call with a balance of 100.00, so the question can be paid from the
        // balance.
        JSONObject asker = server.Accounts.newUser(store, phone(), "123456", "1", "201").put("balances", "100.00");
        // The answer to the ask request carries out_trade_no, which the pay request needs to mark
        // that order paid.
        JSONObject o = AppDriver.post("userinfo/answerins", "user_id", asker.getString("id"), to, id, "problem", problem, "name", "钱老板",
                "store_name", "老街饭庄", "demand", "招厨师长", "money", "9000", "address", "青岛市", "block", "市南区", "content", "鲁菜馆");
        AppDriver.post("userinfo/pay", "out_trade_no", o.getString("out_trade_no"));
        // Each asker has only this question, so get(0) is the one just made.
        return store.find("questions", "user_id", asker.getString("id")).get(0);
    }

    @Before
    public void media() {
        // Registers the driver's Media provider under the "media" authority, from which media()
        // builds its uris.
        Robolectric.setupContentProvider(AppDriver.Media.class, "media");
    }

    @Test
    public void unionRecommendsTwoTalents() throws Exception {
        String p = cityUnion("501");
        JSONObject g = store.first("guilds", "mobile", p);
        JSONObject q = ask("guild_id", g.getString("id"), "请推荐一位厨师长");
        login(p, "123456");
        app.tap("问题处理").untilText("待处理(1)").tap("回答").untilScreen(QuestionReplyWeb.class).untilText("老街饭庄");
        // The first talent is entered with the 4-digit phone "1234", which the form refuses with
        // the phone toast.
        talent("刘一", "1234");
        app.untilToast("请输入正确电话号码");
        // With a valid phone, the first questionnaire is submitted and the app moves on to
        // QuestionReply for the second talent.
        app.type("et_referees_phone", "13511112222").tap("tv_next").untilText("第一份问卷已提交").tap("tv_sure").untilScreen(QuestionReply.class).untilText("老街饭庄");
        talent("陈二", "13511113333");
        app.untilScreen(Navigation2Activity.class).untilText("待处理(0)");
        // Both talents submitted: the question's type reads "4" and nothing is pending.
        assertEquals("4", q.getString("type"));
        // The first talent's two work photos are stored as two urls.
        assertEquals(2, q.getJSONObject("referee1").getJSONArray("referees_picurl").length());
        assertEquals("陈二", q.getJSONObject("referee2").getString("referees_name"));
        assertTrue(q.getJSONObject("referee2").getString("referees_avatar").contains("/apply/"));
    }

    /** Fills a talent's form: avatar from the album, two work photos, then next/submit. */
    private void talent(String name, String mobile) throws Exception {
        app.tap("referees_avatar").tap("btn_pick_photo").result(Activity.RESULT_OK, picked(name));
        media(name + "1.png");
        media(name + "2.png");
        app.tap("img_addd").untilScreen(MultiImageSelectorActivity.class);
        GridView grid = (GridView) app.view("gv_images");
        // media() appends to the end of the list, so the last two grid cells are the two files
        // just added.
        for (int i = grid.getCount() - 2; i < grid.getCount(); i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        // Waits until the selector closes, so the photos are back on the form before it is filled.
        app.tap("完成").until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(app.top() instanceof MultiImageSelectorActivity);
            }
        });
        app.type("et_referees_name", name).type("et_referees_phone", mobile).type("et_referees_talents", "鲁菜").type("et_referees_money", "8000")
                .type("et_referees_work", "十年").type("et_referees_describe", "踏实").tap("tv_next");
    }

    @Test
    public void masterAnswersByVideoAndDeletesHandled() throws Exception {
        String p = phone();
        JSONObject owner = server.Accounts.newUser(store, p, "123456", "1", "502").put("nick_name", "吴师傅");
        JSONObject account = server.Accounts.linkMaster(store, owner);
        // The master row belongs to the account linkMaster makes for the owner, while login uses
        // the owner's phone.
        JSONObject m = store.add("masters", new JSONObject().put("user_id", account.getString("id")).put("guild_id", "").put("region_id", "502")
                .put("user_name", "吴师傅" + p).put("avatar", "").put("level", "一级").put("seniority", "15年").put("cuisine", "鲁菜").put("brief", "海鲜"));
        JSONObject q1 = ask("master_id", m.getString("id"), "海参怎么发");
        JSONObject q2 = ask("master_id", m.getString("id"), "鲍鱼怎么焖");
        login(p, "123456");
        app.notification("您有一个新的问题待处理"); // on the ordinary account the master's phone logs in with
        app.untilScreen(NavigationActivity.class).tap("rl_navigation_setting").tap("tv_switch").untilScreen(Navigation2Activity.class)
                .untilText("吴师傅" + p).tap("问题处理").untilText("待处理(2)").tapItem("海参怎么发").untilScreen(ProblemDetailsActivity.class)
                .untilText("上传视频回答").tap("上传视频回答").result(Activity.RESULT_CANCELED, null);
        assertEquals("3", q1.getString("type"));
        // The video is delivered as a media uri; a successful upload sets q1 to "4" with an answer
        // url containing "/video/".
        app.tap("上传视频回答").result(Activity.RESULT_OK, new Intent().setData(media("answer.mp4")));
        app.untilToast("上传成功");
        app.untilScreen(Navigation2Activity.class).untilText("待处理(1)");
        assertEquals("4", q1.getString("type"));
        assertTrue(q1.getString("answer").contains("/video/"));
        assertEquals("1", q2.getString("type"));
        // a text answer: the refreshed details take no second one
        app.tapItem("鲍鱼怎么焖").untilScreen(ProblemDetailsActivity.class).untilText("文字回答").tap("文字回答")
                .type("et_question_content", "先泡后焖").tap("tv_submit").untilScreen(ProblemDetailsActivity.class).untilText("回复：先泡后焖");
        // After a text answer the refreshed details offer neither a text nor a video answer.
        assertNull(app.find("文字回答"));
        assertNull(app.find("上传视频回答"));
        app.back().untilScreen(Navigation2Activity.class);

        // On the handled tab, a long press and confirm hides the question from the answerer: the
        // row stays in the store with answerer_del "1".
        app.tap("tv_pose").untilText("海参怎么发").longPressItem("海参怎么发").tap("tv_delete_ok");
        app.untilToast("删除成功");
        assertNull(app.find("海参怎么发"));
        assertEquals("1", q1.getString("answerer_del"));
    }

    @Test
    public void rebatesByDateAndWithdrawal() throws Exception {
        // The guild's pay is "40"; the rebates for its questions appear below with a 70% rate.
        String p = cityUnion("203");
        JSONObject g = store.first("guilds", "mobile", p);
        for (String problem : new String[]{"找面点师", "找凉菜师"}) {
            JSONObject q = ask("guild_id", g.getString("id"), problem);
            // Both questions are resolved, which gives the union two rebates.
            AppDriver.post("answer/resolve", "answer_id", q.getString("id"), "content", "已推荐" + problem.substring(1));
        }
        login(p, "123456");
        // 40 at the 70% shown later makes 28.00 a question, so 56.00 for two.
        app.tap("返利查询").untilText("¥56.00");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        app.tap("ll_from_date");
        ((DatePicker) app.view("dp_date")).updateDate(2100, 0, 1);
        app.tap("tv_sure").tap("tv_query");
        app.untilToast("时间段错误");
        java.util.Calendar now = java.util.Calendar.getInstance();
        app.tap("ll_from_date");
        ((DatePicker) app.view("dp_date")).updateDate(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH), 1);
        app.tap("tv_sure").tap("tv_query").untilScreen(RebateQueryActivity.class).untilText(today).untilText("56.00")
                .tapItem(today).untilScreen(RebateQueryDetailActivity.class).untilText("公会解答").tapItem("公会解答")
                .untilScreen(RebateQueryDetailContentActivity.class).untilText("70%");
        // The detail may show either question, so either problem text is accepted.
        assertTrue(app.texts().contains("找面点师") || app.texts().contains("找凉菜师"));

        // 60 is more than the 56.00 balance, so the request is refused.
        app.back().back().back().tap("tv_withdraw_cash").untilScreen(ApplyCashActivity.class)
                .type("et_cash_num", "60").type("et_bank", "工商银行").type("et_bank_account", "6222020200112233445").tap("tv_submit_apply");
        app.untilToast("提现金额超出余额");
        // The amount 50.5 now fits, but the card number is too short, so the card toast shows.
        app.type("et_cash_num", "50.5").type("et_bank_account", "62220202").tap("tv_submit_apply");
        app.untilToast("请输入正确银行卡号，避免造成金钱损失");
        app.type("et_bank_account", "6222020200112233445").tap("tv_submit_apply").untilText("申请已提交").tap("tv_sure");
        app.untilToast("申请已提交，24小时内处理完毕");
        app.untilScreen(Navigation2Activity.class).pull("rlv_rebate_query", true).untilText("¥5.50");
        // 56.00 minus 50.50 leaves 5.50 in the stored balance.
        assertEquals("5.50", store.first("users", "login", p).getString("balances"));

        // eleven days of rebates: after paging to the second page, a new range starts again at its first
        for (int d = 1; d <= 11; d++) {
            // Eleven zero-pay rebates dated 2020-01-01 to 2020-01-11, one a day.
            store.add("rebates", new JSONObject().put("user_id", g.getString("user_id")).put("question_id", "").put("type", "公会解答")
                    .put("pay", "0.00").put("rebate_config", "70%").put("rebate_pay", "0.00").put("pay_type", "balance")
                    .put("time", String.format("2020-01-%02d", d)).put("create_time", ""));
        }
        // The range is passed in the 年月日 form; only scrolling to the end loads the second page, so
        // all 11 rows show.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), RebateQueryActivity.class).putExtra("start", "2020年01月01日")
                .putExtra("end", "2020年01月11日")).untilText("2020-01-11").scrollToEnd("rlv_rebate_query").untilRows("rlv_rebate_query", 11);
        app.tap("ll_from_date");
        ((DatePicker) app.view("dp_date")).updateDate(2020, 0, 2);
        // A new range from January 2 shows 10 rows, so the rows paged in before are not kept.
        app.tap("tv_sure").tap("tv_query").untilRows("rlv_rebate_query", 10);
    }
}
