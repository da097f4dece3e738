/*
 * End-to-end Robolectric tests that drive the app through AppDriver screen by screen and check its
 * toasts, visible texts and the rows in the in-process server store. The tests cover exposures,
 * master applications, paid questions to masters and unions, and the consult list. Each test first
 * logs in a new account with login(). Where a test needs existing questions, payments or answers,
 * the ask, pay and master helpers create them by posting to the server endpoints or writing into
 * the store, and the app then has to show them. Direct writes to the store are made inside
 * synchronized(store), and the assertions read the same rows back.
 */
package com.lc.qingchubao;

import android.content.Intent;
import android.webkit.WebView;

import com.lc.qingchubao.activity.ApplyMateriaActivity;
import com.lc.qingchubao.activity.ChooseCityActivity;
import com.lc.qingchubao.activity.ChooseLabourUnionActivity;
import com.lc.qingchubao.activity.CityLightActivity;
import com.lc.qingchubao.activity.ConsultActivity;
import com.lc.qingchubao.activity.ConsultDetailsActivity;
import com.lc.qingchubao.activity.FeedbackMessageActivity;
import com.lc.qingchubao.activity.LightHouseActivity;
import com.lc.qingchubao.activity.LoginActivity;
import com.lc.qingchubao.activity.ManagerEvaluatePayActivity;
import com.lc.qingchubao.activity.MasterVideoAnswerActivity;
import com.lc.qingchubao.activity.MasterVideoAnswerDetailsActivity;
import com.lc.qingchubao.activity.Navigation2Activity;
import com.lc.qingchubao.activity.NavigationActivity;
import com.lc.qingchubao.activity.PayCenter2Activity;
import com.lc.qingchubao.activity.PayCenterActivity;
import com.lc.qingchubao.activity.SalaryActivity;
import com.lc.qingchubao.activity.SeeTalentsOneActivity;

import com.module.pull.PullToRefreshListView;
import com.module.weixin.WXPay;
import com.module.zfb.PayAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test logs in with its own phone number, and store lookups key on that user's id or on the
 * ids the helpers return.
 */
@RunWith(RobolectricTestRunner.class)
public class ExposureAndQuestionJobsTest {
    private final AppDriver app = new AppDriver();
    /**
     * This is the store behind AppDriver.server(). It is the same data the app's requests read and
     * write, so rows put here show up in the app.
     */
    private final server.Store store = AppDriver.server().store;

    /** A new ordinary account in Shenyang (201), logged in through the login screen, on the Mine tab. */
    private JSONObject login(String phone) throws Exception {
        JSONObject u;
        synchronized (store) {
            // The password, type "1" and region "201" (Shenyang) are fixed. The nick is "厨" plus
            // the phone's last four digits, so "13710000026" gets "厨0026".
            u = server.Accounts.newUser(store, phone, "abc123", "1", "201").put("nick_name", "厨" + phone.substring(7));
        }
        // These properties supply the location fix. ProfileHomeJobsTest clears them to simulate
        // having no fix.
        System.setProperty("amap.province", "辽宁省");
        System.setProperty("amap.city", "沈阳市");
        System.setProperty("amap.lat", "41.8");
        System.setProperty("amap.lng", "123.4");
        BaseApplication.BasePreferences.saveIsGuide(true);

        // After login the code waits until the stored city id is "201", not just until the home
        // screen appears. The master lists and default regions checked later depend on that id
        // already being saved.
        app.launch(LoginActivity.class).type("et_phone", phone).type("et_pwd", "abc123").tap("tv_login")
                .untilScreen(NavigationActivity.class).until(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return BaseApplication.BasePreferences.readCityId().equals("201");
                    }
                }).tap("rl_navigation_mine");
        return u;
    }

    /**
     * Returns the text of the most recent toast that Robolectric recorded, which may be one left
     * over from an earlier step.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void job26_exposeSomeoneInTheCity() throws Exception {
        login("13710000026");
        // The seven-digit value typed into et_phone is there to trigger the phone check at the
        // next assert.
        app.tap("ll_city_light").untilScreen(CityLightActivity.class).tap("rl_want_tolight")
                .type("et_exposure_job", "厨师长").type("et_phone", "1380000").type("et_light_content", "拖欠工资三个月")
                .type("et_exposure_name", "张三").type("et_exposure_phone", "13800000002").tap("tv_sure_release");
        assertEquals("请输入正确的被投诉人电话", toast());
        // With an eleven-digit phone the exposure is accepted, and the new content appears in the
        // list.
        app.type("et_phone", "13800000009").tap("tv_sure_release").untilToast("曝光成功").untilText("拖欠工资三个月");
        app.tapItem("拖欠工资三个月").untilScreen(LightHouseActivity.class).untilText("张三");
    }

    @Test
    public void job27_applyToBecomeAMaster_thenSwitchToTheMasterAccount() throws Exception {
        final JSONObject u = login("13710000027");
        // Submitting with nothing chosen shows that the application type is checked first, then
        // the avatar.
        app.tap("tv_shenqing").untilScreen(ApplyMateriaActivity.class).tap("tv_submit_apply");
        assertEquals("请选择申请类型", toast());
        app.tap("ll_provincial_level_three").tap("tv_submit_apply");
        assertEquals("请选择头像", toast());
        app.tap("tv_more");
        assertTrue(shadowOf((WebView) app.view("apply_web")).getLastLoadedUrl().endsWith("index?rule=1"));
        // The album pick returns three bytes. The code waits until a file lands under
        // upload/apply/ before it fills the form, because the avatar check needs the upload done.
        app.tap("img_avatar").tap("btn_pick_photo").pickFromAlbum(new byte[]{1, 2, 3}).until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploaded("upload/apply/");
            }
        });
        // The ten-digit et_phone value is rejected at the next submit.
        app.type("tv_job_wanted_name", "王大厨").type("et_level", "特级").type("tv_cuisine", "鲁菜").type("et_kind_of_work", "12")
                .type("et_phone", "1371000002").type("et_work_history", "北京饭店主厨").type("et_personal_expertise", "海鲜")
                .type("et_date_birth", "1980-05-01");
        String brief = "从事鲁菜烹饪二十余年，擅长海鲜与宴席菜，曾获全国烹饪技能大赛金奖，带出徒弟三十余人，愿意为年轻厨师答疑解惑。";
        app.type("et_self_evaluate", brief).tap("tv_submit_apply");
        assertEquals("请输入正确的电话号码", toast());
        app.type("et_phone", "13710000099").tap("tv_submit_apply");
        assertEquals("请选择地址", toast());
        app.tap("ll_adress").untilScreen(ChooseCityActivity.class).untilText("山东").tapItem("山东").tapItem("青岛")
                .untilScreen(ApplyMateriaActivity.class);
        // The address shows province and city joined with no separator.
        assertEquals("山东青岛", app.text("tv_address"));
        app.tap("tv_submit_apply").untilText("tv_sure").tap("tv_sure").untilScreen(NavigationActivity.class);
        JSONObject m = store.first("masters", "user_name", "王大厨");
        // The Qingdao pick is stored as region 502.
        assertEquals("502", m.getString("region_id"));
        assertTrue(m.getString("avatar").startsWith("upload/apply/"));
        app.tap("rl_navigation_setting").tap("tv_switch").untilScreen(Navigation2Activity.class);
        // After the switch, the stored UID is the id kept in the user row's "master" field, which
        // the application linked to a master account.
        assertEquals(u.getString("master"), BaseApplication.BasePreferences.readUID());
    }

    @Test
    public void job28_askAMasterAVideoQuestion_paidFromTheBalance() throws Exception {
        final JSONObject u = login("13710000028");
        master("李大师");
        // This master row has an empty user_id. The assertion below shows that such a master is
        // left out of the list.
        store.add("masters", new JSONObject().put("user_id", "").put("guild_id", "1").put("region_id", "201").put("user_name", "孙大师"));
        app.tap("rl_navigation_master").tap("rl_master").untilScreen(MasterVideoAnswerActivity.class).untilText("李大师")
                .tap("tv_sure_master");
        assertEquals("请选择大师", toast());
        assertNull(app.find("孙大师"));
        app.tapItem("李大师").tap("tv_sure_master").untilScreen(MasterVideoAnswerDetailsActivity.class)
                .type("et_question", "高汤怎样吊得清澈？").tap("tv_pay").untilScreen(PayCenter2Activity.class).untilText("余额：¥0.00元");
        app.tap("tv_pay").untilToast("余额不足，请先充值");
        // Alipay with no result set up through PayAction reports a cancellation. Job 29 sets one
        // up to get a success.
        app.tap("ll_zhifubao").tap("tv_pay").untilToast("支付已取消");
        credit(u, "45.00");
        app.tap("ll_yue").tap("tv_pay").untilText("tv_sure");
        assertTrue(app.text("tv_title").contains("大师会在2个工作日给您视频解答问题"));
        app.tap("tv_sure").untilScreen(NavigationActivity.class);
        JSONObject q = store.first("questions", "user_id", u.getString("id"));
        assertEquals("1", q.getString("type"));
        assertEquals("高汤怎样吊得清澈？", q.getString("problem"));
        // Crediting 45.00 and reading back 15.00 means the question cost 30.00 from the balance. u
        // is the live store row, so it shows the app's deduction.
        assertEquals("15.00", u.getString("balances"));

        // paged down in 沈阳, then another city: its list starts at its first page
        for (int i = 0; i < 10; i++) {
            master("赵大师" + i);
        }
        synchronized (store) {
            // This master is moved to region 203 (Anshan). It is found only if the list reloads
            // for the new region.
            store.get("masters", master("鞍山大师")).put("region_id", "203");
        }
        app.tap("rl_navigation_master").tap("rl_master").untilScreen(MasterVideoAnswerActivity.class).untilText("赵大师9").scrollToEnd("rl_master_list").pull("rl_master_list", false)
                .until(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // More than ten rows means the pull-up loaded past the first page.
                        return ((PullToRefreshListView) app.view("rl_master_list")).getRefreshableView().getCount() > 10;
                    }
                });
        // After scrolling deep in Shenyang, the Anshan master must appear, so changing city
        // restarts the list at its first page.
        app.tap("ll_change_city").untilText("辽宁").tapItem("辽宁").tapItem("鞍山").untilScreen(MasterVideoAnswerActivity.class).untilText("鞍山大师");
    }

    @Test
    public void job29_askTheUnionToEvaluateTalent_paidByAlipay() throws Exception {
        JSONObject u = login("13710000029");
        app.tap("rl_navigation_master").tap("rl_manager").untilScreen(ChooseLabourUnionActivity.class).untilText("辽宁省厨师公会");
        // The introduction page is loaded with the chosen union's guild_id in its URL.
        assertTrue(shadowOf((WebView) app.view("wv_labour_introduce")).getLastLoadedUrl().contains("guild_id="));
        app.tap("tv_sure_labour_union").untilScreen(ManagerEvaluatePayActivity.class)
                .type("et_name", "赵经理").type("et_store_name", "老四季饭店").type("et_needed", "热菜厨师两名").tap("tv_pay");
        assertEquals("请选择薪资", toast());
        app.tap("ll_salary").untilScreen(SalaryActivity.class).untilText("5000-8000").tapItem("5000-8000")
                .untilScreen(ManagerEvaluatePayActivity.class)
                .tap("ll_adress").untilScreen(ChooseCityActivity.class).untilText("辽宁").tapItem("辽宁").tapItem("大连")
                .untilScreen(ManagerEvaluatePayActivity.class)
                .type("et_street", "中山路8号").type("et_content", "需要能独立出品的厨师").tap("tv_pay")
                .untilScreen(PayCenter2Activity.class).untilText("余额：¥0.00元");
        // Makes the next Alipay call report success, unlike the cancellation seen in job 28.
        PayAction.setNextResultPaid();
        app.tap("ll_zhifubao").tap("tv_pay").untilText("tv_sure");
        assertTrue(app.text("tv_title").contains("会在72小时内给您推荐人才"));
        app.tap("tv_sure").untilScreen(NavigationActivity.class);
        JSONObject q = store.first("questions", "user_id", u.getString("id"));
        assertEquals("1", q.getString("type"));
        // The union evaluation is priced at 50. The salary and address are kept inside the
        // "problems" object.
        assertEquals("50", q.getString("pay"));
        assertEquals("5000-8000", q.getJSONObject("problems").getString("money"));
        assertEquals("辽宁大连", q.getJSONObject("problems").getString("address"));
    }

    @Test
    public void job30_followMyConsultations_talentsFeedbackVideoAndDelete() throws Exception {
        JSONObject u = login("13710000030");
        String zheng = master("郑大师");
        for (int i = 0; i < 8; i++) {
            // Eight questions here plus the three below give eleven, one more than a page of ten.
            ask(u, "master_id", zheng, "problem", "早先的问题" + i); // with the three below, one more than a page
        }
        String union = ask(u, "guild_id", guildOf201(), "demand", "热菜厨师两名", "money", "5000-8000");
        pay(u, union);
        // These posts act on the server the way the union would: they mark the question handled
        // and add two recommended people numbered 1 and 2.
        AppDriver.post("answer/answerdet", "answer_id", union);
        for (String n : new String[]{"1", "2"}) {
            AppDriver.post("answer/resolves", "answer_id", union, "type", union + "-" + n, "referees_name", "孙师傅" + n, "referees_phone", "1390000000" + n,
                    "referees_work", "热菜", "referees_describe", "手脚麻利", "referees_money", "6000", "referees_talents", "川菜", "num", n);
        }
        String video = ask(u, "master_id", master("周大师"), "problem", "如何做好糖醋鱼？");
        pay(u, video);
        // Answering with a view_url gives the consult details a video to open.
        AppDriver.post("answer/resolve", "answer_id", video, "content", "注意火候", "view_url", "http://127.0.0.1/upload/video/1.mp4");
        String unpaid = ask(u, "master_id", master("吴大师"), "problem", "鱼香肉丝的配比？");
        app.tap("ll_consult").untilScreen(ConsultActivity.class).untilText("鱼香肉丝的配比？");
        // Each of the three states must show in the list: recommended, answered and awaiting
        // payment.
        assertTrue(app.texts().containsAll(Arrays.asList("已推荐", "已解答", "待支付")));
        app.tapItem("如何做好糖醋鱼？").untilScreen(ConsultDetailsActivity.class).untilText("注意火候").tap("tv_see_video");
        Intent player;
        // The details screen may start other activities first. The loop skips ahead to the
        // ACTION_VIEW intent that plays the video.
        do {
            player = shadowOf(app.top()).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_VIEW.equals(player.getAction()));
        assertEquals("video/mp4", player.getType());
        assertEquals("http://127.0.0.1/upload/video/1.mp4", player.getDataString());
        app.back().untilScreen(ConsultActivity.class).tapItem("热菜厨师两名").untilScreen(ConsultDetailsActivity.class).untilText("已推荐")
                .tap("tv_see_assessment_two").untilScreen(SeeTalentsOneActivity.class).untilText("孙师傅2").back()
                .tap("tv_feedback_message").untilScreen(FeedbackMessageActivity.class).tap("tv_feedback_msg_submit");
        assertEquals("请输入反馈内容", toast());
        app.type("et_feedback_msg", "推荐的人很合适").tap("tv_feedback_msg_submit").untilScreen(ConsultDetailsActivity.class)
                .untilText("反馈内容：推荐的人很合适").tap("tv_feedback_message");
        // A second feedback on the same consultation is refused.
        assertEquals("您已进行了反馈留言", toast());
        // Deleting from the list sets asker_del to "1" on the row rather than removing it. Both
        // the unpaid and the answered questions can be deleted.
        app.back().untilScreen(ConsultActivity.class).longPressItem("鱼香肉丝的配比？").tap("tv_delete_ok").untilToast("删除成功");
        assertEquals("1", store.get("questions", unpaid).getString("asker_del"));
        app.longPressItem("如何做好糖醋鱼？").tap("tv_delete_ok").untilToast("删除成功");
        assertEquals("1", store.get("questions", video).getString("asker_del"));
        // Eleven questions minus the two deleted leaves nine. Scrolling to the end must load the
        // rest, counting from the reduced list.
        app.scrollToEnd("lv_consult").untilRows("lv_consult", 9); // the next page, after deletes
    }

    @Test
    public void job31_payAnUnpaidQuestion_fromItsDetails() throws Exception {
        JSONObject u = login("13710000031");
        String q = ask(u, "master_id", master("郑大师"), "problem", "面团如何醒发？");
        app.tap("ll_consult").untilScreen(ConsultActivity.class).untilText("面团如何醒发？").tapItem("面团如何醒发？").untilScreen(ConsultDetailsActivity.class)
                .untilText("待支付").tap("tv_pay").untilScreen(PayCenterActivity.class).tap("tv_pay").untilToast("余额不足，请先充值");
        // WeChat with no result set up leaves the user on the pay screen, and the question stays
        // unpaid (type "2").
        app.tap("ll_weixin").tap("tv_pay").pass(1000).untilScreen(PayCenterActivity.class);
        assertEquals("2", store.get("questions", q).getString("type"));
        WXPay.setNextResultPaid();
        app.tap("tv_pay").untilScreen(ConsultDetailsActivity.class).untilText("已支付,待处理");
        assertEquals("支付成功", toast());
        // Type changes from "2" to "1" once the payment succeeds.
        assertEquals("1", store.get("questions", q).getString("type"));
    }

    @Test
    public void rules_noQuestionToOneself_noEmptyQuestion_paidQuestionsStay() throws Exception {
        JSONObject u = login("13710000032");
        // The user applies as a master in region 201, so their own master row appears in the list
        // they ask from.
        AppDriver.post("userinfo/applay", "user_id", u.getString("id"), "type", "4", "user_name", "钱大师", "region_id", "201", "mobile", "13710000032");
        master("孙大师");
        String paid = ask(u, "master_id", master("冯大师"), "problem", "刀工怎么练？");
        pay(u, paid);
        app.tap("rl_navigation_master").tap("rl_master").untilScreen(MasterVideoAnswerActivity.class).untilText("钱大师")
                .tapItem("钱大师").tap("tv_sure_master");
        assertEquals("您不能向自己提问", toast());
        // A question of spaces only counts as empty.
        app.tapItem("孙大师").tap("tv_sure_master").untilScreen(MasterVideoAnswerDetailsActivity.class).type("et_question", "   ").tap("tv_pay");
        assertEquals("请输入问题", toast());
        app.back().back().tap("rl_navigation_mine").tap("ll_consult").untilScreen(ConsultActivity.class).untilText("刀工怎么练？")
                .longPressItem("刀工怎么练？").tap("tv_delete_ok");
        // Deleting a paid question only sends a request to the platform. The row stays listed and
        // its asker_del stays empty.
        assertEquals("您的问题已提交,等待平台处理", toast());
        assertTrue(app.texts().contains("刀工怎么练？"));
        assertEquals("", store.get("questions", paid).getString("asker_del"));
    }

    /** The user's question made as PayCenter2 makes it (userinfo/answerins); its id. */
    private String ask(JSONObject u, String... fields) throws Exception {
        // fields are name/value pairs. The code appends user_id and the user's id, so four fields
        // become six, with "user_id" at index 4 and the id at index 5. The server answers with an
        // order number, and that order's "items" column holds the new question's id.
        String[] kv = Arrays.copyOf(fields, fields.length + 2);
        kv[fields.length] = "user_id";
        kv[fields.length + 1] = u.getString("id");
        String order = AppDriver.post("userinfo/answerins", kv).getString("out_trade_no");
        return store.first("orders", "out_trade_no", order).getString("items");
    }

    private void pay(JSONObject u, String question) throws Exception {
        // The balance is set to exactly the question's price. A second answerins call with
        // question_id then gives a fresh order for the same question, and that order is paid.
        credit(u, store.get("questions", question).getString("pay"));
        AppDriver.post("userinfo/pay", "out_trade_no", AppDriver.post("userinfo/answerins", "question_id", question).getString("out_trade_no"));
    }

    private String guildOf201() throws Exception {
        return AppDriver.post("userinfo/show", "region_id", "201").getString("guild_id");
    }

    /** A master with an account in 沈阳 (one that a user's application made). */
    private String master(String name) throws Exception {
        synchronized (store) {
            // The owner's phone is "1350000" plus the users table size in four digits, so with 12
            // users it is "13500000012". linkMaster's returned id becomes the master's user_id,
            // which makes the master listed.
            JSONObject owner = server.Accounts.newUser(store, "1350000" + String.format("%04d", store.table("users").size()), "abc123", "1", "201");
            return store.add("masters", new JSONObject().put("user_id", server.Accounts.linkMaster(store, owner).getString("id")).put("guild_id", "").put("region_id", "201").put("user_name", name)
                    .put("avatar", "").put("level", "特级").put("seniority", "20").put("cuisine", "鲁菜").put("brief", "擅长高汤")).getString("id");
        }
    }

    private void credit(JSONObject u, String balance) throws Exception {
        synchronized (store) {
            // u must be the store's own row object for the server to see this balance.
            u.put("balances", balance);
        }
    }

    private boolean uploaded(String folder) {
        synchronized (store) {
            // Reports whether any stored upload path starts with the given folder prefix.
            for (String f : store.files.keySet()) {
                if (f.startsWith(folder)) {
                    return true;
                }
            }
        }
        return false;
    }
}
