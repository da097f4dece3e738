/*
 * Requests those of the given permissions the activity does not hold yet, in a single request.
 * Below Android 6.0 it returns at once, because permissions there are granted at install.
 */
package com.lc.qingchubao.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions among those given that are not granted yet.
 */
public class UtilPermission {

    public static void Permission(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Request code 1 is the code the activity's result callback receives.
            activity.requestPermissions(missing.toArray(new String[missing.size()]), 1);
        }
    }
}
