/*
 * Robolectric tests that drive the app's wallet, top-up, notice, feedback and settings screens end
 * to end against the server held by AppDriver.server(). Each test seeds an account and its orders
 * or notices straight into that server's store, logs in through LoginActivity, then moves between
 * screens by tapping view ids or visible text. Steps mostly wait through the driver's until… calls
 * for a screen, text, row count or toast before asserting, and assertions check both what the
 * screens show and what the store holds afterwards.
 */
package com.lc.qingchubao;

import android.content.Intent;
import android.widget.ListView;
import android.webkit.WebView;

import com.lc.qingchubao.activity.FeedBackActivity;
import com.lc.qingchubao.activity.GhMessageActivity;
import com.lc.qingchubao.activity.LoginActivity;
import com.lc.qingchubao.activity.MessageActivity;
import com.lc.qingchubao.activity.ServerWeb;
import com.lc.qingchubao.activity.SystemMsgDetailsActivity;
import com.lc.qingchubao.activity.TopUpActivity;
import com.lc.qingchubao.activity.TopUpRecordActivity;
import com.lc.qingchubao.activity.WalletActivity;
import com.module.pull.PullToRefreshListView;
import com.module.weixin.WXPay;
import com.module.zfb.PayAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.Accounts;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletAndSettingsJobsTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Static and reached through AppDriver.server() rather than the app field, so the static
     * seeding helpers below can use it.
     */
    private static Store store() {
        return AppDriver.server().store;
    }

    /**
     * Creates the account with the password abc123 that login() types; nick_name is put on the
     * returned object after creation. Callers pass type "1", or "3" for the account that reaches
     * notices from the settings tab.
     */
    private static JSONObject user(String phone, String type) throws Exception {
        return Accounts.newUser(store(), phone, "abc123", type, "101").put("nick_name", "小王");
    }

    /**
     * Adds n unread notices of type "2" in order, 通知1 to 通知n; the tests expect them listed newest
     * first, so with n = 12 position 1 opens 通知11 and position 11 opens 通知1.
     */
    private static void notices(JSONObject u, int n) throws Exception {
        for (int i = 1; i <= n; i++) {
            store().add("notices", new JSONObject().put("user_id", u.getString("id")).put("type", "2").put("read", "0").put("content", "通知" + i));
        }
    }

    /**
     * Returns only once the text 设置 shows after tv_login, so callers can tap 我的 or 设置 next without
     * a wait of their own.
     */
    private void login(String phone) {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isFirst", "yes"));
        app.type("et_phone", phone).type("et_pwd", "abc123").tap("tv_login").untilText("设置");
    }

    /**
     * The caller picks the channel (ll_weixin or ll_zhifubao) and sets the next WXPay or PayAction
     * result beforehand; the 600 ms pass falls between typing the amount and tapping tv_pay.
     */
    private void pay(String amount) {
        app.type("ev_amount", amount).pass(600).tap("tv_pay");
    }

    @Test
    public void walletShowsBalanceAndPagedTopUpHistory() throws Exception {
        // The 我的 page shows the balance with the full-width ￥ and the wallet with the plain ¥, so
        // the two untilText calls differ in that character.
        JSONObject u = user("13811140001", "1").put("balances", "36.00");
        // Twelve paid top-ups of 3.00 with distinct out_trade_no values, T<id>x1 to T<id>x12: the
        // record list first loads 10, and scrolling to the end must bring the other 2.
        for (int i = 1; i <= 12; i++) {
            store().add("orders", new JSONObject().put("out_trade_no", "T" + u.getString("id") + "x" + i).put("user_id", u.getString("id"))
                    .put("kind", "1").put("items", "").put("amount", "3.00").put("status", "1").put("describe", "充值"));
        }
        login("13811140001");
        app.tap("我的").untilText("￥36.00").tap("ll_wallet").untilScreen(WalletActivity.class).untilText("¥36.00");
        app.tap("tv_top_up").untilScreen(TopUpActivity.class).tap("充值明细").untilScreen(TopUpRecordActivity.class);
        app.untilRows("lv_topup_record", 10);
        assertEquals("¥36.00", app.text("tv_topup_balances"));
        app.scrollToEnd("lv_topup_record");
        app.untilRows("lv_topup_record", 12);
        assertTrue(app.texts().contains("+3.00"));
    }

    @Test
    public void topUpByWeChatThenAlipayRaisesBalanceAndHistory() throws Exception {
        user("13811140002", "1");
        login("13811140002");
        app.tap("我的").tap("ll_wallet").untilText("¥0.00").tap("tv_top_up").untilScreen(TopUpActivity.class);
        // The next WeChat payment is set to succeed before tv_pay is tapped, taking the balance
        // from 0.00 to 12.50.
        WXPay.setNextResultPaid();
        pay("12.5");
        app.untilScreen(WalletActivity.class).untilText("¥12.50");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        app.tap("tv_top_up").untilScreen(TopUpActivity.class).tap("ll_zhifubao");
        PayAction.setNextResultPaid();
        pay("0.3");
        // 0.30 on top of 12.50 gives 12.80, shown on the wallet and, after back, on the 我的 page.
        app.untilScreen(WalletActivity.class).untilText("¥12.80");
        app.back().untilText("￥12.80");
        app.tap("ll_wallet").tap("tv_top_up").tap("充值明细").untilScreen(TopUpRecordActivity.class);
        app.untilRows("lv_topup_record", 2);
        List<String> texts = app.texts();
        // The newer top-up is listed first: +0.30 above +12.50.
        assertTrue(texts.indexOf("+0.30") < texts.indexOf("+12.50"));
        app.back().untilScreen(TopUpActivity.class).tap("ll_weixin"); // to the cent, also where a float falls short
        WXPay.setNextResultPaid();
        pay("8.03");
        // 12.80 + 8.03 must show as exactly 20.83.
        app.untilScreen(WalletActivity.class).untilText("¥20.83");
    }

    @Test
    public void topUpChecksTheAmountAndStaysUnpaidWhenPaymentIsCancelled() throws Exception {
        JSONObject u = user("13811140003", "1");
        login("13811140003");
        app.tap("我的").tap("ll_wallet").tap("tv_top_up").untilScreen(TopUpActivity.class);
        app.tap("tv_pay");
        app.untilToast("请输入充值金额");
        // An amount with three decimals is refused as a whole: the field is left empty, not cut to
        // 12.34.
        app.type("ev_amount", "12.345");
        assertEquals("", app.text("ev_amount"));
        // Zero is below one fen and is refused with a toast.
        pay("0");
        app.untilToast("请至少充值一分钱");
        // No WeChat result is set here, so after 1.5 s the app must still be on TopUpActivity.
        pay("8");
        app.pass(1500);
        assertTrue(app.top() instanceof TopUpActivity);
        app.tap("ll_zhifubao");
        // Alipay with no paid result set reports the payment cancelled; the screen, the 0.00
        // balance and the empty record list stay as they were.
        pay("8");
        app.untilToast("支付已取消");
        assertTrue(app.top() instanceof TopUpActivity);
        assertEquals("0.00", u.getString("balances"));
        app.tap("充值明细").untilScreen(TopUpRecordActivity.class);
        app.untilToast("暂无数据");
    }

    @Test
    public void systemNoticesListOpenDeleteAndClearWithBadge() throws Exception {
        JSONObject u = user("13811140004", "1");
        notices(u, 12);
        login("13811140004");
        // The twelve unread notices show as a badge of 12 on the 我的 page.
        app.tap("我的").untilText("12");
        app.tap("iv_message").untilScreen(MessageActivity.class);
        app.untilRows("lv_system_message", 10);
        app.scrollToEnd("lv_system_message");
        app.untilRows("lv_system_message", 12);
        ListView lv = ((PullToRefreshListView) app.view("lv_system_message")).getRefreshableView();
        lv.performItemClick(null, 1, 1);
        app.untilScreen(SystemMsgDetailsActivity.class);
        assertEquals("通知11", app.text("tv_message_detail_content"));
        app.back().untilScreen(MessageActivity.class);
        lv = ((PullToRefreshListView) app.view("lv_system_message")).getRefreshableView();
        // The long click goes straight to the list's listener on the first row; confirming with
        // tv_delete_ok leaves 12 − 1 = 11 notices in the store.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        app.settle().tap("tv_delete_ok");
        app.untilToast("删除成功");
        assertEquals(11, store().find("notices", "user_id", u.getString("id")).size());
        app.tap("清空");
        app.untilToast("清空成功");
        assertEquals(0, app.rows("lv_system_message"));
        app.tap("清空");
        app.untilToast("您还没有系统通知");
        app.back().until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.find("tv_msg_count") == null;
            }
        });
    }

    @Test
    public void unionNoticesFromTheSettingsIconPageAndClear() throws Exception {
        // an ordinary account's notices seen on this phone before: their closed screen takes no refresh
        user("13811140015", "1");
        login("13811140015");
        app.tap("我的").tap("iv_message").untilScreen(MessageActivity.class).back().closeAll();
        // A type "3" account reaches its notices from the 设置 tab's title-bar button, which opens
        // GhMessageActivity instead of MessageActivity.
        JSONObject u = user("13811140005", "3");
        notices(u, 12);
        login("13811140005");
        app.tap("设置").untilText("12").tap("rl_title_right").untilScreen(GhMessageActivity.class);
        app.untilRows("lv_gh_message", 10);
        app.scrollToEnd("lv_gh_message").pull("lv_gh_message", false);
        app.untilRows("lv_gh_message", 12);
        ListView lv = ((PullToRefreshListView) app.view("lv_gh_message")).getRefreshableView();
        lv.performItemClick(null, 11, 11);
        app.untilScreen(SystemMsgDetailsActivity.class);
        assertEquals("通知1", app.text("tv_message_detail_content"));
        app.back().tap("清空");
        app.untilToast("清空成功");
        assertEquals(0, app.rows("lv_gh_message"));
        // Clearing also deletes the account's notices from the store, not only the rows on screen.
        assertTrue(store().find("notices", "user_id", u.getString("id")).isEmpty());
    }

    @Test
    public void feedbackNeedsContentThenIsSentAndCloses() throws Exception {
        JSONObject u = user("13811140006", "1");
        login("13811140006");
        app.tap("设置").tap("ll_feed_back1").untilScreen(FeedBackActivity.class);
        app.tap("tv_feed_back_submit");
        app.untilToast("请输入反馈内容");
        // The text typed into et_jixing is stored in the feedback record's phone field, as the
        // asserts below check.
        app.type("et_feedback_content", "希望增加夜间模式").type("et_jixing", "小米").tap("tv_feed_back_submit");
        app.untilToast("提交成功");
        assertFalse(app.top() instanceof FeedBackActivity);
        JSONObject f = store().first("feedback", "user_id", u.getString("id"));
        assertEquals("希望增加夜间模式", f.getString("content"));
        assertEquals("小米", f.getString("phone"));
    }

    @Test
    public void settingsClearCacheShowVersionAndOpenServicePage() throws Exception {
        user("13811140007", "1");
        login("13811140007");
        // A file of 3 × 1024 × 1024 = 3,145,728 bytes in the cache's pics folder; the settings
        // page must show a size beginning with 3.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics/a.jpg");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        app.tap("设置");
        assertTrue(app.text("tv_clean").startsWith("3."));
        assertEquals("V1.0", app.text("tv_version"));
        app.tap("tv_clean");
        assertEquals("0.00M", app.text("tv_clean"));
        assertFalse(cache.exists());
        app.tap("客户服务").untilScreen(ServerWeb.class);
        // Fetches the URL the WebView last loaded over HTTP and checks the page lists the store's
        // service_phone after 客服电话：.
        String url = shadowOf((WebView) app.view("web_server")).getLastLoadedUrl();
        Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        assertTrue(page.body().string().contains("客服电话：" + store().data.getString("service_phone")));
    }
}
