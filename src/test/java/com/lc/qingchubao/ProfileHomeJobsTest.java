/*
 * Robolectric tests for profile editing, city choice and location, the home page and the update
 * check. They drive the app through AppDriver against the in-process server store. Before each
 * test the location fix is set to Shenyang. After each test the fix is cleared and the server
 * version is reset to code 1, min 1, so no update dialog carries over. login() creates a new
 * account with a generated phone. idle() waits out requests, and drag() sends a synthetic pull
 * gesture. The helpers shown() and user() read back dialogs and store rows for the assertions.
 */
package com.lc.qingchubao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lc.qingchubao.activity.ChooseCityActivity;
import com.lc.qingchubao.activity.LoginActivity;
import com.lc.qingchubao.activity.Navigation2Activity;
import com.lc.qingchubao.activity.NavigationActivity;
import com.lc.qingchubao.activity.PersonalDataActivity;
import com.lc.qingchubao.activity.RecruitInfoActivity;
import com.lc.qingchubao.activity.RegisterActivity;
import com.lc.qingchubao.activity.WantRecruitActivity;
import com.lc.qingchubao.activity.WebActivity;
import com.lc.qingchubao.dialog.VersionDialog;
import com.lc.qingchubao.dialog.VersionMustDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.lc.qingchubao.BaseApplication.BasePreferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-11: personal data and avatar, city pick and location, the home page, the update check. */
@RunWith(RobolectricTestRunner.class)
public class ProfileHomeJobsTest {
    /**
     * The eight-byte PNG signature plus three bytes, 11 in all. The upload size is checked against
     * this length.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
    /**
     * A counter mixed into generated phones so that two logins in the same microsecond still
     * differ.
     */
    private static int next;
    private final AppDriver app = new AppDriver();
    private final server.Store s = AppDriver.server().store;

    @Before
    public void locate() {
        setLocation("辽宁", "沈阳市");
    }

    @After
    public void reset() throws Exception {
        setLocation(null, null);
        // Resets the server's version to current so later tests start with no update offered.
        s.data.getJSONObject("version").put("code", 1).put("min", 1);
    }

    private static void setLocation(String province, String city) {
        for (String[] p : new String[][]{{"amap.province", province}, {"amap.city", city}, {"amap.lat", "41.8"}, {"amap.lng", "123.4"}}) {
            // Only city decides the branch. A null city clears all four properties, including the
            // coordinates, which is how a missing fix is simulated.
            if (city == null) {
                System.clearProperty(p[0]);
            } else {
                System.setProperty(p[0], p[1]);
            }
        }
    }

    /** A new ordinary account (nick and city as given) logged in through the login screen; returns its row. */
    private JSONObject login(String nick, String region) throws Exception {
        // The phone is "1375" followed by seven digits taken from the microsecond clock plus the
        // counter, modulo 10^7 and zero-padded. A value of 42 gives "13750000042", always eleven
        // digits.
        String phone = "1375" + String.format("%07d", (System.nanoTime() / 1000 + ++next) % 10000000);
        JSONObject u;
        synchronized (s) {
            u = server.Accounts.newUser(s, phone, "abc123", "1", region).put("nick_name", nick);
        }
        app.launch(LoginActivity.class).type("et_phone", phone).type("et_pwd", "abc123").tap("tv_login");
        app.untilScreen(NavigationActivity.class);
        // The home screen's locate and load requests are still running at this point, so idle() is
        // called before returning.
        idle();
        return u;
    }

    /** Waits until no request holds the loading dialog, then a little more for the replies without one. */
    private void idle() {
        app.pass(300).untilLoaded().pass(300);
    }

    private Dialog shown(Class<?> kind) {
        // Returns the first dialog of the given class that is still showing, or null. Dismissed
        // dialogs remain in Robolectric's list, so the isShowing check matters.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void drag(View v, float from, float to) {
        // Sends a press at y=from, five moves 20 ms apart, then a release at y=to after 120 ms,
        // all at x=10. From 50 to 900, the moves land at 220, 390, 560, 730 and 900.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, to, 0));
    }

    private JSONObject user(JSONObject u) {
        // Reads the row back from the store by id, because u may be a copy taken before the app
        // saved.
        return s.get("users", u.optString("id"));
    }

    // Job 8, from the home prompt: the album's photo is uploaded, name, e-mail and city are saved on back.
    @Test
    public void editProfileFromHomePromptWithAlbumAvatar() throws Exception {
        // An empty nick and region make the home screen prompt to complete the profile.
        JSONObject u = login("", "");
        assertTrue(app.texts().contains("请完善个人资料"));
        app.tap("确定").untilScreen(PersonalDataActivity.class);
        idle();
        assertEquals("请选择所在城市", app.text("tv_personal_city"));
        app.type("et_name", "张师傅").type("et_personal_email", "zhang@example.com").tap("ll_now_city");
        app.untilScreen(ChooseCityActivity.class);
        idle();
        app.tapItem("辽宁").tapItem("大连").untilScreen(PersonalDataActivity.class);
        assertEquals("大连", app.text("tv_personal_city"));

        app.tap("ll_pic").tap("btn_pick_photo");
        Activity a = app.top();
        // The album pick is answered with a file URI to a PNG written into the app's cache dir,
        // standing in for the gallery.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(a.getCacheDir(), "album.png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(PNG);
        out.close();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        // Saving happens on leaving the screen, so the store is checked only after going back
        // home.
        app.tap("rl_title_back").untilScreen(NavigationActivity.class);
        idle();
        assertEquals("保存成功", toast());
        u = user(u);
        assertEquals("张师傅", u.getString("nick_name"));
        assertEquals("zhang@example.com", u.getString("email"));
        // The Dalian pick is stored as region 202.
        assertEquals("202", u.getString("region_id"));
        assertTrue(u.getString("avatar").startsWith("upload/avatar/"));
        assertEquals(PNG.length, s.files.get(u.getString("avatar")).length);
    }

    // Job 8, from Mine "编辑资料": a camera photo and a new phone, saved by the back key.
    @Test
    public void editProfileFromMineWithCameraAvatar() throws Exception {
        JSONObject u = login("李师傅", "301");
        // An account that already has region 301 gets no city-type dialog on login.
        assertNull(shown(com.lc.qingchubao.dialog.CityTypeDialog.class));
        app.tap("我的");
        idle();
        app.tap("ll_editor").untilScreen(PersonalDataActivity.class);
        idle();
        assertEquals("李师傅", app.text("et_name"));
        assertEquals("广东广州", app.text("tv_personal_city"));
        app.tap("ll_pic").tap("拍照");
        Activity a = app.top();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the EXTRA_OUTPUT file the app supplied, so the result carries no
        // data Intent.
        FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.write(PNG);
        out.close();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        app.type("et_personal_phone", "13811112222");
        // The hardware back key saves as well as the title back button.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.untilScreen(NavigationActivity.class);
        idle();
        assertEquals("13811112222", user(u).getString("mobile"));
        assertTrue(user(u).getString("avatar").startsWith("upload/avatar/"));
        assertEquals("李师傅", app.text("tv_mine_name"));
    }

    // Job 8 rules: a wrong phone or e-mail and a missing city are refused on the screen; nothing is saved.
    @Test
    public void profileChecksRefuseBadInput() throws Exception {
        JSONObject u = login("", "");
        app.tap("确定").untilScreen(PersonalDataActivity.class);
        idle();
        app.type("et_name", "王师傅").tap("rl_title_back");
        // Going back without a city is refused, and the checks stop at the first failure.
        assertEquals("请选择所在城市", toast());
        app.tap("ll_now_city").untilScreen(ChooseCityActivity.class);
        idle();
        app.tapItem("广东").tapItem("深圳").untilScreen(PersonalDataActivity.class);
        app.type("et_personal_phone", "12345").tap("rl_title_back");
        assertEquals("请输入正确的手机号码", toast());
        // After the bad phone is cleared, the e-mail is checked next.
        app.type("et_personal_phone", "").type("et_personal_email", "wang@").tap("rl_title_back");
        assertEquals("请输入正确的邮箱", toast());
        idle();
        assertTrue(app.top() instanceof PersonalDataActivity);
        // Nothing from the refused attempts has reached the store.
        assertEquals("", user(u).getString("nick_name"));
        // Empty phone and e-mail are accepted. Only the name and city are required here.
        app.type("et_personal_email", "").tap("rl_title_back").untilScreen(NavigationActivity.class);
        idle();
        assertEquals("王师傅", user(u).getString("nick_name"));
        assertEquals("302", user(u).getString("region_id"));
    }

    // Job 9: Home locates (GetMap gives the city id), the picker shows the current city and hands the pick back to Home.
    @Test
    public void pickCityOnHome() throws Exception {
        login("赵师傅", "201");
        assertEquals("沈阳市", app.text("tv_location"));
        // The home screen resolved the fix "沈阳市" to city id 201 and saved it.
        assertEquals("201", BasePreferences.readCityId());
        app.tap("ll_location").untilScreen(ChooseCityActivity.class);
        idle();
        assertEquals("当前城市—沈阳市", app.text("tv_title_name"));
        app.tapItem("广东").tapItem("深圳").untilScreen(NavigationActivity.class);
        idle();
        assertEquals("深圳", app.text("tv_location"));
        assertEquals("302", BasePreferences.readCityId());
        assertEquals("深圳", BasePreferences.readCityName());
        app.tap("我要招聘").untilScreen(WantRecruitActivity.class);
        // The recruit screen receives the picked city id in the reg_id extra.
        assertEquals("302", app.top().getIntent().getStringExtra("reg_id"));
        // the job list's own picker names the picked city too
        app.back().tap("我要求职").untilScreen(RecruitInfoActivity.class).tap("tv_location").untilScreen(ChooseCityActivity.class);
        idle();
        assertEquals("当前城市—深圳", app.text("tv_title_name"));
    }

    // Job 9 rules: no fix leaves Home without a city (shortcuts refused) and Register without one;
    // a fix on Register resolves its city id through GetMap.
    @Test
    public void locationFailureAndRegisterLookup() throws Exception {
        // The fix is cleared before logging in, so the home screen never gets a city.
        setLocation(null, null);
        login("钱师傅", "201");
        assertEquals("", app.text("tv_location"));
        app.tap("我要求职");
        assertEquals("请先选择城市", toast());
        assertTrue(app.top() instanceof NavigationActivity);

        app.launch(RegisterActivity.class);
        idle();
        app.tap("tv_register_submit");
        assertEquals("请选择城市", toast());
        setLocation("广东", "佛山市");
        app.launch(RegisterActivity.class);
        idle();
        assertEquals("广东佛山市", app.text("tv_location"));
        // On the register screen, the Foshan fix resolves to city id 303 and is stored as the push
        // city id.
        assertEquals("303", BasePreferences.readPushCityId());
    }

    // Job 10: banners and news open the web page, pull-down reloads, shortcuts open their screens.
    @Test
    public void browseHome() throws Exception {
        login("孙师傅", "201");
        assertTrue(app.texts().contains("大师在线答疑上线"));
        ViewPager top = (ViewPager) app.view("home_banner_view_top");
        assertEquals(2, top.getAdapter().getCount());
        top.getChildAt(0).performClick();
        app.untilScreen(WebActivity.class);
        assertEquals("厨师招聘季", app.text("tv_title_name"));
        assertTrue(shadowOf((WebView) app.view("web_server")).getLastLoadedUrl().endsWith("news/show?id=1"));
        app.back().tapItem("大师在线答疑上线").untilScreen(WebActivity.class);
        assertTrue(shadowOf((WebView) app.view("web_server")).getLastLoadedUrl().endsWith("news/show?id=2"));
        app.back();

        // The first news item's title is changed on the server to prove that the pull-down fetches
        // again. The finally block restores it for other tests.
        JSONObject news = s.data.getJSONArray("news").getJSONObject(0);
        String title = news.getString("title");
        news.put("title", "新闻已更新");
        try {
            drag(app.view("pullToRefreshScrollView"), 50, 900);
            idle();
            assertTrue(app.texts().contains("新闻已更新"));
            assertFalse(app.texts().contains(title));
        } finally {
            news.put("title", title);
        }
        app.tap("我要求职").untilScreen(RecruitInfoActivity.class).back();
        app.tap("ll_personal_center");
        assertTrue(app.find("ll_editor") != null);
    }

    // Job 11: the server's newer version offers an update; a forced one cannot be closed; a current app sees nothing.
    @Test
    public void updateCheckOnHomeAndCityHome() throws Exception {
        login("周师傅", "201");
        assertNull(shown(VersionDialog.class));
        assertNull(shown(VersionMustDialog.class));

        // The server version code 2 is newer than the app's, so the refresh offers an optional
        // update.
        s.data.getJSONObject("version").put("code", 2);
        drag(app.view("pullToRefreshScrollView"), 50, 900);
        idle();
        Dialog d = shown(VersionDialog.class);
        app.view("tv_update").performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Update opens the server's URL in a browser and closes the optional dialog.
        assertEquals(s.data.getJSONObject("version").getString("url"), browser.getDataString());
        assertFalse(d.isShowing());

        // Raising min to 2 makes the update forced, which is checked on the Navigation2Activity
        // home screen of this existing account.
        s.data.getJSONObject("version").put("min", 2);
        app.launch(LoginActivity.class).type("et_phone", "13900000001").type("et_pwd", "123456").tap("tv_login");
        app.untilScreen(Navigation2Activity.class);
        idle();
        d = shown(VersionMustDialog.class);
        d.onBackPressed();
        app.view("tv_update").performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The forced dialog ignores back and stays open even after update is tapped.
        assertTrue(d.isShowing());
    }
}
