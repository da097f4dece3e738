// Stand-in for the zcx helper framework: shows a short Toast.
package com.zcx.helper.util;

import android.content.Context;
import android.widget.Toast;

public class UtilToast {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
