package com.lc.qingchubao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.qingchubao.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZzIssue5ScratchTest {
    private void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    private void run(AppDriver app, Intent i) {
        try {
            app.launch(i);
            app.pass(1500);
            Activity a = app.top();
            StringBuilder sb = new StringBuilder();
            texts(a.getWindow().getDecorView(), sb);
            System.out.println("SCREEN " + i.getComponent().getShortClassName() + " -> " + a.getClass().getSimpleName() + ": " + sb);
        } catch (Throwable t) {
            System.out.println("CRASH " + i.getComponent().getShortClassName());
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void all() {
        AppDriver app = new AppDriver();
        android.content.Context c = RuntimeEnvironment.getApplication();
        run(app, new Intent(c, LoginActivity.class).putExtra("isFirst", "yes"));
        run(app, new Intent(c, ManagerEvaluatePayActivity.class).putExtra("pay", "100").putExtra("guild_id", "1").putExtra("resume_id", "").putExtra("guild_name", "某公会"));
        run(app, new Intent(c, MasterActivity.class).putExtra("resume_id", "3"));
        System.out.println("BACK visible: " + (app.top().findViewById(R.id.rl_title_back).getVisibility() == View.VISIBLE));
        run(app, new Intent(c, MasterDetailActivity.class).putExtra("guildId", "1"));
        run(app, new Intent(c, MasterDetailWithBgWebActivity.class).putExtra("guildId", "1"));
        run(app, new Intent(c, ProblemDetailsActivity.class).putExtra("id", "1").putExtra("flag", "待处理"));
        run(app, new Intent(c, ShowPictureActivity.class).putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("a.png"))).putExtra("position", 5).putExtra("isResume", ""));
        run(app, new Intent(c, WebActivity.class).putExtra("url", "http://203.0.113.10/x").putExtra("title", "标题"));
        run(app, new Intent(c, DisclaimerWeb.class));
        run(app, new Intent(c, MultiImageSelectorActivity.class).putExtra("show_camera", true).putExtra("max_select_count", 8).putExtra("select_count_mode", 1));
    }
}
