/*
 * Keeps at most one pay dialog and one fingerprint lock dialog for an activity, replacing any
 * earlier instance whenever one is shown. Showing the lock dialog also starts SOTER's
 * authorize-and-sign with the caller's callback, and its cancel button only closes the dialog.
 * Each public method except isShowing and release returns the helper, so calls can be chained.
 * release closes both dialogs.
 */
package com.zendeto.app.oil.randmonkeyboard;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;

/** The fingerprint side of payment authentication: the pay dialog and the "touch the sensor" dialog over it (SOTER). */
public class PayDialogHelper {
    private final Activity activity;
    private FingerprintPayDialog payDialog;
    private Dialog lockDialog;

    public PayDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public PayDialogHelper showFingerprintPayDialog(FingerprintPayDialog.ChangeModeListener listener, String payAmt) {
        // Closing first keeps a second call from stacking a second pay dialog.
        closeFingerprintPayDialog();
        payDialog = new FingerprintPayDialog(activity, listener, payAmt);
        payDialog.show();
        return this;
    }

    public PayDialogHelper showFingerprintLockDialog(SoterProcessCallback<SoterProcessAuthenticationResult> callback) {
        closeFingerprintLockDialog();
        lockDialog = new Dialog(activity);
        lockDialog.setTitle("请验证指纹");
        lockDialog.setCancelable(false);
        Button cancel = new Button(activity);
        cancel.setText("取消验证");
        cancel.setOnClickListener(v -> closeFingerprintLockDialog());
        lockDialog.setContentView(cancel);
        lockDialog.show();
        // The result goes to the caller's callback; this helper does not see it.
        SoterWrapperApi.requestAuthorizeAndSign(callback);
        return this;
    }

    public PayDialogHelper closeFingerprintLockDialog() {
        if (lockDialog != null) lockDialog.dismiss();
        lockDialog = null;
        return this;
    }

    public PayDialogHelper closeFingerprintPayDialog() {
        if (payDialog != null) payDialog.dismiss();
        payDialog = null;
        return this;
    }

    public boolean isShowing() {
        // The lock dialog counts for as long as its reference is set, which only the close method
        // clears; the pay dialog counts only while it is actually showing.
        return (payDialog != null && payDialog.isShowing()) || lockDialog != null;
    }

    public void release() {
        closeFingerprintLockDialog().closeFingerprintPayDialog();
    }
}
