// Stand-in for Tencent SOTER's SoterWrapperApi (device fingerprint service, not served by any reachable registry).
package com.tencent.soter.wrapper;

import android.os.Handler;
import android.os.Looper;

import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;

/** The device's fingerprint state is the settings below, which a test or the start sets. */
public class SoterWrapperApi {
    public static boolean supported = true;
    public static int enrolledFingerprints = 1;
    /** Whether the finger laid on the sensor at the next authentication is an enrolled one. */
    public static boolean fingerprintMatches = true;

    /** Result codes of this stand-in, chosen from the app's branches: no service and no fingerprint lead to the pay password, no match to "verification failed". */
    public static final int ERR_NOT_SUPPORTED = 3, ERR_NO_FINGERPRINT = 11, ERR_NOT_MATCH = 25;

    public static boolean isSupportSoter() {
        return supported;
    }

    /** Checks the finger on the sensor; the result comes to callback on the main thread. */
    public static void requestAuthorizeAndSign(final SoterProcessCallback<SoterProcessAuthenticationResult> callback) {
        final SoterProcessAuthenticationResult result = !supported ? new SoterProcessAuthenticationResult(ERR_NOT_SUPPORTED, "soter not supported")
                : enrolledFingerprints <= 0 ? new SoterProcessAuthenticationResult(ERR_NO_FINGERPRINT, "no fingerprint enrolled")
                : fingerprintMatches ? new SoterProcessAuthenticationResult(0, "OK")
                : new SoterProcessAuthenticationResult(ERR_NOT_MATCH, "fingerprint not matched");
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
