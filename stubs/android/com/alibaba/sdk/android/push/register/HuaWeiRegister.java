// Stand-in for com.alibaba.sdk.android.push.register.HuaWeiRegister: the Huawei channel only works on Huawei devices, so here it adds nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
