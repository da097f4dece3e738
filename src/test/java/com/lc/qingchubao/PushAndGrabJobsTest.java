/*
 * Drives the app end to end under Robolectric for the push-driven job flows. Each test seeds
 * accounts, resumes and ads through AppDriver.post and the shared server store, logs in through
 * LoginActivity, and acts on screens and notifications through AppDriver. It then checks both what
 * is shown and what the store holds. Each test keeps its own phone prefix and city, so one test's
 * matches, notices and city pushes never reach another. The flows covered are grabbing a matched
 * ad from a push, undoing and clearing grab records, unread counts in the recruitment inbox,
 * routing pushes by type with the launcher badge, and do-not-disturb.
 */
package com.lc.qingchubao;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.alibaba.sdk.android.push.impl.CloudPushServiceImpl;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lc.qingchubao.activity.ConsultDetailsActivity;
import com.lc.qingchubao.activity.LoginActivity;
import com.lc.qingchubao.activity.MessageActivity;
import com.lc.qingchubao.activity.MessageDetailsActivity;
import com.lc.qingchubao.activity.Navigation2Activity;
import com.lc.qingchubao.activity.NavigationActivity;
import com.lc.qingchubao.activity.RecruitMsgActivity;
import com.lc.qingchubao.activity.RecruitParticularsActivity;
import com.lc.qingchubao.activity.RecruitmentMsg;
import com.lc.qingchubao.activity.ResumeDetailsActivity;
import com.lc.qingchubao.activity.SingleDetailActivity;
import com.lc.qingchubao.activity.SingleRecordActivity;
import com.lc.qingchubao.activity.SystemMsgDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import me.leolin.shortcutbadger.ShortcutBadger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndGrabJobsTest {
    /**
     * Each test instance gets its own driver.
     */
    private final AppDriver app = new AppDriver();
    /**
     * The store behind this server is the one the app's requests change, so tests read it directly
     * to check the effect of taps.
     */
    private final server.Server srv = AppDriver.server();

    /** An ordinary account; each test keeps to its own city so that matches and city pushes stay its own. */
    private String user(String phone, String city) throws Exception {
        // The password "123456" is the one login() types. The returned id is what pushes address
        // as the alias.
        return server.Accounts.newUser(srv.store, phone, "123456", "1", city).put("nick_name", "李师傅").getString("id");
    }

    /** A seeker with a resume for 厨师长 and 热菜厨师 in 北京, and two employers' ads there matching it. */
    private String seekerWithMatches(String prefix, String city) throws Exception {
        // The seeker's phone ends in 3 and the two employers' phones end in 1 and 2. For prefix
        // "1371000000", the seeker is "13710000003", which is the number the first test logs in
        // with.
        String seeker = user(prefix + "3", city);
        // The resume asks for two jobs. The ad details later show only the ad's jobs that appear
        // in this list.
        AppDriver.post("Applyjob/resume_release", "user_id", seeker, "nick_name", "李师傅", "job_id", "厨师长,热菜厨师", "region_id", city);
        // The first employer's ad is listed in the inbox as "厨师长,热菜厨师,面点师  川菜".
        AppDriver.post("Applyjob/recruitment_release", "user_id", user(prefix + "1", city), "region_id", city, "address", "东城区1号",
                "brief", "老店", "cuisine", "川菜", "message", "{\"1\":\"1,2\",\"2\":\"2,1\",\"3\":\"4,1\"}");
        // The second employer's ad is listed as "热菜厨师  粤菜". It is the notice the first test
        // deletes.
        AppDriver.post("Applyjob/recruitment_release", "user_id", user(prefix + "2", city), "region_id", city, "address", "西城区2号",
                "brief", "新店", "cuisine", "粤菜", "message", "{\"1\":\"2,3\"}");
        return seeker;
    }

    /** Lets the push stand-in poll; whether a notification with this text is then shown. */
    private boolean shownAfterPoll(String text) {
        ((CloudPushServiceImpl) PushServiceFactory.getCloudPushService()).fetch();
        // Gives the fetched push time to be turned into a notification before the scan.
        app.pass(300);
        // Scans every notification and compares content text exactly. A false result is how tests
        // prove a push was suppressed.
        for (Notification n : AppDriver.notifications()) {
            if (text.equals(shadowOf(n).getContentText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The home screen depends on the account: ordinary accounts land on NavigationActivity, while
     * the other accounts here land on Navigation2Activity.
     */
    private void login(String phone, Class<? extends Activity> home) {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isFirst", "yes"));
        app.type("et_phone", phone).type("et_pwd", "123456").tap("tv_login").untilScreen(home);
    }

    /** Waits until Mine shows this many unread recruitment messages. */
    private void untilUnread(final String n) {
        app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first because the unread badge view is absent when nothing
                // is unread, as asserted later in the inbox test.
                return app.find("tv_msg_recruit") != null && app.text("tv_msg_recruit").equals(n);
            }
        });
    }

    @Test
    public void jobPushOpensMessagesToGrabDeleteAndClear() throws Exception {
        // Sets up city "101" with the seeker and two matching ads, which gives the seeker two
        // notices in the store.
        String seeker = seekerWithMatches("1371000000", "101");
        login("13710000003", NavigationActivity.class);
        // Opening the city push lands on the seeker's recruitment message list.
        app.open(app.notification("北京有新的招聘：热菜厨师")).untilScreen(RecruitMsgActivity.class);
        app.untilText("北京  北京  热菜厨师  粤菜");
        // List rows are matched by their fields joined with two spaces.
        app.tapItem("北京  北京  厨师长,热菜厨师,面点师  川菜").untilScreen(MessageDetailsActivity.class).untilText("东城区1号");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("厨师长", "热菜厨师", "老店")));
        assertFalse(app.texts().contains("面点师"));
        // Confirming before any job is picked is refused with a toast and stays on the detail
        // screen.
        app.tap("tv_sure");
        assertEquals("请选择职位", ShadowToast.getTextOfLatestToast());
        // The first selectable item is 厨师长, which is the job the grab record stores.
        app.tap("iv_item_yuan").tap("tv_sure").untilScreen(RecruitMsgActivity.class);
        app.untilToast("抢单成功");
        JSONObject grab = srv.store.first("grabs", "user_id", seeker);
        assertEquals("厨师长", grab.getString("job"));
        // The grab pushes the first ad's owner with extras type "4". That is the type routed to
        // ResumeDetailsActivity in the routing test.
        assertEquals("4", srv.store.first("push", "alias", srv.store.get("recruitments", "1").getString("user_id")).getJSONObject("extras").getString("type"));

        // Deleting one of the two notices leaves exactly one in the store.
        app.longPressItem("北京  北京  热菜厨师  粤菜").tap("tv_delete_ok");
        app.untilToast("删除成功");
        assertEquals(1, srv.store.find("notices", "user_id", seeker).size());
        // Clearing removes the remaining notice and its row.
        app.tap("清空");
        app.untilToast("清空成功");
        assertTrue(srv.store.find("notices", "user_id", seeker).isEmpty());
        assertTrue(app.find("北京  北京  厨师长,热菜厨师,面点师  川菜") == null);

        // the employer's push opens the resume, not yet bought
        login("13710000001", NavigationActivity.class);
        // The employer sees the unbought resume: the contact button is offered and the
        // purchased-resume hint is absent.
        app.open(app.notification("李师傅应聘厨师长")).untilScreen(ResumeDetailsActivity.class).untilText("查看联系方式");
        assertFalse(app.texts().contains("收到的简历！请在“我的-抢单信息-已购买”中查看简历"));
    }

    @Test
    public void grabRecordsUndoViewedAndClear() throws Exception {
        // Starts from the same setup in city "201", then grabs both ads directly through the API.
        String seeker = seekerWithMatches("1372000000", "201");
        for (JSONObject n : srv.store.find("notices", "user_id", seeker)) {
            // Each grab uses the notice's own id as match and system id, and only the first slave
            // id of the ad.
            AppDriver.post("Applyjob/resume_single", "user_id", seeker, "recruitment_id", n.getString("recruitment_id"), "match_id", n.getString("id"),
                    "sys_id", n.getString("id"), "num", "1", "recruitmentslave_id1", n.getString("recruitment_slave_id").split(",")[0]);
        }
        // Marking the first received resume as read makes one record show 已查看 and the other 未查看.
        srv.store.first("received", "seeker_id", seeker).put("read", "1");
        login("13720000003", NavigationActivity.class);
        app.tap("rl_navigation_mine").tap("抢单记录").untilScreen(SingleRecordActivity.class).untilText("已查看");
        // Taps the undo button inside the row containing that text.
        app.tapIn("已查看", "tv_undo");
        // A viewed resume cannot be undone: a dialog says so, and both grabs stay in the store.
        assertNotNull(app.find("该简历已被查看，无法撤销"));
        app.tap("tv_sure");
        assertEquals(2, srv.store.find("grabs", "user_id", seeker).size());
        // The unviewed grab can be undone.
        app.tapIn("未查看", "tv_undo");
        app.untilToast("撤销成功");
        app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.find("未查看") == null; // the record reloads once undone
            }
        });
        // Reopening the record screen still shows only the viewed row, and the store holds one
        // grab.
        app.back().tap("抢单记录").untilScreen(SingleRecordActivity.class).untilText("已查看");
        assertTrue(app.find("未查看") == null);
        assertEquals(1, srv.store.find("grabs", "user_id", seeker).size());
        JSONObject kept = srv.store.get("recruitments", srv.store.first("grabs", "user_id", seeker).getString("recruitment_id"));
        // The detail screen loads the kept grab's ad, shown by its address.
        app.tapItem("已查看").untilScreen(SingleDetailActivity.class).untilText(kept.getString("address"));
        app.back().tap("清空");
        app.untilToast("清空成功");
        assertTrue(srv.store.find("grabs", "user_id", seeker).isEmpty());
        // Clearing an empty list only toasts that there is no data.
        app.tap("清空");
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recruitInboxFetchesOnceThenKeepsLocalReadState() throws Exception {
        // The boss and the reader share city "301", so the reader receives the boss's city posts.
        String boss = user("13730000001", "301");
        user("13730000002", "301");
        AppDriver.post("Recruit/recruitRelease", "user_id", boss, "region_id", "301", "type", "1", "content", "招凉菜厨师一名");
        AppDriver.post("Recruit/recruitRelease", "user_id", boss, "region_id", "301", "type", "1", "content", "招面点师两名");
        login("13730000002", NavigationActivity.class);
        // Waits for the later of the two posts to arrive as a notification before the inbox is
        // opened.
        app.notification("招面点师两名");
        app.tap("rl_navigation_mine").tap("ll_recruit_msg").untilScreen(RecruitmentMsg.class).untilText("招面点师两名");
        // All three first pages in (the app's loading dialog blocks taps until then).
        app.untilLoaded();
        // The earlier post is also listed once loading is done.
        assertNotNull(app.find("招凉菜厨师一名"));
        app.tapItem("招凉菜厨师一名").untilScreen(SystemMsgDetailsActivity.class);
        assertEquals("招凉菜厨师一名", app.text("tv_message_detail_content"));
        // After one of the two posts has been read, Mine counts one unread.
        app.back().tap("rl_title_back").untilScreen(NavigationActivity.class);
        untilUnread("1");

        // The new post adds to the count of the one still unread, so the read state of the first
        // one survives it.
        AppDriver.post("Recruit/recruitRelease", "user_id", boss, "region_id", "301", "type", "1", "content", "招热菜厨师三名");
        app.notification("招热菜厨师三名");
        untilUnread("2");
        app.tap("ll_recruit_msg").untilScreen(RecruitmentMsg.class).untilText("招热菜厨师三名");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("招凉菜厨师一名", "招面点师两名")));
        // Clearing marks everything read, so the unread view disappears from Mine.
        app.tap("清空").tap("rl_title_back").untilScreen(NavigationActivity.class);
        assertTrue(app.find("tv_msg_recruit") == null);
        // The inbox is now empty and toasts that there is no data.
        app.tap("ll_recruit_msg").untilScreen(RecruitmentMsg.class);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // all read: the next post is counted again
        app.tap("rl_title_back").untilScreen(NavigationActivity.class);
        // With nothing left unread, a single new post brings the count back to 1.
        AppDriver.post("Recruit/recruitRelease", "user_id", boss, "region_id", "301", "type", "1", "content", "招砧板工一名");
        app.notification("招砧板工一名");
        untilUnread("1");
    }

    @Test
    public void pushesRouteByTypeAndSetTheBadge() throws Exception {
        // Both login and the pushes use this account in city "401".
        String id = user("13740000001", "401");
        login("13740000001", NavigationActivity.class);
        // Each row holds the push type, the notification text, and the screen that opening it must
        // reach.
        Object[][] cases = {
                {"1", "您的申请已通过", MessageActivity.class},
                {"3", "公会已为您推荐人才", ConsultDetailsActivity.class},
                {"4", "张三应聘厨师长", ResumeDetailsActivity.class},
                {"5", "招切配一名", RecruitParticularsActivity.class}};
        for (Object[] c : cases) {
            // Type "5" goes to the city with an empty alias, and the other types go to the user's
            // alias with an empty city. All of them carry the same extras apart from the type.
            srv.store.push(c[0].equals("5") ? "" : id, c[0].equals("5") ? "401" : "", "消息", (String) c[1],
                    new JSONObject().put("type", c[0]).put("genre", "1").put("recruit_id", "1").put("state", "2"));
            app.notification((String) c[1]);
        }
        // Four shown pushes set the launcher badge to 4.
        assertEquals(4, ShortcutBadger.getCount());
        // each notification opens its own push's screen, the older ones too
        for (Object[] c : cases) {
            // Every notification is opened in turn, including older ones, and each one reaches its
            // own screen and resets the badge to 0.
            app.open(app.notification((String) c[1])).untilScreen((Class<? extends Activity>) c[2]);
            assertEquals(0, ShortcutBadger.getCount());
        }
    }

    @Test
    public void doNotDisturbUnbindsTheCityAndAliasInBothSettingsTabs() throws Exception {
        // Marks the guide as already seen before the first login.
        com.lc.qingchubao.BaseApplication.BasePreferences.saveIsGuide(true); // the guide seen when installed
        // an account with no city: turning it on removes the alias all the same
        String master = server.Accounts.newUser(srv.store, "13750000002", "123456", "4", "").getString("id");
        login("13750000002", Navigation2Activity.class);
        // Turns do-not-disturb on from the settings tab.
        app.tap("rl_navigation_setting").tap("iv_no_disturb");
        // This push is addressed to the alias only, and it is not shown after polling.
        srv.store.push(master, "", "消息", "大师免打扰", new JSONObject().put("type", "1"));
        assertFalse(shownAfterPoll("大师免打扰"));
        // Logging out returns to NavigationActivity's login flow.
        app.tap("tv_exit_login").untilScreen(NavigationActivity.class);
        login("13900000001", Navigation2Activity.class);
        // The UID saved at login is the alias that this account's pushes address.
        String union = com.lc.qingchubao.BaseApplication.BasePreferences.readUID();
        app.tap("rl_navigation_setting").tap("iv_no_disturb");
        // This account's push carries city "2" as well as the alias, and neither gets it through.
        srv.store.push(union, "2", "消息", "公会免打扰", new JSONObject().put("type", "1"));
        assertFalse(shownAfterPoll("公会免打扰"));
        // turned off on a later settings screen: the alias is bound again and the switch stays off
        app.reopen().untilScreen(Navigation2Activity.class).tap("rl_navigation_setting");
        assertTrue(app.view("iv_no_disturb").isSelected());
        // Turning it off lets the next alias push show again.
        app.tap("iv_no_disturb");
        srv.store.push(union, "", "消息", "公会的通知", new JSONObject().put("type", "1"));
        app.notification("公会的通知");
        // After another reopen the switch is still off.
        app.reopen().untilScreen(Navigation2Activity.class).tap("rl_navigation_setting");
        assertFalse(app.view("iv_no_disturb").isSelected());

        String id = user("13750000001", "501");
        login("13750000001", NavigationActivity.class);
        // Sets do-not-disturb on for an ordinary account in city "501".
        app.tap("rl_navigation_setting").tap("iv_no_disturb").pass(300);
        // Toggling the switch does not change the logged-in UID.
        assertEquals(id, com.lc.qingchubao.BaseApplication.BasePreferences.readUID()); // still logged in as itself
        // Sends one push to the alias and one to the city.
        srv.store.push(id, "", "消息", "免打扰时的通知", new JSONObject().put("type", "1"));
        srv.store.push("", "501", "消息", "免打扰时的招聘", new JSONObject().put("type", "2"));
        // Both pushes must stay hidden. The second poll runs only when the first finds nothing.
        assertFalse(shownAfterPoll("免打扰时的通知") || shownAfterPoll("免打扰时的招聘"));
        // Turns the switch off again, after which both earlier pushes are expected to appear as
        // notifications.
        app.reopen().untilScreen(NavigationActivity.class).tap("rl_navigation_setting").tap("iv_no_disturb");
        app.notification("免打扰时的通知");
        app.notification("免打扰时的招聘");
    }
}
