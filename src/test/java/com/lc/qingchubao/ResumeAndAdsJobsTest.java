/*
 * Covers the job seeker's side under Robolectric: building and editing a resume with photos from
 * the media provider AppDriver.Media registers, the resume's field checks, browsing free and
 * pinned ads, and collecting ads. Each test logs in a new account in region "201" through login().
 * photo() writes PNG files for the photo library, and topic() inserts ads straight into the store.
 * The tests then check both the screens and the stored resumes, files and collect records.
 */
package com.lc.qingchubao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.lc.qingchubao.activity.ChangeJobWantActivity;
import com.lc.qingchubao.activity.KindOfWorkActivity;
import com.lc.qingchubao.activity.LoginActivity;
import com.lc.qingchubao.activity.MultiImageSelectorActivity;
import com.lc.qingchubao.activity.MyCollectActivity;
import com.lc.qingchubao.activity.NavigationActivity;
import com.lc.qingchubao.activity.RecruitInfoActivity;
import com.lc.qingchubao.activity.RecruitMoreActivity;
import com.lc.qingchubao.activity.RecruitParticularsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.Accounts;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResumeAndAdsJobsTest {
    /**
     * A static counter shared by phone numbers, photo file names and fresh_time offsets, so each
     * value is distinct within a run.
     */
    private static int next = 100;
    private AppDriver app;
    private Store s;
    private final List<String> photos = new ArrayList<>();

    @Before
    public void setUp() {
        System.setProperty("amap.province", "辽宁省");
        System.setProperty("amap.city", "沈阳市");
        System.setProperty("amap.lat", "41.8");
        System.setProperty("amap.lng", "123.4");
        app = new AppDriver();
        s = AppDriver.server().store;
        // the device's photo library, as MultiImageSelectorActivity reads it
        Robolectric.setupContentProvider(AppDriver.Media.class, MediaStore.AUTHORITY);
        AppDriver.Media.FILES.clear();
    }

    /** A fresh ordinary account, logged in through the login screen; ends on the home tab. */
    private String login() throws Exception {
        // The number is zero-padded to four digits. For example, next = 100 gives 13700000100.
        String phone = "1370000" + String.format("%04d", next++);
        String id = Accounts.newUser(s, phone, "123456", "1", "201").put("nick_name", "王师傅").getString("id");
        // Passing isFirst "no" makes login land directly on NavigationActivity.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isFirst", "no"));
        app.type("et_phone", phone).type("et_pwd", "123456").tap("tv_login").untilScreen(NavigationActivity.class);
        return id;
    }

    private String photo(int color) throws Exception {
        // Writes a 40×30 solid-colour PNG into the cache directory and returns its absolute path.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + next++ + ".png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    private JSONObject topic(String user, String content, boolean pinned) throws Exception {
        // create_time and fresh_time are in seconds, while top_until is in milliseconds, one day
        // ahead for pinned ads.
        long now = System.currentTimeMillis() / 1000;
        // Pinned ads are stored as type "2" and free ads as type "1", all already paid. Adding
        // next to fresh_time makes each later ad count as fresher.
        return s.add("topics", new JSONObject().put("user_id", user).put("region_id", "201").put("content", content)
                .put("type", pinned ? "2" : "1").put("paid", "1").put("order", "")
                .put("top_until", pinned ? System.currentTimeMillis() + 86400000L : 0L).put("create_time", String.valueOf(now))
                .put("fresh_time", String.valueOf(now + next++)).put("readers", new JSONArray()).put("hidden", new JSONArray()));
    }

    /** Taps the cell at this position of the photo grid (0 is the camera). */
    private void pick(int position) {
        // The click goes through the grid's item listener with the child view at that position.
        // settle() then lets the screen react.
        android.widget.GridView grid = (android.widget.GridView) app.view("gv_images");
        grid.performItemClick(grid.getChildAt(position), position, position);
        app.settle();
    }

    @Test
    public void publishResumeWithPhotosAndAvatar() throws Exception {
        String uid = login();
        // Three photos go into the library, and two of them are picked for the resume.
        photos.add(photo(Color.RED));
        photos.add(photo(Color.GREEN));
        photos.add(photo(Color.BLUE));
        AppDriver.Media.FILES.addAll(photos);
        app.tap("rl_navigation_mine").tap("ll_mine_resume").untilScreen(ChangeJobWantActivity.class);
        app.type("et_job_wanted_name", "王师傅").type("et_job_wanted_phone", "13711112222").type("et_job_wanted_age", "35")
                .type("et_job_wanted_work_age", "12").type("et_cuisine", "川菜");
        // Two job kinds are picked, which the stored resume joins as "热菜厨师,面点师".
        app.tap("添加工种").untilScreen(KindOfWorkActivity.class).untilText("热菜厨师");
        app.tapItem("热菜厨师").tapItem("面点师").tap("保存").untilScreen(ChangeJobWantActivity.class);
        // The province is picked first, then the city.
        app.tap("ll_target_city").untilText("辽宁").tapItem("辽宁").tapItem("大连");
        assertEquals("大连", app.text("tv_target_city"));
        app.tap("img_addd").untilScreen(MultiImageSelectorActivity.class);
        // started for a result: the platform names the caller, Robolectric's controller does not
        shadowOf(app.top()).setCallingActivity(new android.content.ComponentName(app.top(), ChangeJobWantActivity.class));
        // Cells 1 and 3 select two photos, so the resume stores two pics.
        pick(1);
        pick(3);
        app.tap("完成").untilScreen(ChangeJobWantActivity.class);
        // The upload prompt disappears once photos are attached.
        assertTrue(app.find("上传照片") == null);
        app.tap("img_avatar").tap("btn_pick_photo");
        Activity screen = app.top();
        // The avatar picker's result is delivered by hand, as the second photo's file URI.
        shadowOf(screen).receiveResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photos.get(1)))));
        app.settle();
        app.tap("tv_next");
        app.untilToast("保存成功").untilScreen(NavigationActivity.class);
        JSONObject resume = s.first("resumes", "user_id", uid);
        assertEquals("王师傅", resume.getString("nick_name"));
        assertEquals("热菜厨师,面点师", resume.getString("job"));
        // The chosen target city is stored as region "202".
        assertEquals("202", resume.getString("region_id"));
        assertEquals(2, resume.getJSONArray("pics").length());
        // Each uploaded picture and the avatar are stored under the names the resume records.
        assertTrue(s.files.containsKey(resume.getJSONArray("pics").getString(0)));
        assertTrue(s.files.containsKey(resume.getString("avatar")));

        // editing: the screen comes back filled from the stored resume
        app.tap("ll_mine_resume").untilScreen(ChangeJobWantActivity.class).untilText("王师傅");
        // Editing refills the fields and the chosen city from the stored resume.
        assertEquals("13711112222", app.text("et_job_wanted_phone"));
        assertEquals("大连", app.text("tv_target_city"));
        assertTrue(app.texts().contains("面点师"));
        final android.widget.GridView grid = (android.widget.GridView) app.view("agv_good_at_cook");
        final Activity edit = app.top();
        // The reflection reads the activity's private avatar field. Saving must wait until both
        // photos and the avatar are back locally.
        app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the stored photos and avatar are fetched back before they can be sent again
                return grid.getAdapter().getCount() >= 2 && !org.robolectric.util.ReflectionHelpers.<String>getField(edit, "avatar").startsWith("http");
            }
        });
        // no network for the photos: said, and saving again once it is back
        String port = System.getProperty("http.proxyPort");
        // Pointing the proxy at port 1 makes the uploads fail, so the save reports an image upload
        // failure.
        System.setProperty("http.proxyPort", "1");
        try {
            app.tap("tv_next").untilToast("图片上传失败");
        } finally {
            // The old port is restored in finally, so the next save and later tests have the
            // network again.
            System.setProperty("http.proxyPort", port);
        }
        app.tap("tv_next").untilToast("保存成功");
        // The second save still stores exactly two pics.
        assertEquals(2, s.first("resumes", "user_id", uid).getJSONArray("pics").length());
    }

    @Test
    public void resumeChecksItsFields() throws Exception {
        login();
        app.tap("rl_navigation_mine").tap("ll_mine_resume").untilScreen(ChangeJobWantActivity.class);
        // another city chosen twice, before there is a home city, is kept once
        app.tap("添加城市").untilText("辽宁").tapItem("辽宁").tapItem("鞍山");
        // Picking the same extra city a second time is refused with a toast and not listed twice.
        app.tap("添加城市").untilText("辽宁").tapItem("辽宁").tapItem("鞍山");
        assertEquals("已选择该城市", ShadowToast.getTextOfLatestToast());
        assertEquals(1, java.util.Collections.frequency(app.texts(), "鞍山"));
        // Saving without a home city is refused first.
        app.tap("tv_next");
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());
        app.tap("ll_target_city").untilText("辽宁").tapItem("辽宁").tapItem("沈阳");
        // With a city chosen, the missing avatar is reported next.
        app.tap("tv_next");
        assertEquals("请添加头像", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseAdsAndOpenOne() throws Exception {
        String uid = login();
        for (int i = 1; i <= 12; i++) {
            // Twelve free ads and eleven pinned ones are created in region "201".
            topic(uid, "招热菜厨师" + i + "名", false);
        }
        for (int i = 1; i <= 9; i++) {
            topic(uid, "置顶招帮厨" + i + "名", true);
        }
        topic(uid, "置顶招面点师", true);
        topic(uid, "置顶招厨师长", true);
        // Waits until both the newest free ad and a pinned one are shown.
        app.tap("ll_job_wanted").untilScreen(RecruitInfoActivity.class).untilText("招热菜厨师12名").untilText("置顶招面点师");
        // 切换 turns the pinned ads' pages, the second and then round to the first and second again
        app.tap("tv_change").untilText("置顶招帮厨1名").tap("tv_change").untilText("置顶招面点师").tap("tv_change").untilText("置顶招帮厨1名");
        int n = 0;
        // The count takes every free ad in the region, including ones left by other tests in this
        // store.
        for (JSONObject t : s.find("topics", "region_id", "201")) {
            n += t.getString("type").equals("1") ? 1 : 0;
        }
        final int free = n;
        final android.widget.ListView list = ((com.module.pull.PullToRefreshListView) app.view("alv_recruit")).getRefreshableView();
        // The first page holds ten rows.
        assertEquals(10, list.getAdapter().getCount());
        // Scrolling to the end loads further pages until every free ad is listed.
        app.scrollToEnd("alv_recruit");
        app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == free;
            }
        });
        // Scrolling past the last page toasts that there is no data.
        app.scrollToEnd("alv_recruit");
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // Jumps back to the top so the newest ad's row is on screen to tap.
        list.setSelection(0);
        app.settle().tapItem("招热菜厨师12名").untilScreen(RecruitParticularsActivity.class).untilText("招热菜厨师12名");
        // The more-pinned screen lists pinned ads, and one of them opens its details.
        app.back().tap("ll_more").untilScreen(RecruitMoreActivity.class).untilText("置顶招厨师长");
        app.tapItem("置顶招厨师长").untilScreen(RecruitParticularsActivity.class).untilText("置顶招厨师长");
    }

    @Test
    public void collectAdsListRemoveAndClear() throws Exception {
        String uid = login();
        // The first ad is kept so it can be un-collected through the API later.
        JSONObject cold = topic(uid, "招凉菜厨师", false);
        topic(uid, "招砧板工", false);
        topic(uid, "招洗碗工", false);
        app.tap("ll_job_wanted").untilScreen(RecruitInfoActivity.class).untilText("招洗碗工");
        for (String ad : new String[]{"招凉菜厨师", "招砧板工", "招洗碗工"}) {
            app.tapItem(ad).untilScreen(RecruitParticularsActivity.class).untilText(ad);
            // Resetting the toast ensures untilToast waits for this ad's toast and not the
            // previous one.
            ShadowToast.reset();
            app.tap("check_favourite");
            app.untilToast("收藏成功");
            app.back();
        }
        // Each collect adds one record for the user.
        assertEquals(3, s.find("topic_collects", "user_id", uid).size());
        for (JSONObject c : s.find("topic_collects", "user_id", uid)) { // collected in the afternoon
            c.put("create_time", new java.util.GregorianCalendar(2026, 4, 4, 15, 30).getTimeInMillis() / 1000);
        }
        app.back().tap("rl_navigation_mine").tap("ll_collect").untilScreen(MyCollectActivity.class).untilText("招砧板工");
        // The list shows each collect time as year/month/day hour:minute.
        assertTrue(app.find("2026/5/4 15:30") != null);
        // Long-pressing a row and confirming removes that collect.
        app.longPressItem("招砧板工").tap("tv_delete_ok");
        app.untilToast("已取消收藏");
        assertTrue(app.find("招砧板工") == null);
        app.tapItem("招凉菜厨师").untilScreen(RecruitParticularsActivity.class).untilText("招凉菜厨师");
        // removed meanwhile on another phone: un-collecting it again is refused
        AppDriver.post("Recruit/recruitCollect", "user_id", uid, "recruit_id", cold.getString("id"), "type", "2");
        // Tapping the favourite again gives no toast within half a second.
        app.tap("check_favourite").pass(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        app.tap("rl_title_back").untilScreen(MyCollectActivity.class);
        // Back on the list, the un-collected ad is gone while the other remains.
        app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.find("招凉菜厨师") == null && app.find("招洗碗工") != null;
            }
        });
        // Clearing deletes every collect record, and clearing again toasts that there is no data.
        app.tap("清空");
        app.untilToast("清空成功");
        assertEquals(0, s.find("topic_collects", "user_id", uid).size());
        app.tap("清空");
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // the list closed, an ad's own back leaves it be
        app.back().tap("rl_navigation_home").tap("ll_job_wanted").untilScreen(RecruitInfoActivity.class).tapItem("招洗碗工")
                .untilScreen(RecruitParticularsActivity.class).tap("rl_title_back").untilScreen(RecruitInfoActivity.class);
        // after a remove, the next page brings the rest
        for (int i = 0; i < 11; i++) {
            // Creates and collects eleven new ads through the API.
            AppDriver.post("Recruit/recruitCollect", "user_id", uid, "recruit_id", topic(uid, "招帮厨" + i, false).getString("id"), "type", "1");
        }
        // Removes the newest collect, which leaves ten.
        app.back().tap("rl_navigation_mine").tap("ll_collect").untilScreen(MyCollectActivity.class).untilText("招帮厨10")
                .longPressItem("招帮厨10").tap("tv_delete_ok").untilToast("已取消收藏");
        // The next page brings in the rest, so the list ends with ten rows.
        app.scrollToEnd("lv_collect").untilRows("lv_collect", 10);
    }
}
