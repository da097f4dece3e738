/*
 * Robolectric tests that open screens directly by intent instead of navigating to them, after
 * seeding the fake server's store with accounts, resumes, recruitments, masters and questions.
 * Data reaches the server either through AppDriver.post, which returns the created row as JSON, or
 * by adding rows to the store directly; the tests read the same store back to check what a screen
 * saved. Before each group of launches, as() writes one account into the shared preferences. Each
 * screen is then driven through AppDriver by waiting for text, tapping views by id or label, and
 * waiting for the next screen or a toast.
 */
package com.lc.qingchubao;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;

import com.lc.qingchubao.activity.AddRecruitJobActivity;
import com.lc.qingchubao.activity.ApplyMaterialActivity;
import com.lc.qingchubao.activity.ChangeMyResumeActivity;
import com.lc.qingchubao.activity.ChooseMasterActivity;
import com.lc.qingchubao.activity.ChooseRecruitJobActivity;
import com.lc.qingchubao.activity.CollectActivity;
import com.lc.qingchubao.activity.DsProblemDetailsActivity;
import com.lc.qingchubao.activity.EmployRecordActivity;
import com.lc.qingchubao.activity.JobDetailsActivity;
import com.lc.qingchubao.activity.JobWantedActivity;
import com.lc.qingchubao.activity.MasterDetailWithBgActivity;
import com.lc.qingchubao.activity.MultiImageSelectorActivity;
import com.lc.qingchubao.activity.MyProblemActivity;
import com.lc.qingchubao.activity.MyResumeActivity;
import com.lc.qingchubao.activity.PaySuccessActivity;
import com.lc.qingchubao.activity.QuestionReplyActivity;
import com.lc.qingchubao.activity.RecruitActivity;
import com.lc.qingchubao.activity.RecruitDetailsActivity;
import com.lc.qingchubao.activity.RecruitmentActivity;
import com.lc.qingchubao.activity.SeeResumeDetailsActivity;
import com.lc.qingchubao.activity.SeeResumeListActivity;
import com.lc.qingchubao.activity.SeeTalentsTwoActivity;
import com.lc.qingchubao.model.AddRecruitJobModel;
import com.lc.qingchubao.model.ResumeModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;


import static com.lc.qingchubao.BaseApplication.BasePreferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the first commit that no live screen starts: each opened with its extras shows what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class DeadScreensTest {
    /**
     * One driver per test instance; it launches screens and tracks the activity on top, which
     * top() and find() read.
     */
    private final AppDriver app = new AppDriver();
    /**
     * Store of the in-process server, shared with AppDriver; the tests both seed it and assert
     * against it.
     */
    private final server.Store s = AppDriver.server().store;

    /**
     * Creates a user with password 123456 in city 201 and returns its row, which carries at least
     * "id" and "type" for as().
     */
    private JSONObject account(String phone, String type) throws Exception {
        return server.Accounts.newUser(s, phone, "123456", type, "201");
    }

    /**
     * Switches the logged-in account by writing id, login flag, user type and city 201 to the
     * preferences, so every screen launched afterwards runs as this user until the next call.
     */
    private void as(JSONObject u) throws Exception {
        BasePreferences.saveUID(u.getString("id"));
        BasePreferences.setIsLogin(true);
        BasePreferences.setCustomId(u.getString("type"));
        BasePreferences.setCityId("201");
        BasePreferences.setCityName("沈阳");
    }

    /**
     * Extras come in name/value pairs: screen(X, "id", rec, "tag", "") puts id=rec and tag="". An
     * odd count fails on extras[k + 1].
     */
    private Intent screen(Class<?> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    /** Opens the screen and waits until it shows the text. */
    private void shows(Intent i, String text) {
        app.launch(i).untilText(text);
    }

    @Test
    public void eachDeadScreenShowsItsFirstReply() throws Exception {
        // Both accounts are type "1"; the boss posts the recruitment and the cook posts the
        // resume.
        JSONObject boss = account("13722220001", "1");
        JSONObject cook = account("13722220002", "1");
        String resume = AppDriver.post("Applyjob/resume_release", "user_id", cook.getString("id"), "nick_name", "李师傅", "job_id", "热菜厨师",
                "region_id", "201", "mobile", "13722220002", "seniority", "6", "brief", "川菜十年").getString("id");
        String rec = AppDriver.post("Applyjob/recruitment_release", "user_id", boss.getString("id"), "region_id", "201", "address", "和平区三好街",
                "brief", "大型酒楼", "message", "{\"1\":\"2,3\"}", "cuisine", "川菜", "type", "2", "region_str", "202").getString("id");
        // The boss collects the cook's resume, which is what CollectActivity later lists as 李师傅.
        AppDriver.post("userinfo/collect", "user_id", boss.getString("id"), "resume_id", resume);

        as(boss);
        shows(screen(RecruitActivity.class), "请如实填写招聘信息，发布后将推送给符合条件的求职者。");
        // Opens the boss's own recruitment from the list and submits it from there, ending on its
        // detail screen.
        app.tap("我的招聘").untilText("和平区三好街").tap("tv_sure_commit").untilScreen(RecruitDetailsActivity.class);
        assertEquals("2", s.find("recruitments", "user_id", boss.getString("id")).get(0).getString("type")); // an other-cities one stays so
        shows(screen(RecruitDetailsActivity.class, "id", rec, "tag", "", "isPublish", ""), "大型酒楼");
        shows(screen(RecruitmentActivity.class), "热菜厨师...");
        // jobList must be present as a list, so an empty one is passed alongside the string extra.
        Intent add = screen(AddRecruitJobActivity.class, "region_id", "201").putExtra("jobList", new ArrayList<AddRecruitJobModel>());
        shows(add, "厨师长        9000元/月");
        shows(screen(ChooseRecruitJobActivity.class, "region_id", "201", "id", "", "pos", ""), "id_people_num");
        shows(screen(JobDetailsActivity.class, "id", resume, "tag", "", "isPublish", ""), "李师傅");
        shows(screen(CollectActivity.class), "李师傅");

        as(cook);
        shows(screen(JobWantedActivity.class), "李师傅");
        shows(screen(MyResumeActivity.class), "李师傅");
        shows(screen(ChangeMyResumeActivity.class), "川菜十年");
        shows(screen(EmployRecordActivity.class), "热菜厨师");

        // The master row is added to the store directly, tied to a fresh account through
        // linkMaster; its generated id becomes the guildId extra below.
        JSONObject master = s.add("masters", new JSONObject().put("user_id", server.Accounts.linkMaster(s, account("13500000009", "1")).getString("id")).put("guild_id", "").put("region_id", "201")
                .put("user_name", "张大厨").put("avatar", "").put("level", "特级").put("seniority", "20").put("cuisine", "鲁菜").put("brief", "国宴经验"));
        shows(screen(ChooseMasterActivity.class, "id", ""), "张大厨");
        shows(screen(MasterDetailWithBgActivity.class, "guildId", master.getString("id")), "国宴经验");

        // The list screen takes its rows from the intent rather than the server, so one model is
        // filled with the posted resume's id and the two fields it shows.
        ArrayList<ResumeModel> resumes = new ArrayList<ResumeModel>();
        ResumeModel m = new ResumeModel();
        m.resume_id = resume;
        m.nick_name = "李师傅";
        m.job = "热菜厨师";
        resumes.add(m);
        app.launch(screen(SeeResumeListActivity.class).putExtra("resume", resumes)).tapItem("李师傅").untilScreen(SeeResumeDetailsActivity.class)
                .untilText("川菜十年");

        JSONObject answerer = account("13722220003", "4");
        // The question is owned by the cook and addressed to the type-4 answerer, who must be
        // logged in to reply.
        JSONObject q = s.add("questions", new JSONObject().put("user_id", cook.getString("id")).put("genre", "2").put("answerer", answerer.getString("id"))
                .put("type", "1").put("pay", "20.00").put("pay_type", "balance").put("read", "1"));
        as(answerer);
        app.launch(screen(QuestionReplyActivity.class, "answer_id", q.getString("id"))).type("et_question_content", "先煸后炖").tap("tv_submit");
        // The reply screen leaving the top is taken as the sign that the submit went through.
        app.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(app.top() instanceof QuestionReplyActivity);
            }
        });
        // q is the object s.add returned, so this passes only if the reply was written into that
        // same object.
        assertEquals("先煸后炖", q.getString("reply"));

        shows(screen(DsProblemDetailsActivity.class), "咨询详情");
        shows(screen(MyProblemActivity.class), "我的问题");
        shows(screen(SeeTalentsTwoActivity.class), "推荐人才");
        shows(screen(PaySuccessActivity.class), "支付成功");
        shows(screen(ApplyMaterialActivity.class), "提交申请");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the form shows the picked photo by its file's address
    public void deadScreensSaveWhatTheyLoadAndTakeWhatIsPicked() throws Exception {
        // A 40x30 PNG encoded in memory serves as both the picked work photo and the cook's avatar
        // file.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        File work = new File(RuntimeEnvironment.getApplication().getCacheDir(), "work.png");
        Files.write(work.toPath(), png.toByteArray());
        // Registers AppDriver.Media as the MediaStore provider, so the image picker lists the
        // paths in FILES.
        Robolectric.setupContentProvider(AppDriver.Media.class, MediaStore.AUTHORITY);
        // FILES is static, so it is cleared first to leave work.png as the only entry.
        AppDriver.Media.FILES.clear();
        AppDriver.Media.FILES.add(work.getAbsolutePath());
        JSONObject boss = account("13722220001", "1");
        // Giving the cook an avatar file lets the form replace its 上传头像 label, which the wait at
        // the launch below relies on.
        JSONObject cook = account("13722220002", "1").put("avatar", s.saveFile("avatar", "a.png", png.toByteArray()));
        // i runs 0..10, giving 11 resumes: i = 0 belongs to the cook, and each other one gets a
        // fresh account, e.g. i = 1 uses 13722231001. The boss collects all 11.
        for (int i = 0; i <= 10; i++) {
            String r = AppDriver.post("Applyjob/resume_release", "user_id", (i == 0 ? cook : account("1372223" + (1000 + i), "1")).getString("id"),
                    "nick_name", "厨师" + i, "job_id", "热菜厨师", "region_id", "201", "region", "201,202", "mobile", "13722220002",
                    "age", "30", "seniority", "6", "native_place", "辽宁", "nation", "汉", "brief", "川菜十年").getString("id");
            AppDriver.post("userinfo/collect", "user_id", boss.getString("id"), "resume_id", r);
        }

        // 修改简历, saved as loaded once the avatar is in and a work photo is added from the picker
        as(cook);
        // Waits for the resume text and then for the avatar to replace its label, so the save
        // below carries the loaded avatar.
        app.launch(screen(ChangeMyResumeActivity.class)).untilText("川菜十年").until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.find("上传头像") == null;
            }
        });
        app.tap("img_addd").untilScreen(MultiImageSelectorActivity.class);
        GridView grid = (GridView) app.view("gv_images");
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        app.tap("完成").untilScreen(ChangeMyResumeActivity.class).tap("tv_next").untilToast("保存成功");
        JSONObject resume = s.first("resumes", "user_id", cook.getString("id"));
        // The region posted as "201,202" must come back unchanged after the edit screen saves.
        assertEquals("201,202", resume.getString("region"));
        // Exactly the one photo picked from the grid was saved.
        assertEquals(1, resume.getJSONArray("pics").length());

        // the material form's avatar takes the picked photo
        app.launch(screen(ApplyMaterialActivity.class)).tapItem("申请厨师大师").tap("img_avatar").tap("btn_pick_photo").pickFromAlbum(png.toByteArray());
        assertNull(app.find("上传头像"));

        // collected resumes: after a delete, the next page brings the rest
        as(boss);
        // Deletes the newest collected resume via a long press and the confirm button.
        app.launch(screen(CollectActivity.class)).untilText("厨师10").longPressItem("厨师10").tap("tv_delete_ok").untilToast("删除成功");
        // 11 collected minus the deleted one leaves 10 rows once the list is scrolled to its end.
        app.scrollToEnd("lv_coll_resume").untilRows("lv_coll_resume", 10);
    }

    @Test
    public void jobWantedDeletingItsOnlyPhotoShowsTheAddLabel() throws Exception {
        // Registers the same provider and adds a one-byte file to the picker's list.
        Robolectric.setupContentProvider(AppDriver.Media.class, MediaStore.AUTHORITY);
        File dish = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dish.png");
        Files.write(dish.toPath(), new byte[]{1});
        AppDriver.Media.FILES.add(dish.getAbsolutePath());
        app.launch(screen(JobWantedActivity.class)).tap("img_addd").untilScreen(MultiImageSelectorActivity.class);
        // Marks the form as the caller so the selector's result is delivered back to it.
        shadowOf(app.top()).setCallingActivity(new ComponentName(app.top(), JobWantedActivity.class));
        GridView grid = (GridView) app.view("gv_images");
        // The last position's view comes from the adapter, because getChildAt returns only rows
        // that have been laid out.
        int last = grid.getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        app.tap("完成").untilScreen(JobWantedActivity.class);
        // With a photo picked, the add label is gone.
        assertNull(app.find("tv_add_pic"));
        app.tap("img_del");
        assertNotNull(app.find("tv_add_pic")); // no photo left: the form asks for one again
    }
}
