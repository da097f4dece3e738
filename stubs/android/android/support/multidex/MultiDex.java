// Stand-in for android.support.multidex.MultiDex: the platform loads every dex itself since Android 5.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
