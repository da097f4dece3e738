// Stand-in for com.alibaba.sdk.android.push.register.MiPushRegister: the Xiaomi channel only works on Xiaomi devices, so here it adds nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
