package com.lc.qingchubao;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.lc.qingchubao.activity.ChangePassActivity;
import com.lc.qingchubao.activity.ChooseCityActivity;
import com.lc.qingchubao.activity.DisclaimerWeb;
import com.lc.qingchubao.activity.ForgetPassActivity;
import com.lc.qingchubao.activity.GuideActivity;
import com.lc.qingchubao.activity.LoginActivity;
import com.lc.qingchubao.activity.MasterActivity;
import com.lc.qingchubao.activity.Navigation2Activity;
import com.lc.qingchubao.activity.NavigationActivity;
import com.lc.qingchubao.activity.RegisterActivity;
import com.lc.qingchubao.activity.TwoFrogetPassActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

import server.Accounts;
import server.Store;

import static com.lc.qingchubao.BaseApplication.BasePreferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final AppDriver app = new AppDriver();
    private final Store store = AppDriver.server().store;

    private String freshPhone() {
        String phone;
        do {
            phone = "136" + String.format("%08d", new Random().nextInt(100000000));
        } while (store.first("users", "login", phone) != null);
        return phone;
    }

    private JSONObject user(String password) throws Exception {
        return Accounts.newUser(store, freshPhone(), password, "1", "201").put("nick_name", "张师傅");
    }

    private String sms(String phone) {
        return store.first("sms", "phone", phone).optString("code");
    }


    private AppDriver login(String phone, String password) {
        app.launch(LoginActivity.class).type("et_phone", phone).type("et_pwd", password).tap("tv_login");
        return app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(app.top() instanceof LoginActivity);
            }
        });
    }

    @Test
    public void startShowsGuideOnceThenLogin() {
        app.reopen().untilScreen(GuideActivity.class).swipe("guide_guide_view").swipe("guide_guide_view");
        app.untilScreen(LoginActivity.class);
        assertTrue(BasePreferences.readIsGuide());
        assertNull(app.find("返回"));
        app.reopen().untilScreen(LoginActivity.class);
    }

    @Test
    public void startOpensShellOfAccountType() {
        BasePreferences.saveIsGuide(true);
        BasePreferences.setIsLogin(true);
        BasePreferences.setCustomId("3");
        app.reopen().untilScreen(Navigation2Activity.class);
        BasePreferences.setCustomId("1");
        app.reopen().untilScreen(NavigationActivity.class);
    }

    @Test
    public void logInReachesShellOfType() throws Exception {
        JSONObject u = user("abc123");
        login(u.getString("login"), "abc123").untilScreen(NavigationActivity.class);
        assertEquals(u.getString("id"), BasePreferences.readUID());
        assertEquals("1", BasePreferences.readCustomId());
        login("13900000001", "123456").untilScreen(Navigation2Activity.class);
        assertEquals("2", BasePreferences.readCustomId());
    }

    @Test
    public void logInChecksFieldsAndTheLockedAccountsCustomerService() throws Exception {
        app.launch(LoginActivity.class).tap("tv_login");
        app.untilToast("请输入手机号");
        app.type("et_phone", "1234").tap("tv_login");
        app.untilToast("请输入正确手机号");
        JSONObject u = user("abc123");
        app.type("et_phone", u.getString("login")).type("et_pwd", "abc").tap("tv_login");
        app.untilToast("请输入6~12位数字或英文密码");
        app.type("et_pwd", "wrong1").tap("tv_login");
        app.untilToast("密码错误，还可尝试4次");
        u.put("fails", 5); // locked after five wrong passwords in a row
        app.type("et_pwd", "abc123").tap("tv_login").untilText("客服电话：" + store.data.getString("service_phone"));
        assertTrue(app.top() instanceof LoginActivity);
        assertFalse(BasePreferences.getIsLogin());
    }

    @Test
    public void registerWithSmsCodeAndChosenCity() throws Exception {
        String phone = freshPhone();
        app.launch(LoginActivity.class).tap("注册账号").untilScreen(RegisterActivity.class);
        app.tap("免责声明").untilScreen(DisclaimerWeb.class).back().untilScreen(RegisterActivity.class);
        app.type("et_phone", phone).tap("tv_get_code");
        app.untilToast("验证码已发送");
        app.tap("ll_location").untilScreen(ChooseCityActivity.class).untilText("辽宁").tap("辽宁").tap("大连");
        app.untilScreen(RegisterActivity.class);
        assertEquals("辽宁大连", app.text("tv_location"));
        app.type("et_msg_code", sms(phone)).type("et_set_pwd", "abc123").type("et_confirm_pwd", "abc123").tap("tv_register_submit");
        app.untilScreen(NavigationActivity.class);
        JSONObject u = store.first("users", "login", phone);
        assertEquals("202", u.getString("region_id"));
        assertEquals(u.getString("id"), BasePreferences.readUID());
        assertTrue(BasePreferences.getIsLogin());
    }

    /** Opens the register screen located in this city and registers a fresh phone; returns the phone. */
    private String registerLocated(String province, String city) throws Exception {
        System.setProperty("amap.province", province);
        System.setProperty("amap.city", city);
        System.setProperty("amap.lat", "41.8");
        System.setProperty("amap.lng", "123.4");
        try {
            app.launch(RegisterActivity.class).untilText(province + city).untilLoaded();
        } finally {
            System.clearProperty("amap.province");
            System.clearProperty("amap.city");
            System.clearProperty("amap.lat");
            System.clearProperty("amap.lng");
        }
        String phone = freshPhone();
        app.type("et_phone", phone).tap("tv_get_code");
        app.untilToast("验证码已发送");
        app.type("et_msg_code", sms(phone)).type("et_set_pwd", "abc123").type("et_confirm_pwd", "abc123").tap("tv_register_submit");
        app.untilScreen(NavigationActivity.class);
        return phone;
    }

    @Test
    public void registerTakesLocatedCity() throws Exception {
        // a located city the server does not serve yet gives no push tag: registering still goes on
        registerLocated("西藏自治区", "拉萨市");
        assertEquals("", BasePreferences.readPushCityId());
        String phone = registerLocated("辽宁省", "沈阳市");
        assertEquals("201", BasePreferences.readPushCityId());
        assertEquals("201", store.first("users", "login", phone).getString("region_id"));
    }

    @Test
    public void registerRefusesMistakes() throws Exception {
        app.launch(RegisterActivity.class).tap("tv_register_submit");
        app.untilToast("请选择城市");
        app.type("et_phone", "2381111222").tap("tv_get_code");
        app.untilToast("请输入正确手机号");
        app.type("et_phone", "13900000001").tap("tv_get_code");
        app.untilToast("该手机号已注册");
        String phone = freshPhone();
        app.tap("ll_location").untilScreen(ChooseCityActivity.class).untilText("广东").tap("广东").tap("广州");
        app.untilScreen(RegisterActivity.class).type("et_phone", phone).tap("tv_get_code");
        app.untilToast("验证码已发送");
        String code = sms(phone);
        app.type("et_msg_code", code.equals("111111") ? "222222" : "111111").tap("tv_register_submit");
        app.untilToast("请输入正确验证码");
        app.type("et_msg_code", code).type("et_phone", freshPhone()).tap("tv_register_submit");
        app.untilToast("手机号码与验证码不匹配");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61)); // the countdown ends; a code for another phone fails
        app.settle().type("et_phone", "13900000001").tap("tv_get_code");
        app.untilToast("该手机号已注册");
        app.tap("tv_register_submit");
        app.untilToast("手机号码与验证码不匹配");
        app.type("et_phone", phone).type("et_set_pwd", "abc123").type("et_confirm_pwd", "abc321").tap("tv_register_submit");
        app.untilToast("两次输入的密码不一致");
        assertNull(store.first("users", "login", phone));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        JSONObject u = user("abc123");
        String phone = u.getString("login");
        app.launch(LoginActivity.class).tap("忘记密码").untilScreen(ForgetPassActivity.class);
        app.type("et_account", phone).type("et_froget_phone", phone).tap("tv_get_code");
        app.untilToast("验证码已发送");
        app.type("et_code", sms(phone)).tap("tv_next").untilScreen(TwoFrogetPassActivity.class);
        app.type("et_set_pass_word", "new456").type("et__sure_pass_word", "new456").tap("tv_complete").untilScreen(LoginActivity.class);
        assertEquals("new456", u.getString("password"));
        login(phone, "new456").untilScreen(NavigationActivity.class);
    }

    @Test
    public void resetRefusesMistakes() throws Exception {
        String phone = user("abc123").getString("login");
        app.launch(ForgetPassActivity.class).type("et_froget_phone", phone).tap("tv_get_code");
        app.untilToast("请输入账号");
        app.type("et_account", phone).type("et_froget_phone", "13900000001").tap("tv_get_code");
        app.untilToast("账号与手机号不匹配");
        app.type("et_froget_phone", phone).tap("tv_get_code");
        app.untilToast("验证码已发送");
        app.type("et_code", "0").tap("tv_next");
        app.untilToast("请输入正确的验证码");
        app.type("et_code", sms(phone)).type("et_froget_phone", "13900000001").tap("tv_next"); // a code sent to another phone
        app.untilToast("请输入正确的验证码");
        app.type("et_froget_phone", phone).tap("tv_next").untilScreen(TwoFrogetPassActivity.class);
        app.type("et_set_pass_word", "new456").type("et__sure_pass_word", "new457").tap("tv_complete");
        app.untilToast("两次密码输入的不一致");
        assertEquals("abc123", store.first("users", "login", phone).getString("password"));
    }

    @Test
    public void changePasswordThenLogInAgain() throws Exception {
        JSONObject u = user("abc123");
        login(u.getString("login"), "abc123").untilScreen(NavigationActivity.class);
        app.tap("rl_navigation_setting").tap("ll_changepass").untilScreen(ChangePassActivity.class);
        app.type("et_old_password", "abc124").type("et_new_password", "xyz789").tap("tv_change_submit");
        app.untilToast("请输入正确的旧密码");
        app.type("et_old_password", "abc123").type("et_new_password", "abc123").tap("tv_change_submit");
        app.untilToast("新密码不能与旧密码相同");
        app.type("et_new_password", "xyz789").tap("tv_change_submit").untilScreen(LoginActivity.class);
        assertEquals("xyz789", u.getString("password"));
        assertFalse(BasePreferences.getIsLogin());
        app.type("et_pwd", "xyz789").tap("tv_login").untilScreen(NavigationActivity.class);
    }

    @Test
    public void logOutFromEitherShell() throws Exception {
        login(user("abc123").getString("login"), "abc123").untilScreen(NavigationActivity.class);
        app.tap("rl_navigation_setting").tap("tv_exit_login").untilText("我要招聘");
        assertFalse(BasePreferences.getIsLogin());
        assertEquals("", BasePreferences.readUID());
        assertEquals("", BasePreferences.readUserName());
        app.tap("rl_navigation_mine").untilText("登录");

        app.launch(LoginActivity.class).type("et_phone", "13900000001").type("et_pwd", "123456");
        app.tap("cb_remember_pwd").tap("tv_login").untilScreen(Navigation2Activity.class);
        app.tap("rl_navigation_setting").tap("tv_exit_login").untilScreen(NavigationActivity.class);
        assertFalse(BasePreferences.getIsLogin());
        assertEquals("1", BasePreferences.readCustomId());
        assertEquals("13900000001", BasePreferences.readUserName());
    }

    @Test
    public void recreatedScreensShowTheirFragmentsOnce() throws Exception {
        for (Class<? extends Activity> shell : Arrays.asList(NavigationActivity.class, Navigation2Activity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(shell).setup();
            c.get().findViewById(R.id.rl_navigation_setting).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            c.recreate(); // as after a configuration change: only the new home tab is in the content
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.navigation_content)).getChildCount());
        }
        ActivityController<MasterActivity> m = Robolectric.buildActivity(MasterActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) m.get().findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void switchToMasterOnlyAfterApplyingAndBack() throws Exception {
        JSONObject u = user("abc123");
        login(u.getString("login"), "abc123").untilScreen(NavigationActivity.class);
        app.tap("rl_navigation_setting").tap("切换至大师账户").pass(300);
        app.untilToast("您还没有申请成为大师");
        assertEquals("1", BasePreferences.readCustomId());
        JSONObject master = Accounts.linkMaster(store, u);
        app.tap("切换至大师账户").untilScreen(Navigation2Activity.class);
        assertEquals("4", BasePreferences.readCustomId());
        assertEquals(master.getString("id"), BasePreferences.readUID());
        app.tap("rl_navigation_setting").tap("切换至普通账户").untilScreen(NavigationActivity.class);
        assertEquals("1", BasePreferences.readCustomId());
        assertEquals(u.getString("id"), BasePreferences.readUID());
        assertNotNull(app.find("我要招聘"));

        // job 5 in the master shell: the new password is the one that logs in
        app.tap("rl_navigation_setting").tap("切换至大师账户").untilScreen(Navigation2Activity.class);
        app.tap("rl_navigation_setting").tap("ll_changepass").untilScreen(ChangePassActivity.class);
        app.type("et_old_password", "abc123").type("et_new_password", "xyz789").tap("tv_change_submit").untilScreen(LoginActivity.class);
        app.type("et_pwd", "abc123").tap("tv_login");
        app.untilToast("密码错误，还可尝试4次");
        app.type("et_pwd", "xyz789").tap("tv_login").untilScreen(NavigationActivity.class);
    }
}
