package com.zendeto.framework.app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

/** Alerts and timed toasts over one activity. An empty title or button text leaves that part out. */
public class DialogHelper {
    private final Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void alert(String title, String msg, String negText, DialogInterface.OnClickListener negListener,
                      String posText, DialogInterface.OnClickListener posListener) {
        alert(title, msg, negText, negListener, posText, posListener, true, false);
    }

    public void alert(String title, String msg, String negText, DialogInterface.OnClickListener negListener,
                      String posText, DialogInterface.OnClickListener posListener, boolean cancelable) {
        alert(title, msg, negText, negListener, posText, posListener, cancelable, false);
    }

    public void alert(String title, String msg, String negText, DialogInterface.OnClickListener negListener,
                      String posText, DialogInterface.OnClickListener posListener,
                      boolean cancelable, boolean cancelOnTouchOutside) {
        if (activity == null || activity.isFinishing()) return;
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setMessage(msg).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) b.setTitle(title);
        if (!TextUtils.isEmpty(negText)) b.setNegativeButton(negText, negListener);
        if (!TextUtils.isEmpty(posText)) b.setPositiveButton(posText, posListener);
        AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        dialog.show();
    }

    public void toast(String msg, int durationMs) {
        if (activity == null || TextUtils.isEmpty(msg)) return;
        final Toast t = Toast.makeText(activity, msg, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        t.show();
        new Handler(Looper.getMainLooper()).postDelayed(t::cancel, durationMs);
    }
}
