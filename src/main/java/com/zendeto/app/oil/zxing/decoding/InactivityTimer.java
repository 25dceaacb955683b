/*
 * Finishes the given activity after five minutes (300,000 ms) without a call to onActivity. The
 * constructor starts this countdown, each onActivity call restarts it, and shutdown cancels it.
 * All of this runs on a main-thread Handler.
 */
package com.zendeto.app.oil.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the scanning screen after five minutes without a scan. */
public final class InactivityTimer {
    private static final long INACTIVITY_MS = 5 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public InactivityTimer(final Activity activity) {
        finish = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        // Removing the pending finish first means only one finish is ever queued.
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, INACTIVITY_MS);
    }

    /**
     * After this call, the activity is finished only if onActivity is called again.
     */
    public void shutdown() {
        handler.removeCallbacks(finish);
    }
}
