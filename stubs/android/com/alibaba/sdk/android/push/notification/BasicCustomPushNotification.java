// Stand-in for com.alibaba.sdk.android.push.notification.BasicCustomPushNotification: a notification style.
package com.alibaba.sdk.android.push.notification;

public class BasicCustomPushNotification {

    private int remindType;

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }
}
