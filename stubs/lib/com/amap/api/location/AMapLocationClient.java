// Stand-in for the AMap location SDK's client (its positioning needs the device and the vendor's
// servers): a fix reports the position of the setting "amap.location" (system property
// "lat,lng,province,city,district,adCode"); with none set it reports error 12 (location off).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) throws Exception {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        final AMapLocation fix = new AMapLocation("gps");
        String s = System.getProperty("amap.location");
        String[] p = s == null ? new String[0] : s.split(",", -1);
        if (p.length < 6) {
            fix.setErrorCode(12);
            fix.setErrorInfo("location off");
        } else {
            fix.setLatitude(Double.parseDouble(p[0].trim()));
            fix.setLongitude(Double.parseDouble(p[1].trim()));
            fix.setProvince(p[2]);
            fix.setCity(p[3]);
            fix.setDistrict(p[4]);
            fix.setAdCode(p[5]);
        }
        main.post(() -> {
            if (listener != null) listener.onLocationChanged(fix);
        });
    }

    public void stopLocation() {
    }
}
