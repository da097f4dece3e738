// Stand-in for the push SDK's service: keeps this device's id, aliases and tags, and fetches what the server stand-in queued for them.
package com.alibaba.sdk.android.push.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The push service is played by the server stand-in. Fetch: GET http://203.0.113.10/index.php/push/fetch
 * ?device_id=D&alias=a1,a2&tags=t1,t2 (lists comma-joined, may be empty). Reply: {"code":"200","data":[{"id":"7",
 * "title":"..","content":"..","extras":{"type":"1",...}}]}, each notification queued for one of the aliases or
 * tags, given to a device once. Each goes to the app's receiver as onNotification and is shown; opening one calls
 * onNotificationOpened, dismissing it onNotificationRemoved. Fetches run every 15 s from registration (not at once: the app's HTTP settings may
 * not be in place yet), and on fetch().
 */
public class CloudPushServiceImpl implements CloudPushService {

    private static final String FETCH_URL = "http://203.0.113.10/index.php/push/fetch";
    private static final String CHANNEL = "push";
    private static final long POLL_MS = 15000;

    private final OkHttpClient client = new OkHttpClient();
    private Context context;
    private SharedPreferences prefs;
    private volatile String deviceId;
    private Timer timer;

    public synchronized void init(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("cloudpush", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void register(Context context, CommonCallback callback) {
        deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", deviceId).apply();
        }
        callback.onSuccess(deviceId);
        if (timer == null) {
            timer = new Timer("push-poll", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    fetch();
                }
            }, POLL_MS, POLL_MS);
        }
    }

    /**
     * Aliases and tags are kept only in local preferences and are sent with each fetch; none of
     * these calls ever reports onFailed.
     */
    @Override
    public void addAlias(String alias, CommonCallback callback) {
        Set<String> set = get("aliases");
        set.add(alias);
        callback.onSuccess(put("aliases", set));
    }

    @Override
    public void removeAlias(String alias, CommonCallback callback) {
        Set<String> set = get("aliases");
        if (TextUtils.isEmpty(alias)) {
            set.clear();
        } else {
            set.remove(alias);
        }
        callback.onSuccess(put("aliases", set));
    }

    @Override
    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        Set<String> set = get("tags");
        set.addAll(Arrays.asList(tags));
        callback.onSuccess(put("tags", set));
    }

    @Override
    public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        Set<String> set = get("tags");
        set.removeAll(Arrays.asList(tags));
        callback.onSuccess(put("tags", set));
    }

    @Override
    public void listTags(int target, CommonCallback callback) {
        callback.onSuccess(TextUtils.join(",", get("tags")));
    }

    private synchronized Set<String> get(String key) {
        return new TreeSet<String>(prefs.getStringSet(key, Collections.<String>emptySet()));
    }

    private synchronized String put(String key, Set<String> values) {
        prefs.edit().putStringSet(key, new HashSet<String>(values)).apply();
        return TextUtils.join(",", values);
    }

    /** Fetches the messages queued for this device's aliases and tags and delivers each; needs register first. */
    public void fetch() {
        if (deviceId == null) {
            return;
        }
        HttpUrl url = HttpUrl.parse(FETCH_URL).newBuilder()
                .addQueryParameter("device_id", deviceId)
                .addQueryParameter("alias", TextUtils.join(",", get("aliases")))
                .addQueryParameter("tags", TextUtils.join(",", get("tags")))
                .build();
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            JSONArray data = new JSONObject(response.body().string()).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                deliver(data.getJSONObject(i));
            }
        } catch (Exception e) {
            Log.w("CloudPush", "fetch failed: " + e);
        }
    }

    private void deliver(JSONObject m) {
        JSONObject extras = m.optJSONObject("extras");
        Intent intent = new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra("id", m.optString("id"))
                .putExtra("title", m.optString("title"))
                .putExtra("content", m.optString("content"))
                .putExtra("extras", extras == null ? "{}" : extras.toString());
        context.sendBroadcast(intent);
        show(intent, m.optString("id").hashCode());
    }

    private void show(Intent intent, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        Notification n = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id,
                        new Intent(intent).setAction(MessageReceiver.ACTION_OPENED), flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, id,
                        new Intent(intent).setAction(MessageReceiver.ACTION_REMOVED), flags))
                .build();
        nm.notify(id, n);
    }
}
