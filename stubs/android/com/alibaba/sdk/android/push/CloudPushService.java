// Stand-in for com.alibaba.sdk.android.push.CloudPushService: registration, aliases and tags of this device.
package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * Lacks other SDK members, such as getDeviceId.
 */
public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    void addAlias(String alias, CommonCallback callback);

    void removeAlias(String alias, CommonCallback callback);

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void unbindTag(int target, String[] tags, String alias, CommonCallback callback);

    void listTags(int target, CommonCallback callback);
}
