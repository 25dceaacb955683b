package com.zendeto.framework.app.content;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Holds the application context; set by OilApplication.onCreate. */
public final class FwContext {
    private static final FwContext INSTANCE = new FwContext();
    private Context context;

    private FwContext() {
    }

    public static FwContext getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }

    public int getVersionCode() {
        return packageInfo().versionCode;
    }

    public String getVersionName() {
        return packageInfo().versionName;
    }
}
