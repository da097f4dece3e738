// Stand-in for me.leolin.shortcutbadger.ShortcutBadger (launcher badge): records the count, no launcher here.
package me.leolin.shortcutbadger;

import android.content.Context;

public final class ShortcutBadger {

    private static int count;

    public static boolean applyCount(Context context, int badgeCount) {
        count = badgeCount;
        // Always true here; the library returns false when the launcher cannot show a badge.
        return true;
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }

    public static int getCount() {
        return count;
    }
}
