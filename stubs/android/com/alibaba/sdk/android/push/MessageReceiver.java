// Stand-in for com.alibaba.sdk.android.push.MessageReceiver: turns the push service's broadcasts into calls on the app's receiver.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String extras = intent.getStringExtra("extras");
        if (ACTION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, title, content, extras);
        } else if (ACTION_REMOVED.equals(intent.getAction())) {
            onNotificationRemoved(context, id);
        } else {
            onNotification(context, title, content, toMap(extras));
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        try {
            JSONObject o = new JSONObject(json == null ? "{}" : json);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, o.optString(key));
            }
        } catch (JSONException e) {
            // no extras
        }
        return map;
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    /**
     * Never called in this stub. The push SDK calls it for messages that are not notifications, as
     * it does the two callbacks below.
     */
    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
