/*
 * Drives the employer's side of resumes through the real screens under Robolectric. openReceived
 * makes a fresh employer and logs in through the login screen, and received then seeds seeker,
 * resume and received rows straight into the shared server store. The tests tap, long-press and
 * pay, then assert on the screen and on the JSON rows that add returned, so they rely on the store
 * keeping those same objects and writing the app's changes into them. openReceived must run before
 * received, because received reads the employer it sets. toPayCenter returns only once an unpaid
 * order exists, so the pay taps that follow act on a made order.
 */
package com.lc.qingchubao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lc.qingchubao.activity.ChooseLabourUnionActivity;
import com.lc.qingchubao.activity.ConsultActivity;
import com.lc.qingchubao.activity.LoginActivity;
import com.lc.qingchubao.activity.MasterActivity;
import com.lc.qingchubao.activity.MasterVideoAnswerActivity;
import com.lc.qingchubao.activity.MasterVideoAnswerDetailsActivity;
import com.lc.qingchubao.activity.PayCenter2Activity;
import com.lc.qingchubao.activity.NavigationActivity;
import com.lc.qingchubao.activity.PayCenterActivity;
import com.lc.qingchubao.activity.ReceivedResumeActivity;
import com.lc.qingchubao.activity.ResumeDetailsActivity;
import com.lc.qingchubao.activity.ResumePaySuccessActivity;
import com.lc.qingchubao.activity.ShowPictureActivity;
import com.module.weixin.WXPay;
import com.module.zfb.PayAction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import server.Accounts;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-19: received and bought resumes, a resume's details, paying for one or several, asking a master. */
@RunWith(RobolectricTestRunner.class)
public class ResumeJobsTest {
    /**
     * Seeded from the clock's milliseconds mod 1,000,000, times 10, so runs started at different
     * moments start from different numbers; for example 123456 ms gives 1234560. Being static,
     * every test in the run keeps counting on from the same value.
     */
    private static final AtomicInteger PHONE = new AtomicInteger((int) (System.currentTimeMillis() % 1000000) * 10);

    private final AppDriver app = new AppDriver();
    /**
     * The store behind the app's server: rows added here are the ones the app reads, and the app's
     * changes show up in the same objects.
     */
    private final Store s = AppDriver.server().store;
    /**
     * Set by openReceived and null until then; received and toPayCenter read its id.
     */
    private JSONObject employer;

    private String phone() {
        // Gives "1379" plus seven zero-padded digits of the counter, 11 digits in all; counter
        // 1234561 gives "13791234561". The mod keeps the suffix at seven digits once the counter
        // passes 9,999,999.
        return "1379" + String.format("%07d", PHONE.incrementAndGet() % 10000000);
    }

    /** A seeker with a resume whose received row (unbought, unread) goes to the employer. */
    private JSONObject received(String name, String mobile) throws Exception {
        // A new account for each call, so each resume and received row has its own seeker.
        JSONObject seeker = Accounts.newUser(s, phone(), "123456", "1", "101");
        // The resume stores the full mobile; the details screen shows it masked until the received
        // row is bought, as the tests assert.
        JSONObject resume = s.add("resumes", new JSONObject().put("user_id", seeker.getString("id")).put("nick_name", name)
                .put("sex", "1").put("age", "30").put("region", "101").put("region_id", "101").put("native_place", "山东")
                .put("nation", "汉").put("seniority", "5").put("cuisine", "鲁菜").put("job", "厨师").put("mobile", mobile)
                .put("brief", "擅长" + name).put("avatar", "upload/a.jpg").put("pics", new JSONArray().put("upload/p1.jpg"))
                .put("check", 0).put("log", "1"));
        // Each row costs "5.00", which the pay tests add up, and starts unread, unbought and
        // listed, the three flags the tests watch change.
        return s.add("received", new JSONObject().put("user_id", employer.getString("id")).put("seeker_id", seeker.getString("id"))
                .put("resume_id", resume.getString("id")).put("recruitment_id", "9").put("grab_id", "").put("job", "厨师")
                .put("price", "5.00").put("read", "0").put("bought", "0").put("listed", "1"));
    }

    /** Logs the employer in through LoginActivity, then Mine → 收到的简历. */
    private void openReceived(String balance) throws Exception {
        String phone = phone();
        // The balance is written onto the user row after newUser creates it, as a string such as
        // "3.00", before the login happens, so the app reads it from the start.
        employer = Accounts.newUser(s, phone, "123456", "1", "101").put("balances", balance).put("nick_name", "老板");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Login must end on NavigationActivity, where the Mine tab that toList taps lives.
        app.type("et_phone", phone).type("et_pwd", "123456").tap("tv_login").untilScreen(NavigationActivity.class);
    }

    private void toList() {
        app.tap("我的").tap("ll_received").untilScreen(ReceivedResumeActivity.class);
    }

    private ListView list(String id) {
        // The id names a pull-to-refresh wrapper; the inner ListView is the one that holds the
        // rows and the item listeners.
        return ((com.module.pull.PullToRefreshListView) app.view(id)).getRefreshableView();
    }

    /** Taps the list row that shows the text, as a user's tap on a list item. */
    private AppDriver row(String text) {
        View v = app.untilText(text).view(text);
        // Climbs from the text's view until its parent is the adapter view, so v ends as the row's
        // top view, which getPositionForView needs; the text must sit inside a list row.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        // Goes through the list's item click listener with the row's real position and id, as a
        // tap on the row would.
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        return app.settle();
    }

    private void longPress(String id, int position) {
        ListView lv = list(id);
        // Calls the long-click listener directly with the visible child at that index. That index
        // equals the adapter position only while the list is scrolled to its top, and the position
        // is also passed as the id.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(position), position, position);
        // The long press opens a confirm dialog, and tv_delete_ok confirms the delete.
        app.settle().tap("tv_delete_ok");
    }

    /** Opens the pay centre and waits, as a person does, until its order is made. */
    private void toPayCenter(String id) {
        // The pay centre makes its order on its own after opening, so the wait ends as soon as any
        // order of this employer has status "0". The check does not tell one such order from
        // another.
        app.tap(id).untilScreen(PayCenterActivity.class).until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject o : s.find("orders", "user_id", employer.optString("id"))) {
                    if (o.optString("status").equals("0")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void receivedAndBoughtLists() throws Exception {
        // No balance, since this test only lists and clears and never pays.
        openReceived("0.00");
        JSONObject a = received("张三", "13611112222");
        JSONObject b = received("李四", "13633334444");
        JSONObject c = received("王五", "13655556666");
        // Marked bought before the list opens, so this row shows only under the bought tab and
        // never under received.
        c.put("bought", "1").put("buy_time", Store.now());
        toList();
        app.untilText("张三").untilText("李四");
        assertNull(app.find("王五"));
        // Position 0 turns out to be the second seeded row, b, while a stays listed, so the list
        // shows later rows first.
        longPress("lv_recivedres", 0);
        app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return b.optString("listed").equals("0");
            }
        });
        assertNull(app.find("李四"));
        assertEquals("0", b.getString("listed"));
        assertEquals("1", a.getString("listed"));
        // Only the bought row is on this tab, so clearing here unlists it alone.
        app.tap("tv_have_buy").untilText("王五");
        app.tap("tv_all_clean").untilToast("清空成功");
        assertEquals("0", c.getString("listed"));
        app.tap("tv_resume").untilText("张三");
        // Resets the recorded toasts so that the next untilToast cannot match the earlier toast
        // with the same text.
        ShadowToast.reset();
        app.tap("tv_all_clean").untilToast("清空成功");
        assertEquals("0", a.getString("listed"));
        // The received tab is empty by now, so a third clear answers with the no-data toast
        // instead.
        app.tap("tv_all_clean").untilToast("暂无数据");
    }

    @Test
    public void openResumeCollectAndCall() throws Exception {
        openReceived("0.00");
        JSONObject row = received("赵六", "13677778888");
        app.tap("我的").tap("ll_consult").untilScreen(ConsultActivity.class).back(); // its list closed: back from a resume leaves it be
        toList();
        // The masked form keeps the first three and last four digits: 13677778888 shows as
        // 136****8888.
        row("赵六").untilScreen(ResumeDetailsActivity.class).untilText("136****8888");
        // Opening the details marks the received row read.
        assertEquals("1", row.getString("read"));
        assertEquals("擅长赵六", app.text("tv_details_brief"));
        app.tap("iv_pic").untilScreen(ShowPictureActivity.class).back().untilScreen(ResumeDetailsActivity.class);
        // The pause lets the collect request reach the store before the count is checked.
        app.tap("iv_right").untilToast("收藏成功").pass(1000);
        assertEquals(1, s.find("collects", "user_id", employer.getString("id")).size());
        app.tap("iv_right").untilToast("已取消收藏");
        assertTrue(s.find("collects", "user_id", employer.getString("id")).isEmpty());
        // not bought: the phone cannot be dialled
        assertFalse(app.view("tv_details_phone").isClickable());
        app.back().untilScreen(ReceivedResumeActivity.class);
        // Bought is set in the store by hand, so the bought tab shows the row without any payment.
        row.put("bought", "1").put("buy_time", Store.now());
        app.tap("tv_have_buy");
        row("赵六").untilScreen(ResumeDetailsActivity.class).untilText("13677778888");
        app.view("tv_details_phone").performClick();
        // The click on the paid number starts a dial intent whose data is the tel: uri of the full
        // mobile.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(call);
        assertEquals("tel:13677778888", String.valueOf(call.getData()));
    }

    @Test
    public void payOneResume() throws Exception {
        openReceived("3.00");
        JSONObject row = received("孙七", "13612340000");
        // A copy of the row that comes through another recruitment. Its id is dropped so that add
        // gives it one of its own.
        JSONObject again = new JSONObject(row.toString()).put("recruitment_id", "10");
        again.remove("id");
        s.add("received", again);
        toList();
        row("孙七").untilScreen(ResumeDetailsActivity.class).untilText("136****0000");
        toPayCenter("ll_see_phone");
        // balance 3.00 does not cover 5.00; Alipay answers cancelled
        app.tap("tv_pay").untilToast("余额不足，请先充值");
        // Without PayAction.setNextResultPaid, the Alipay step answers cancelled and nothing is
        // bought.
        app.tap("ll_zhifubao").tap("tv_pay").untilToast("支付已取消");
        assertEquals("0", row.getString("bought"));
        employer.put("balances", "8.00");
        // With the balance raised to 8.00, paying 5.00 leaves 3.00, as the assertion two lines
        // down checks.
        app.tap("ll_yue").tap("tv_pay").untilScreen(ResumePaySuccessActivity.class);
        assertEquals("1", row.getString("bought"));
        assertEquals("1", again.getString("bought")); // bought once, for every recruitment it came through
        assertEquals("3.00", employer.getString("balances"));
        app.tap("tv_see_my_question").untilScreen(ResumeDetailsActivity.class).untilText("13612340000");
        // Once bought, the button that led to the pay centre is gone from the details.
        assertNull(app.find("查看联系方式"));
        app.tap("tv_details_phone"); // the paid number can be dialled
        // handedOn collects what was sent out to other apps; its text must include the dial uri.
        assertTrue(app.handedOn.toString().contains("tel:13612340000"));
    }

    @Test
    public void payOneResumeByAlipayAndWeChat() throws Exception {
        openReceived("0.00");
        JSONObject a = received("周八", "13600001111");
        JSONObject b = received("吴九", "13600002222");
        toList();
        row("周八").untilScreen(ResumeDetailsActivity.class).untilText("136****1111");
        toPayCenter("ll_see_phone");
        // Makes the next Alipay result come back paid, where payOneResume shows it answering
        // cancelled.
        PayAction.setNextResultPaid();
        app.tap("ll_zhifubao").tap("tv_pay").untilScreen(ResumePaySuccessActivity.class);
        assertEquals("1", a.getString("bought"));
        app.tap("tv_see_my_question").untilScreen(ResumeDetailsActivity.class).untilText("13600001111");
        // Closes the list and leaves the details, so the push below has to open a details screen
        // of its own.
        app.back().untilScreen(ReceivedResumeActivity.class).back().untilScreen(NavigationActivity.class);
        // the next one opened from its push once the list was closed
        s.push(employer.getString("id"), "", "收到新简历", "吴九应聘厨师", new JSONObject().put("type", "4")
                .put("resume_id", b.getString("resume_id")).put("id", b.getString("id")).put("state", "1"));
        app.open(app.notification("吴九应聘厨师")).untilScreen(ResumeDetailsActivity.class).untilText("136****2222");
        toPayCenter("ll_see_phone");
        WXPay.setNextResultPaid();
        app.tap("ll_weixin").tap("tv_pay").untilScreen(ResumePaySuccessActivity.class);
        assertEquals("1", b.getString("bought"));
        // Back from the success screen returns to the details it was paid from.
        app.tap("rl_title_back").untilScreen(ResumeDetailsActivity.class);
    }

    @Test
    public void paySeveralResumes() throws Exception {
        // 20.00 covers the 15.00 finally paid, leaving 5.00.
        openReceived("20.00");
        JSONObject a = received("郑一", "13611110001");
        JSONObject b = received("冯二", "13611110002");
        JSONObject c = received("陈三", "13611110003");
        JSONObject c2 = new JSONObject(c.toString()).put("recruitment_id", "10"); // 陈三 again, through another recruitment
        c2.remove("id");
        s.add("received", c2);
        received("褚四", "13611110004");
        toList();
        app.untilText("褚四").untilText("冯二");
        // Paying with nothing checked only gives the choose-a-resume toast.
        app.tap("tv_goto_pay").untilToast("请选择简历");
        ListView lv = list("lv_recivedres");
        // one row checked, then all, then none: after a reload none is checked again
        lv.getChildAt(0).findViewById(R.id.iv_item_yuan).performClick();
        // The select-all toggle is tapped twice to check and then uncheck everything; the pull
        // reloads the list, and the pause lets the reload finish.
        app.tap("iv_yuan").tap("iv_yuan").pull("lv_recivedres", true).pass(1000);
        app.tap("tv_goto_pay").untilToast("请选择简历");
        // Rows show newest first: the last seeded row, the copy c2, c, b, then a. The first four
        // are checked, so a is left out.
        for (int i = 0; i < 4; i++) {
            lv.getChildAt(i).findViewById(R.id.iv_item_yuan).performClick();
        }
        app.settle();
        // Four checked rows at 5.00 each make 20.00.
        assertEquals("20.00", app.text("tv_pirce"));
        longPress("lv_recivedres", 0); // a checked row deleted leaves the total with it
        app.settle();
        // Deleting the checked first row drops its 5.00: 20.00 becomes 15.00.
        assertEquals("15.00", app.text("tv_pirce"));
        toPayCenter("tv_goto_pay");
        // The pay centre shows the same 15.00 total that the list computed.
        assertEquals("¥15.00", app.text("tv_real_pay"));
        app.tap("tv_pay").untilScreen(ResumePaySuccessActivity.class);
        assertEquals("1", c.getString("bought"));
        // The copy is bought too, as its own checked row.
        assertEquals("1", c2.getString("bought"));
        assertEquals("1", b.getString("bought"));
        // Never checked, so it stays unbought.
        assertEquals("0", a.getString("bought"));
        assertEquals("5.00", employer.getString("balances")); // charged the ¥15.00 shown, each row its price
        // After paying several, the success button goes back to the list on its bought tab, not to
        // a details screen.
        app.tap("tv_see_my_question").untilScreen(ReceivedResumeActivity.class).untilText("陈三").untilText("冯二");
        assertTrue(app.view("ll_have_buy").isShown());
        app.tap("tv_all_clean").untilToast("清空成功"); // the tab shown: the bought ones go, the unbought stays
        assertEquals("0", c.getString("listed"));
        // Still unbought, so clearing the bought tab leaves it listed.
        assertEquals("1", a.getString("listed"));
    }

    @Test
    public void askMasterAboutResume() throws Exception {
        // A balance of 50.00 is enough for the paid question.
        openReceived("50.00");
        JSONObject a = received("钱十", "13600003333");
        received("孙二", "13600004444");
        JSONObject owner = Accounts.newUser(s, phone(), "123456", "1", "101");
        // The master is linked to a separate owner account and placed in region 201, which the
        // city change below reaches.
        s.add("masters", new JSONObject().put("user_id", Accounts.linkMaster(s, owner).getString("id")).put("guild_id", "")
                .put("region_id", "201").put("user_name", "李大师").put("avatar", "").put("level", "特级").put("seniority", "20")
                .put("cuisine", "鲁菜").put("brief", "擅长高汤"));
        toList();
        list("lv_recivedres").getChildAt(0).findViewById(R.id.iv_item_yuan).performClick(); // 孙二 chosen meanwhile
        row("钱十").untilScreen(ResumeDetailsActivity.class).untilText("136****3333");
        app.tap("tv_master").untilScreen(MasterActivity.class);
        app.tap("rl_manager").untilScreen(ChooseLabourUnionActivity.class);
        // The union chooser receives the resume id as an extra, and so does the video-answer
        // screen two lines down.
        assertEquals(a.getString("resume_id"), app.top().getIntent().getStringExtra("resume_id"));
        app.back().untilScreen(MasterActivity.class).tap("rl_master").untilScreen(MasterVideoAnswerActivity.class);
        assertEquals(a.getString("resume_id"), app.top().getIntent().getStringExtra("resume_id"));
        // the paid question unlocks the resume it asks about, as buying it would
        app.tap("ll_change_city").untilText("辽宁").tapItem("辽宁").tapItem("沈阳").untilScreen(MasterVideoAnswerActivity.class);
        app.untilText("李大师").tapItem("李大师").tap("tv_sure_master").untilScreen(MasterVideoAnswerDetailsActivity.class)
                .type("et_question", "这位厨师手艺如何？").tap("tv_pay").untilScreen(PayCenter2Activity.class);
        // After paying the question from the balance, a confirm dialog leads back to the resume's
        // details, now showing the full number.
        app.tap("ll_yue").tap("tv_pay").untilText("tv_sure").tap("tv_sure").untilScreen(ResumeDetailsActivity.class).untilText("13600003333");
        assertNull(app.find("查看联系方式"));
        // The received row is marked bought without any resume payment.
        assertEquals("1", a.getString("bought"));
        app.back().untilScreen(ReceivedResumeActivity.class).untilText("钱十");
        // Coming back, the list shows its bought tab.
        assertTrue(app.view("ll_have_buy").isShown());
        // the bought tab shown resets the total to 0.00, and the choice with it
        app.tap("tv_resume").untilText("孙二").tap("tv_goto_pay").untilToast("请选择简历");
    }
}
