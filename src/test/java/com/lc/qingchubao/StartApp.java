/*
 * Runs the app from its launcher under Robolectric with native graphics and replays text steps
 * taken from the steps system property. After each step it prints the toasts, the intents sent to
 * other apps and a description of the top screen, and saves a numbered PNG of that screen. Files
 * named in pick steps are added to the media provider's list before launch, so the app finds them
 * from its first query. Each step is split into a verb and its words and dispatched to the driver.
 * A step that throws is printed and the run goes on, so later steps still run and still get their
 * screenshot.
 */
package com.lc.qingchubao;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.GridView;

import com.lc.qingchubao.activity.MultiImageSelectorActivity;
import com.lc.qingchubao.activity.WelcomeActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its launcher as a person would, printing each screen reached (its class and
 * shown texts), each toast, and writing a PNG of it to target/screens/. Steps come from -Dsteps="tap 登录; type et_phone 138..."
 * or -Dsteps=@file (one a line); README's Start section lists them. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Numbers the screenshots; it grows only when a screen is on top.
     */
    private int shot;
    /**
     * The top activity at the last screenshot, used to mark a step that left the same screen.
     */
    private Activity shown;

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        // Prints the port of the server the app talks to, so posts can target it while the steps
        // run.
        System.out.println("server stand-in on 127.0.0.1:" + AppDriver.server().port());
        List<String> steps = steps();
        // Registers the driver's Media provider under the media store authority, so the app's
        // media queries reach it.
        Robolectric.setupContentProvider(AppDriver.Media.class, MediaStore.AUTHORITY);
        // Pre-scans pick steps and adds each file's absolute path once, skipping duplicates. The
        // order of this list gives the indices that pick later uses for grid cells and video uris.
        for (String step : steps) {
            if (step.trim().startsWith("pick ")) {
                for (String f : step.trim().substring(5).trim().split("\\s+")) {
                    if (!AppDriver.Media.FILES.contains(new File(f).getAbsolutePath())) {
                        AppDriver.Media.FILES.add(new File(f).getAbsolutePath());
                    }
                }
            }
        }
        launch(app);
        for (String line : steps) {
            // "@sms" becomes the code of the last SMS before splitting, so "type et_code @sms"
            // types it; with no SMS yet it becomes "".
            String step = line.trim().replace("@sms", lastSms());
            // The limit of 3 keeps the rest of the line whole, so typed text can hold spaces:
            // "type et_brief a b" gives ["type", "et_brief", "a b"]. rest is everything after the
            // verb, which tap and longtap use whole.
            String[] w = step.split("\\s+", 3);
            String rest = step.substring(w[0].length()).trim();
            System.out.println("> " + step);
            try {
                if (w[0].equals("type")) {
                    // "type et_x" with no text types "".
                    app.type(w[1], w.length < 3 ? "" : w[2]);
                } else if (w[0].equals("tap")) {
                    app.tap(rest);
                } else if (w[0].equals("tapin")) {
                    app.tapIn(w[2], w[1]);
                } else if (w[0].equals("longtap")) {
                    app.longPressItem(rest);
                } else if (w[0].equals("swipe")) {
                    app.swipe(w[1]);
                } else if (w[0].equals("pull")) {
                    // The pull goes down unless the third word is "up": "pull list" and "pull list
                    // down" both pass true.
                    app.pull(w[1], w.length < 3 || !w[2].equals("up"));
                } else if (w[0].equals("scroll")) {
                    app.scrollToEnd(w[1]);
                } else if (w[0].equals("pick")) {
                    pick(app, rest.split("\\s+"));
                } else if (w[0].equals("date")) {
                    String[] d = w[1].split("-");
                    // Takes the first DatePicker under the first root. Steps use months 1 to 12
                    // and the picker uses 0 to 11, so "date 2020-01-05" sets (2020, 0, 5).
                    DatePicker picker = (DatePicker) AppDriver.find(app.roots().get(0), DatePicker.class);
                    picker.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
                } else if (w[0].equals("push")) {
                    // Looks up the matching notification first, then lists every notification and
                    // the badge count, and only then opens it.
                    Notification n = app.notification(rest);
                    for (Notification each : AppDriver.notifications()) {
                        System.out.println("  notification: " + shadowOf(each).getContentTitle() + " | " + shadowOf(each).getContentText());
                    }
                    System.out.println("  badge: " + ShortcutBadger.getCount());
                    app.open(n);
                } else if (w[0].equals("back")) {
                    app.back();
                } else if (w[0].equals("wait")) {
                    app.pass(Long.parseLong(w[1]));
                } else if (w[0].equals("reopen")) {
                    // Closes all screens and relaunches; continue skips the 300 ms pause, since
                    // launch already waits and shows the screen.
                    app.closeAll();
                    launch(app);
                    continue;
                } else if (w[0].equals("post")) {
                    // Splits on both "=" and "&" with limit -1, so empty values stay: "a=1&b="
                    // gives ["a", "1", "b", ""], read as name/value pairs.
                    System.out.println("  reply: " + AppDriver.post(w[1], w.length < 3 ? new String[0] : w[2].split("[=&]", -1)));
                }
                // A short pause after each step before the screen is shown.
                app.pass(300);
            } catch (AssertionError | RuntimeException e) {
                System.out.println("  " + e);
            }
            show(app);
        }
    }

    /** Opens the app from its launcher and lets the splash route on. */
    private void launch(AppDriver app) throws Exception {
        // Shows the splash, waits 3.5 s, then shows the screen the splash routed to.
        app.launch(WelcomeActivity.class);
        show(app);
        app.pass(3500);
        show(app);
    }

    /**
     * Chooses files from the phone as the top screen asks: on the multi-photo grid, taps the cells that show them;
     * else answers the screen's camera (the first file as the photo taken), video or album request.
     */
    private static void pick(AppDriver app, String[] files) throws Exception {
        // Only the first file is used for camera, video and album answers; the grid branch uses
        // all of them.
        File file = new File(files[0]).getAbsoluteFile();
        if (app.top() instanceof MultiImageSelectorActivity) {
            GridView grid = (GridView) app.view("gv_images");
            // Cells in front of the media files are counted as an offset. With 6 cells and 5 files
            // the offset is 1, so the file at index 2 is cell 3. This holds only while the grid
            // lists the files in this list's order after those cells.
            int camera = grid.getCount() - AppDriver.Media.FILES.size();
            for (String f : files) {
                int i = camera + AppDriver.Media.FILES.indexOf(new File(f).getAbsolutePath());
                // A fresh view is built for the cell and clicked through the grid's item listener.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
            app.settle();
            return;
        }
        Intent request = app.request();
        if (request == null) {
            // Thrown as an AssertionError, which start catches and prints.
            throw new AssertionError("nothing asks for a file on " + app.describe());
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            // For the camera, the file is copied to the path the app asked to be written, and the
            // result goes back with no data intent.
            Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(file.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            app.result(Activity.RESULT_OK, null);
        } else if (String.valueOf(request.getData()).contains("video")) {
            // The uri ends in the file's index in the media list; file is absolute, so getPath
            // matches the absolute paths stored there.
            app.result(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/file/"
                    + AppDriver.Media.FILES.indexOf(file.getPath()))));
        } else {
            app.pickFromAlbum(Files.readAllBytes(file.toPath()));
        }
    }

    /** The code in the last SMS the server stand-in sent (it also prints it), as the person would read it. */
    private String lastSms() {
        List<org.json.JSONObject> sms = AppDriver.server().store.table("sms");
        // Reads the code of the last row in the sms table, or "" when none has been sent.
        return sms.isEmpty() ? "" : sms.get(sms.size() - 1).optString("code");
    }

    private List<String> steps() throws Exception {
        // "@path" reads the steps one per line from a UTF-8 file; anything else is split on ";".
        String s = System.getProperty("steps", "").trim();
        List<String> out = new ArrayList<>();
        for (String step : s.startsWith("@") ? Files.readAllLines(new File(s.substring(1)).toPath(), StandardCharsets.UTF_8)
                : Arrays.asList(s.split(";"))) {
            // Blank lines and lines starting with "#" are dropped. Kept steps stay untrimmed here
            // and are trimmed in start.
            if (!step.trim().isEmpty() && !step.trim().startsWith("#")) {
                out.add(step);
            }
        }
        return out;
    }

    private void show(AppDriver app) throws Exception {
        for (String toast : app.newToasts()) {
            System.out.println("   toast: " + toast);
        }
        for (String other : app.handedOn) {
            System.out.println("  to another app: " + other);
        }
        // Cleared after printing, so each step lists only the intents it sent out.
        app.handedOn.clear();
        Activity top = app.top();
        if (top == null) {
            System.out.println("== no screen");
            return;
        }
        shot++;
        // For example "03-LoginActivity.png" for the third shot.
        String name = String.format("%02d-%s.png", shot, top.getClass().getSimpleName());
        app.screenshot(new File("target/screens/" + name));
        // "(same screen)" marks a step that left the same activity on top.
        System.out.println("== " + app.describe() + (top != shown ? "" : " (same screen)") + "  [target/screens/" + name + "]");
        shown = top;
    }
}
