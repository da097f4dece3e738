package com.lc.qingchubao;

import android.webkit.WebView;

import com.lc.qingchubao.activity.ApplyMateriaActivity;
import com.lc.qingchubao.activity.ChooseCityActivity;
import com.lc.qingchubao.activity.CityLightActivity;
import com.lc.qingchubao.activity.LightHouseActivity;
import com.lc.qingchubao.activity.LoginActivity;
import com.lc.qingchubao.activity.Navigation2Activity;
import com.lc.qingchubao.activity.NavigationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExposureAndQuestionJobsTest {
    private final AppDriver app = new AppDriver();
    private final server.Store store = AppDriver.server().store;

    /** A new ordinary account in Shenyang (201), logged in through the login screen, on the Mine tab. */
    private JSONObject login(String phone) throws Exception {
        JSONObject u;
        synchronized (store) {
            u = server.Accounts.newUser(store, phone, "abc123", "1", "201").put("nick_name", "厨" + phone.substring(7));
        }
        BaseApplication.BasePreferences.saveIsGuide(true);
        app.launch(LoginActivity.class).type("et_phone", phone).type("et_pwd", "abc123").tap("tv_login")
                .untilScreen(NavigationActivity.class).tap("rl_navigation_mine");
        return u;
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void job26_exposeSomeoneInTheCity() throws Exception {
        login("13710000026");
        app.tap("ll_city_light").untilScreen(CityLightActivity.class).tap("rl_want_tolight")
                .type("et_exposure_job", "厨师长").type("et_phone", "1380000").type("et_light_content", "拖欠工资三个月")
                .type("et_exposure_name", "张三").type("et_exposure_phone", "13800000002").tap("tv_sure_release");
        assertEquals("请输入正确的被投诉人电话", toast());
        app.type("et_phone", "13800000009").tap("tv_sure_release").untilText("拖欠工资三个月");
        app.tapRow("拖欠工资三个月").untilScreen(LightHouseActivity.class).untilText("张三");
    }

    @Test
    public void job27_applyToBecomeAMaster_thenSwitchToTheMasterAccount() throws Exception {
        final JSONObject u = login("13710000027");
        app.tap("tv_shenqing").untilScreen(ApplyMateriaActivity.class).tap("tv_submit_apply");
        assertEquals("请选择申请类型", toast());
        app.tap("ll_provincial_level_three").tap("tv_submit_apply");
        assertEquals("请选择头像", toast());
        app.tap("tv_more");
        assertTrue(shadowOf((WebView) app.view("apply_web")).getLastLoadedUrl().endsWith("index?rule=1"));
        app.tap("img_avatar").tap("btn_pick_photo").pickFromAlbum(new byte[]{1, 2, 3}).until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploaded("upload/apply/");
            }
        });
        app.type("tv_job_wanted_name", "王大厨").type("et_level", "特级").type("tv_cuisine", "鲁菜").type("et_kind_of_work", "12")
                .type("et_phone", "1371000002").type("et_work_history", "北京饭店主厨").type("et_personal_expertise", "海鲜")
                .type("et_date_birth", "1980-05-01");
        String brief = "从事鲁菜烹饪二十余年，擅长海鲜与宴席菜，曾获全国烹饪技能大赛金奖，带出徒弟三十余人，愿意为年轻厨师答疑解惑。";
        app.type("et_self_evaluate", brief).tap("tv_submit_apply");
        assertEquals("请输入正确的电话号码", toast());
        app.type("et_phone", "13710000099").tap("tv_submit_apply");
        assertEquals("请选择地址", toast());
        app.tap("ll_adress").untilScreen(ChooseCityActivity.class).untilText("山东").tapRow("山东").tapRow("青岛")
                .untilScreen(ApplyMateriaActivity.class);
        assertEquals("山东青岛", app.text("tv_address"));
        app.tap("tv_submit_apply").untilText("tv_sure").tap("tv_sure").untilScreen(NavigationActivity.class);
        JSONObject m = store.first("masters", "user_name", "王大厨");
        assertEquals("502", m.getString("region_id"));
        assertTrue(m.getString("avatar").startsWith("upload/apply/"));
        app.tap("rl_navigation_setting").tap("tv_switch").untilScreen(Navigation2Activity.class);
        assertEquals(u.getString("master"), BaseApplication.BasePreferences.readUID());
    }

    private boolean uploaded(String folder) {
        synchronized (store) {
            for (String f : store.files.keySet()) {
                if (f.startsWith(folder)) {
                    return true;
                }
            }
        }
        return false;
    }
}
