// Stand-in for android.support.v4.content.ContextCompat (support 23+), missing from support-v4 r7.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * This always calls Context.getColor, which exists only from API 23. ContextCompat falls back
     * to Resources.getColor below that.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
