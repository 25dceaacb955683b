// Stand-in for the scanner's camera manager (the camera device): the preview gets nothing; the decoder gets the frame that was supplied.
package com.zendeto.app.oil.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

public final class CameraManager {
    private static CameraManager instance;
    private static Bitmap supplied;
    private boolean open;
    private boolean light;

    public static void init(Context context) {
        if (instance == null) instance = new CameraManager();
    }

    public static CameraManager get() {
        return instance;
    }

    /** What the camera "sees" next (a test or the start supplies it); taken once. */
    public static void supply(Bitmap frame) {
        supplied = frame;
    }

    public void openDriver(SurfaceHolder holder) {
        open = true;
    }

    public void closeDriver() {
        open = false;
        light = false;
    }

    public void openLight() {
        light = open;
    }

    public void closeLight() {
        light = false;
    }

    /** The next preview frame, or null when none was supplied or the driver is closed. */
    public Bitmap takeFrame() {
        if (!open) return null;
        Bitmap frame = supplied;
        supplied = null;
        return frame;
    }
}
