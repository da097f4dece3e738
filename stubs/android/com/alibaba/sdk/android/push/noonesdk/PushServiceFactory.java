// Stand-in for com.alibaba.sdk.android.push.noonesdk.PushServiceFactory: gives the one push service of the app.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.impl.CloudPushServiceImpl;

public class PushServiceFactory {

    private static CloudPushServiceImpl service;

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new CloudPushServiceImpl();
        }
        service.init(context.getApplicationContext());
    }

    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }
}
