// Stand-in for kr.co.namee.permissiongen.PermissionGen: checks and requests runtime permissions, then calls the @PermissionSuccess method.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    private final Object target;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionGen(Object target) {
        this.target = target;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        Activity activity = target instanceof Fragment ? ((Fragment) target).getActivity() : (Activity) target;
        List<String> denied = new ArrayList<String>();
        for (String p : permissions) {
            // This call needs API 23. The library skips the check below Android 6 and reports
            // success at once.
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            callSuccess(target, requestCode);
            return;
        }
        String[] ask = denied.toArray(new String[denied.size()]);
        if (target instanceof Fragment) {
            // support-v4 r7 has no Fragment.requestPermissions: the app's fragment base supplies it
            Method m = find(target.getClass(), "requestPermissions", String[].class, int.class);
            if (m != null) {
                invoke(m, target, ask, requestCode);
                return;
            }
        }
        activity.requestPermissions(ask, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        result(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        result(fragment, requestCode, grantResults);
    }

    private static void result(Object target, int requestCode, int[] grantResults) {
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                // A denial calls nothing here, whereas the library calls the target's
                // @PermissionFail method for that request code.
                return;
            }
        }
        callSuccess(target, requestCode);
    }

    private static void callSuccess(Object target, int requestCode) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                PermissionSuccess a = m.getAnnotation(PermissionSuccess.class);
                if (a != null && a.requestCode() == requestCode) {
                    invoke(m, target);
                    return;
                }
            }
        }
    }

    private static Method find(Class<?> c, String name, Class<?>... types) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static void invoke(Method m, Object target, Object... args) {
        try {
            m.setAccessible(true);
            m.invoke(target, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
