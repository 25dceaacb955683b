/*
 * Sets up the app when it starts. It stores itself in the static instance, gives itself to
 * FwContext and registers the single AppLifecycleObserver that other code reads through
 * getAppLifecycleObserver to ask whether the app is visible.
 */
package com.zendeto.app.oil;

import android.app.Application;

import com.zendeto.framework.app.content.FwContext;

public class OilApplication extends Application {
    public static OilApplication instance;
    private final AppLifecycleObserver appLifecycleObserver = new AppLifecycleObserver();

    public static OilApplication getInstance() {
        return instance;
    }

    public AppLifecycleObserver getAppLifecycleObserver() {
        return appLifecycleObserver;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FwContext.getInstance().setContext(this);
        registerActivityLifecycleCallbacks(appLifecycleObserver);
    }
}
