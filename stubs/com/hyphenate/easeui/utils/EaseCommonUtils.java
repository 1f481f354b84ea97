// Stand-in for the EaseUI helper class: the top activity, tracked through the application's lifecycle callbacks.
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class EaseCommonUtils {
    private static Application tracked;
    private static String top = "";

    /**
     * The class name of the resumed activity, or "" when none is. Tracking starts with the first call
     * for the application.
     */
    public static String getTopActivity(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (application != tracked) {
            tracked = application;
            top = "";
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    top = activity.getClass().getName();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    top = "";
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        return top;
    }
}
