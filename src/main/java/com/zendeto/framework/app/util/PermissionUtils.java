package com.zendeto.framework.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission checks: true when all are held; otherwise asks for the missing ones under requestCode. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean isCameraPermission(Activity activity, int requestCode) {
        return check(activity, requestCode, Manifest.permission.CAMERA);
    }

    /** Location, answered under request code 87. */
    public static boolean verifyWifiPermissions(Activity activity) {
        return check(activity, 87, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Storage for the downloaded package, answered under request code 88. */
    public static boolean verifyInstallPackages(Activity activity) {
        return check(activity, 88, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean check(Activity activity, int requestCode, String... permissions) {
        if (activity == null) return false;
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
