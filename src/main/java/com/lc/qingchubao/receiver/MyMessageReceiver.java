/*
 * Turns push notifications into app state and navigation. Each arriving notification with extras
 * raises the stored unread system count and the launcher badge, calls the onRefresh of
 * MineFragment's registered listener, and for type "5" also saves a RecruitMsg row and raises a
 * separate recruit count. Opening a notification clears the badge, resets the system count to 0
 * and starts a screen picked by the "type" extra, passing the IDs from the extras in a Bundle. A
 * screen is started only for a logged-in user. The public static fields keep whatever the most
 * recent callback parsed.
 */
package com.lc.qingchubao.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lc.qingchubao.BaseApplication;
import com.lc.qingchubao.activity.ConsultDetailsActivity;
import com.lc.qingchubao.activity.GhMessageActivity;
import com.lc.qingchubao.activity.MessageActivity;
import com.lc.qingchubao.activity.ProblemDetailsActivity;
import com.lc.qingchubao.activity.RecruitMsgActivity;
import com.lc.qingchubao.activity.RecruitParticularsActivity;
import com.lc.qingchubao.activity.ResumeDetailsActivity;
import com.lc.qingchubao.db.BaseDB;
import com.lc.qingchubao.entity.RecruitMsg;
import com.lc.qingchubao.fragment.MineFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push receiver; onNotification stores the push's extras in static fields, and onNotificationOpened
 * reads the opened notification's own extras into them before it routes from them.
 */
public class MyMessageReceiver extends MessageReceiver {
    //    STATE：type , 赋值为 1,2,3,4,5
//    GENRE：genre
//    QUESTIONID：question_id
//    RESUMEID：resume_id
//    RECRUITMENTID：recruitment_id
//    ID：id
//    BALANCE：balance
// REC_TAG:receiver的tag, receive消息结果会用这个tag来标识
    public static final String REC_TAG = "receiver";
    /**
     * Every field starts as "" and is overwritten on each notification that has extras, and again
     * from the extras of the notification that is opened.
     */
    public static String STATE = "";
    public static String GENRE = "";
    public static String QUESTIONID = "";
    public static String RESUMEID = "";
    public static String RECRUITMENTID = "";
    public static String ID = "";
    public static String BALANCE = "";
    /**
     * Holds the "state" extra, not a "buy" key; the resume route reads it as "1" or "2".
     */
    public static String BUY = "";
    public static String UID = "";
    public static String METHOD = "";
    public static String RECRUITID = "";
    public static String CREATETIME = "";
    /**
     * Filled from the "content" extra; the stored recruit message uses the notification summary
     * instead.
     */
    public static String CONTENT = "";

    @Override
    public void onNotification(Context context, String title, String summary,
                               Map<String, String> extraMap) {
        // A null map skips parsing, counting, the badge and the refresh; only the title log at the
        // end still runs.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                Log.i(REC_TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
                STATE = entry.getValue();
                Log.e("dr", "summary = " + summary);
            }

            // Overwrites every field by key, so STATE ends up holding the "type" extra whatever
            // value the loop above left in it.
            readExtras(new JSONObject(extraMap));

            Log.e("dr", "STATE = " + STATE);
            Log.e("dr", "GENRE = " + GENRE);
            Log.e("dr", "QUESTIONID = " + QUESTIONID);
            Log.e("dr", "RESUMEID = " + RESUMEID);
            Log.e("dr", "RECRUITMENTID = " + RECRUITMENTID);
            Log.e("dr", "ID = " + ID);
            Log.e("dr", "BALANCE = " + BALANCE);
            Log.e("dr", "BUY = " + BUY);
            Log.e("dr", "UID = " + UID);
            Log.e("dr", "METHOD = " + METHOD);
            Log.e("dr", "RECRUITID = " + RECRUITID);
            Log.e("dr", "CONTENT = " + summary);

            // Unread system count: a stored value below 1 becomes 1, otherwise it goes up by one,
            // e.g. 3 becomes 4; the badge is then set to that stored count.
            if (BaseApplication.BasePreferences.readSystemMsg() < 1) {
                BaseApplication.BasePreferences.saveSystemMsg(1);
            } else {
                BaseApplication.BasePreferences.saveSystemMsg(BaseApplication.BasePreferences.readSystemMsg() + 1);
            }
            ShortcutBadger.applyCount(context, BaseApplication.BasePreferences.readSystemMsg());

            // Types "1" to "4" only call the listener, and only when one is registered; an empty
            // or unknown type does nothing beyond the count and badge above.
            switch (STATE) {
                case "1":
                    if (MineFragment.onReFresh != null) {
                        MineFragment.onReFresh.onRefresh();
                    }
                    break;

                case "2":
                    if (MineFragment.onReFresh != null) {
                        MineFragment.onReFresh.onRefresh();
                    }
                    break;
                case "3":
                    if (MineFragment.onReFresh != null) {
                        MineFragment.onReFresh.onRefresh();
                    }

                    break;
                case "4":
                    if (MineFragment.onReFresh != null) {
                        MineFragment.onReFresh.onRefresh();
                    }
                    break;

                case "5":
                    // Uses the device's default time zone and a 24-hour clock, in the pattern
                    // year/month/day hour:minute:second.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间

                    String str = formatter.format(curDate);
                    // The row is saved unread ("0") for the logged-in user, keyed by the
                    // recruit_id extra, with the notification summary as its text.
                    RecruitMsg recruitMsg = new RecruitMsg();

                    recruitMsg.id = MyMessageReceiver.RECRUITID;
                    recruitMsg.read = "0";
                    recruitMsg.uid = BaseApplication.BasePreferences.readUID();
                    recruitMsg.time = str;
                    recruitMsg.content = summary;

                    BaseDB.RecruitMsgTable.insert(recruitMsg);

                    // The unread recruit count goes up by one; a stored value of 0 or less
                    // becomes 1.
                    if (BaseApplication.BasePreferences.readRecruitMsg() <= 0) {
                        BaseApplication.BasePreferences.saveRecruitMsg(1);
                    } else {
                        BaseApplication.BasePreferences.saveRecruitMsg(BaseApplication.BasePreferences.readRecruitMsg() + 1);
                    }

                    // Called after both the insert and the counter update, so anything the
                    // listener reloads already sees them.
                    if (MineFragment.onReFresh != null) {
                        MineFragment.onReFresh.onRefresh();
                    }
                    break;
            }

        } else {
            Log.i(REC_TAG, "@收到通知" + " && 自定义消息为空");
        }
        // Logged for every notification, with or without extras.
        Log.i(REC_TAG, "收到一条推送通知 ： " + title);
    }

    /** optString gives "" for a missing key, so after this no field is ever null, even when the push lacks a key. */
    private static void readExtras(JSONObject jsonObject) {
        STATE = jsonObject.optString("type");
        GENRE = jsonObject.optString("genre");
        QUESTIONID = jsonObject.optString("question_id");
        RESUMEID = jsonObject.optString("resume_id");
        RECRUITMENTID = jsonObject.optString("recruitment_id");
        ID = jsonObject.optString("id");
        BALANCE = jsonObject.optString("balance");
        BUY = jsonObject.optString("state");
        UID = jsonObject.optString("uid");
        METHOD = jsonObject.optString("method");
        RECRUITID = jsonObject.optString("recruit_id");
        CREATETIME = jsonObject.optString("create_time");
        CONTENT = jsonObject.optString("content");
    }

    /**
     * Messages arriving here are only logged; they change no field, counter or badge.
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.e("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    /**
     * Runs when the user taps a notification; here extraMap comes as a JSON string, not the Map
     * that onNotification receives.
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e("MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        ShortcutBadger.removeCount(context);
        // The system count goes straight to 0 on any open, however many notifications were
        // counted.
        BaseApplication.BasePreferences.saveSystemMsg(0);
        Bundle mBundle = new Bundle();
        // Routing uses the extras of the notification opened, not those of the last onNotification.
        try {
            readExtras(new JSONObject(extraMap));
        } catch (JSONException e) {
            // Extras that are not valid JSON end the method here, so no screen opens; the badge
            // and count are already cleared by then.
            return;
        }
        // Each case puts the IDs it needs into mBundle and adds "method" = "true".
        switch (STATE) {
            case "1":
                // Logged-in users whose custom ID is "1" go to MessageActivity and other logged-in
                // users to GhMessageActivity, both with type "1"; a logged-out user gets only a
                // log line.
                if (BaseApplication.BasePreferences.getIsLogin() && BaseApplication.BasePreferences.readCustomId().equals("1")) {
                    Intent mIntent = new Intent();
                    mBundle.putString("type", "1");
                    mBundle.putString("method", "true");
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(context, MessageActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the receiver's
                    // non-activity Context; CLEAR_TOP removes screens stacked above an existing
                    // instance of the target in its task.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mIntent);
                } else if (BaseApplication.BasePreferences.getIsLogin() && !BaseApplication.BasePreferences.readCustomId().equals("1")) {
                    Intent mIntent = new Intent();
                    mBundle.putString("type", "1");
                    mBundle.putString("method", "true");
                    mIntent.putExtras(mBundle);
                    mIntent.setClass(context, GhMessageActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mIntent);
                } else {
                    Log.e("dr", "a");
                }


                break;

            case "2":
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    Intent intent = new Intent(context, RecruitMsgActivity.class);
                    mBundle.putString("method", "true");
                    intent.putExtras(mBundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                break;

            case "3":
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    // Genre "0" opens ProblemDetailsActivity with a fixed "待处理" flag and custonid
                    // "4"; any other genre, empty included, opens ConsultDetailsActivity. Both
                    // receive the question_id extra under the key "id".
                    if (GENRE.equals("0")) {
                        Intent intent = new Intent(context, ProblemDetailsActivity.class);
                        mBundle.putString("genre", GENRE);
                        mBundle.putString("id", QUESTIONID);
                        mBundle.putString("flag", "待处理");
                        mBundle.putString("method", "true");
                        mBundle.putString("custonid", "4");
                        intent.putExtras(mBundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        Log.e("dr", "GENRE" + GENRE);
                        Log.e("dr", "QUESTIONID" + QUESTIONID);
                    } else {
                        Intent intent = new Intent(context, ConsultDetailsActivity.class);
                        mBundle.putString("genre", GENRE);
                        mBundle.putString("id", QUESTIONID);
                        mBundle.putString("method", "true");
                        intent.putExtras(mBundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        Log.e("dr", "GENRE" + GENRE);
                        Log.e("dr", "QUESTIONID" + QUESTIONID);
                    }
                }
                break;

            case "4":
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    Intent intent = new Intent(context, ResumeDetailsActivity.class);
                    // The resume screen receives the resume, recruitment and plain "id" extras,
                    // with the balance under the key "balances".
                    mBundle.putString("resume_id", RESUMEID);
                    mBundle.putString("recruitment_id", RECRUITMENTID);
                    mBundle.putString("balances", BALANCE);
                    mBundle.putString("id", ID);
                    mBundle.putString("isCollect", "");
                    mBundle.putString("method", "true");
                    mBundle.putString("isPush", "true");
                    // "1" puts isGone "false" and "2" puts "true"; any other value leaves isGone
                    // out of the bundle.
                    if (BUY.equals("1")) {
                        mBundle.putString("isGone", "false");
                    } else if (BUY.equals("2")) {
                        mBundle.putString("isGone", "true");
                    }
                    intent.putExtras(mBundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    Log.e("dr", "QUESTIONID" + QUESTIONID);
                }
                break;

            case "5":
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    // Opens the recruit detail for the recruit_id extra; uid is passed as an empty
                    // string, not the UID extra.
                    Intent intent = new Intent(context, RecruitParticularsActivity.class);
                    mBundle.putString("id", RECRUITID);
                    mBundle.putString("uid", "");
                    mBundle.putString("method", "true");
                    intent.putExtras(mBundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    Log.e("dr", "QUESTIONID" + QUESTIONID);
                }
                break;
        }
    }

    /**
     * This and the remaining callbacks only log, leaving fields, counters and badge unchanged.
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e("MyMessageReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.e("MyMessageReceiver", "onNotificationRemoved");

    }
}
