/*
 * Keeps one BankCodeCallback and one RandomNumCallback in static fields, so whichever screen
 * registered last receives the result. A later set replaces the earlier one, and each getter
 * returns null until its setter has run.
 */
package com.zendeto.framework.callback;

/** Holds the screen that PublicConnector reports back to. */
public class CallBackUtils {
    private static BankCodeCallback callBack;
    private static RandomNumCallback randomNumCallback;

    public static void setCallBack(BankCodeCallback callBack) {
        CallBackUtils.callBack = callBack;
    }

    public static BankCodeCallback getCallBack() {
        return callBack;
    }

    public static void setRandomNumCallback(RandomNumCallback callback) {
        randomNumCallback = callback;
    }

    public static RandomNumCallback getRandomNumCallback() {
        return randomNumCallback;
    }
}
