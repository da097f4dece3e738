// Stand-in for com.alibaba.sdk.android.push.notification.BasicCustomPushNotification: a notification style (the push stand-in shows plain notifications).
package com.alibaba.sdk.android.push.notification;

public class BasicCustomPushNotification {

    /**
     * Ignored in this stub. The push SDK uses the remind type for the notifications it styles.
     */
    public void setRemindType(int remindType) {
    }
}
