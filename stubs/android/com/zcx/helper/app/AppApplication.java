// Stand-in for the zcx helper framework: the Application base (INSTANCE, live activities, app-wide callbacks).
package com.zcx.helper.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppApplication extends Application {
    public static AppApplication INSTANCE;

    /** Callbacks registered by activities and fragments, keyed by the registering class. */
    public static final Map<Class<?>, AppCallBack> APP_CALLBACKS = new HashMap<Class<?>, AppCallBack>();

    private final List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        APP_CALLBACKS.clear();
        AppInit init = getClass().getAnnotation(AppInit.class);
        if (init != null) {
            ScaleScreenHelperFactory.getInstance().init(init.width(), init.scale());
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public void finishActivity(Class<?>... classes) {
        List<Class<?>> list = Arrays.asList(classes);
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (list.contains(activity.getClass())) {
                activity.finish();
            }
        }
    }
}
