/*
 * Covers posting and managing recruitment ads from the 我要招聘 screen under Robolectric. The cases
 * are free ads, pinned ads paid from the balance or through the two online payment modules, and
 * the record list with refresh, edit, delete and paging. setUp fixes the location through the
 * amap.* system properties, so the home page shows 沈阳市, and creates a fresh account in region
 * "201". Each test drives the screens through AppDriver and then checks the account's topics
 * records in the store.
 */
package com.lc.qingchubao;

import com.lc.qingchubao.activity.LoginActivity;
import com.lc.qingchubao.activity.NavigationActivity;
import com.lc.qingchubao.activity.RecruitParticularsActivity;
import com.lc.qingchubao.activity.RecruitRecordActivity;
import com.lc.qingchubao.activity.TopPublishActivity;
import com.lc.qingchubao.activity.WantRecruitActivity;
import com.module.weixin.WXPay;
import com.module.zfb.PayAction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecruitAdJobsTest {
    private AppDriver app;
    private server.Store store;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        // These properties fix the reported location. openWantRecruit waits for 沈阳市 on the home
        // page before going on.
        System.setProperty("amap.province", "辽宁省");
        System.setProperty("amap.city", "沈阳市");
        System.setProperty("amap.lat", "41.8");
        System.setProperty("amap.lng", "123.4");
        app = new AppDriver();
        store = AppDriver.server().store;
        // The phone number is 13700000000 plus the clock modulo 10^8, so it is always 11 digits.
        // For example, a remainder of 12345678 gives 13712345678, which keeps accounts apart
        // across tests.
        user = server.Accounts.newUser(store, String.valueOf(13700000000L + System.nanoTime() % 100000000), "123456", "1", "201").put("nick_name", "王老板");
    }

    /** Logs the user in through LoginActivity and opens the home page's "我要招聘". */
    private void openWantRecruit() {
        // Logs in, waits for the home page to show the city, then opens the recruit screen.
        app.launch(LoginActivity.class).type("et_phone", user.optString("login")).type("et_pwd", "123456").tap("tv_login")
                .untilScreen(NavigationActivity.class).untilText("沈阳市").tap("ll_wanner_recruit").untilScreen(WantRecruitActivity.class);
    }

    private String success() {
        // The expected dialog text scales with the number of users in region "201". For example, 3
        // users gives "当地将有30人".
        return "发布成功，当地将有" + store.find("users", "region_id", "201").size() * 10 + "人收到您的招聘信息！";
    }

    private JSONObject topic(String content) {
        // Returns the first of this user's topics whose content matches exactly, or null if none
        // does.
        for (JSONObject t : store.find("topics", "user_id", user.optString("id"))) {
            if (t.optString("content").equals(content)) {
                return t;
            }
        }
        return null;
    }

    private double pinnedDays(String content) {
        // top_until is in milliseconds, so the remaining time divided by 86400000 gives days. An
        // ad pinned 3 days ahead gives about 3.0, and the asserts allow 0.01 for time elapsed
        // meanwhile.
        return (topic(content).optLong("top_until") - System.currentTimeMillis()) / 86400000.0;
    }

    @Test
    public void publishFreeAd() throws Exception {
        openWantRecruit();
        // Empty content is refused with a toast and nothing is stored.
        app.tap("tv_free_recruit");
        app.untilToast("请输入招聘信息");
        assertTrue(store.find("topics", "user_id", user.optString("id")).isEmpty());
        // The record list shows only the first six characters followed by "...".
        app.type("et_content", "招川菜厨师两名，月薪八千").tap("tv_free_recruit").untilText(success())
                .tap("tv_sure").untilScreen(RecruitRecordActivity.class).untilText("招川菜厨师两...");
        // A free ad is stored as paid "1".
        assertEquals("1", topic("招川菜厨师两名，月薪八千").optString("paid"));
    }

    @Test
    public void publishPinnedAdPaidByBalance() throws Exception {
        // A balance of 30.00 covers the 25 plan but not the 50 one.
        user.put("balances", "30.00");
        openWantRecruit();
        // a record screen opened and closed before does not take the paid ad's refresh
        app.back().tap("rl_navigation_mine").tap("ll_recruitment").untilScreen(RecruitRecordActivity.class).back()
                .tap("rl_navigation_home").tap("ll_wanner_recruit").untilScreen(WantRecruitActivity.class);
        // The pay screen shows the balance with two decimals.
        app.type("et_content", "急招面点师一名").tap("tv_top_recruit").untilScreen(TopPublishActivity.class).untilText("余额：￥30.00");
        app.tapItem("7天/50元").tap("tv_pay");
        app.untilToast("余额不足，请先充值");
        // The ad is already stored before payment, and stays unpaid after the refused attempt.
        assertEquals("0", topic("急招面点师一名").optString("paid"));
        app.tapItem("3天/25元").tap("tv_pay").untilText(success()).tap("tv_sure")
                .untilScreen(RecruitRecordActivity.class).untilText("急招面点师一...");
        // Paying 25 from 30 leaves 5.00.
        assertEquals("5.00", user.optString("balances"));
        assertEquals(3, pinnedDays("急招面点师一名"), 0.01);
    }

    @Test
    public void onlinePaymentsPinForThePlanPaid() throws Exception {
        openWantRecruit();
        app.type("et_content", "招凉菜师傅").tap("tv_top_recruit").untilScreen(TopPublishActivity.class).untilText("7天/50元");
        // Alipay with no result arranged is reported as cancelled and leaves the ad unpaid.
        app.tap("ll_zhifubao").tap("tv_pay");
        app.untilToast("支付已取消");
        assertEquals("0", topic("招凉菜师傅").optString("paid"));
        // The next Alipay attempt reports success, which pins the ad for the 7-day plan.
        PayAction.setNextResultPaid();
        app.tapItem("7天/50元").tap("tv_pay").untilText(success()).tap("tv_sure").untilScreen(RecruitRecordActivity.class);
        assertEquals(7, pinnedDays("招凉菜师傅"), 0.01);

        app.back();
        app.tap("ll_wanner_recruit").untilScreen(WantRecruitActivity.class);
        app.type("et_content", "招烧烤师傅").tap("tv_top_recruit").untilScreen(TopPublishActivity.class).untilText("3天/25元");
        // Sets up WeChat Pay to succeed, then pays for the 3-day plan with it.
        WXPay.setNextResultPaid();
        app.tapItem("3天/25元").tap("ll_weixin").tap("tv_pay");
        app.untilToast("支付成功").untilText(success()).tap("tv_sure").untilScreen(RecruitRecordActivity.class);
        assertEquals(3, pinnedDays("招烧烤师傅"), 0.01);
    }

    @Test
    public void manageMyAds() throws Exception {
        // Two ads are created through the API. The later one is listed first.
        AppDriver.post("Recruit/recruitRelease", "user_id", user.optString("id"), "region_id", "201", "content", "招湘菜厨师三名", "type", "1");
        AppDriver.post("Recruit/recruitRelease", "user_id", user.optString("id"), "region_id", "201", "content", "招服务员五名", "type", "1");
        openWantRecruit();
        app.back().tap("rl_navigation_mine").tap("ll_recruitment").untilScreen(RecruitRecordActivity.class).untilText("招服务员五名...");
        // Records the older ad's fresh_time. The sleep of over a second makes sure a refresh
        // stamps a larger value.
        long before = topic("招湘菜厨师三名").optLong("fresh_time");
        Thread.sleep(1100);
        // Refresh acts on the top row, which is the newer ad.
        app.tap("ll_refresh");
        app.untilToast("刷新成功");
        assertTrue(topic("招服务员五名").optLong("fresh_time") > before);

        // Edit opens the top ad in the recruit screen, with its city filled in.
        app.tap("ll_edit").untilScreen(WantRecruitActivity.class);
        assertEquals("沈阳", app.text("tv_city"));
        app.type("et_content", "招服务员六名，包吃住")
                .tap("tv_free_recruit").untilText(success()).tap("tv_sure")
                .untilScreen(RecruitRecordActivity.class).untilText("招服务员六名...");
        // Saving the edit stores the new content.
        assertFalse(topic("招服务员六名，包吃住") == null);

        // Cancelling the delete dialog keeps both ads.
        app.tap("iv_del").tap("tv_delete_no");
        assertEquals(2, store.find("topics", "user_id", user.optString("id")).size());
        app.tap("iv_del").tap("tv_delete_ok");
        app.untilToast("删除成功");
        assertEquals(1, store.find("topics", "user_id", user.optString("id")).size());

        // The remaining ad still opens its details.
        app.tapItem("招湘菜厨师三...").untilScreen(RecruitParticularsActivity.class).untilText("招湘菜厨师三名");

        // after a delete, the next page brings the rest
        for (int i = 0; i < 10; i++) {
            // Adds ten more ads, for eleven in all.
            AppDriver.post("Recruit/recruitRelease", "user_id", user.optString("id"), "region_id", "201", "content", "招帮厨" + i, "type", "1");
        }
        // After a pull refresh, the newest ad is deleted, which leaves ten.
        app.back().untilScreen(RecruitRecordActivity.class).pull("rlv_recruit_record", true).untilText("招帮厨9")
                .tap("iv_del").tap("tv_delete_ok").untilToast("删除成功");
        // Scrolling to the end loads the next page without skipping any row, so all ten are
        // listed.
        app.scrollToEnd("rlv_recruit_record").untilRows("rlv_recruit_record", 10);
    }
}
