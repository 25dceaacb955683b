/*
 * Counts the activities that have started but not yet stopped. isVisibility reads that count, so
 * the app counts as visible while the count is above zero.
 */
package com.zendeto.app.oil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tells whether the app is in the foreground: some activity is started. */
public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private int started;

    public boolean isVisibility() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero or above if a stop arrives without a matching start.
        // For example, after starts 2 and stops 3 the count ends at 0, not -1.
        if (started > 0) started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
