package com.lc.qingchubao;

import android.app.Activity;

import com.lc.qingchubao.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: runs the app from its launcher as a person would, printing each screen reached (its class and
 * shown texts) and writing a PNG of it to target/screens/. Steps come from -Dsteps="tap 登录; type et_phone 138..."
 * or -Dsteps=@file (one a line): type ID TEXT (@sms: the code of the last SMS sent), tap ID-OR-TEXT, swipe ID (right to left), back,
 * wait MS. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int shot;
    private Activity shown;
    private String toast;

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println("server stand-in on 127.0.0.1:" + AppDriver.server().port());
        app.launch(WelcomeActivity.class);
        show(app);
        app.pass(3500);
        show(app);
        for (String step : steps()) {
            String[] w = step.trim().split("\\s+", 3);
            System.out.println("> " + step.trim());
            try {
                if (w[0].equals("type")) {
                    app.type(w[1], w.length < 3 ? "" : w[2].equals("@sms") ? lastSms() : w[2]);
                } else if (w[0].equals("tap")) {
                    app.tap(step.trim().substring(4).trim());
                } else if (w[0].equals("swipe")) {
                    app.swipe(w[1]);
                } else if (w[0].equals("back")) {
                    app.back();
                } else if (w[0].equals("wait")) {
                    app.pass(Long.parseLong(w[1]));
                }
                app.pass(300);
            } catch (AssertionError e) {
                System.out.println("  " + e.getMessage());
            }
            show(app);
        }
    }

    /** The code in the last SMS the server stand-in sent (it also prints it), as the person would read it. */
    private String lastSms() {
        List<org.json.JSONObject> sms = AppDriver.server().store.table("sms");
        return sms.isEmpty() ? "" : sms.get(sms.size() - 1).optString("code");
    }

    private List<String> steps() throws Exception {
        String s = System.getProperty("steps", "").trim();
        if (s.startsWith("@")) {
            return Files.readAllLines(new File(s.substring(1)).toPath(), StandardCharsets.UTF_8);
        }
        List<String> out = new ArrayList<>();
        for (String step : Arrays.asList(s.split(";"))) {
            if (!step.trim().isEmpty()) {
                out.add(step);
            }
        }
        return out;
    }

    private void show(AppDriver app) throws Exception {
        Activity top = app.top();
        if (top == null) {
            System.out.println("== no screen");
            return;
        }
        shot++;
        String name = String.format("%02d-%s.png", shot, top.getClass().getSimpleName());
        app.screenshot(new File("target/screens/" + name));
        System.out.println("== " + app.describe() + (top != shown ? "" : " (same screen)") + "  [target/screens/" + name + "]");
        shown = top;
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(this.toast)) {
            System.out.println("   toast: " + toast);
        }
        this.toast = toast;
    }
}
