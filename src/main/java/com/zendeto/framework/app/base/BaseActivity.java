/*
 * Shared behaviour for screens. Every activity adds itself to ActivityCollections in onCreate and
 * removes itself in onDestroy, so the removeActivity, removeAllActivityExclude and
 * containsActivity helpers work on that shared list by simple class name. A subclass that returns
 * a layout id from getLayoutId gets that layout set in onCreate. The progress dialog is created
 * lazily, reused and dismissed on destroy.
 */
package com.zendeto.framework.app.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendeto.app.oil.R;
import com.zendeto.framework.app.ui.ActivityCollections;
import com.zendeto.framework.app.ui.DialogHelper;

/** Base of the app's screens: toasts, progress and alert dialogs, the common title bar, the open-activity list. */
public class BaseActivity extends AppCompatActivity {
    private DialogHelper dialogHelper;
    private ProgressDialog networkDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollections.getInstance().add(this);
        // A layout id of 0 (the default) sets no content view, so the subclass either sets its own
        // layout or shows none.
        if (getLayoutId() != 0) setContentView(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before destruction so its window does not outlive the activity.
        dismissNetworkDialog();
        ActivityCollections.getInstance().remove(this);
        super.onDestroy();
    }

    /** Without appcompat's @Nullable: the screens' Kotlin uses the found view directly. */
    @Override
    @NonNull
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    protected int getLayoutId() {
        return 0;
    }

    public DialogHelper getDialogHelper() {
        // Each activity gets one DialogHelper, created on first use.
        if (dialogHelper == null) dialogHelper = new DialogHelper(this);
        return dialogHelper;
    }

    public void toastShort(String msg) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String msg) {
        if (!TextUtils.isEmpty(msg)) Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showNetworkDialog() {
        // A finishing activity never shows the dialog.
        if (isFinishing()) return;
        if (networkDialog == null) {
            networkDialog = new ProgressDialog(this);
            networkDialog.setMessage("加载中…");
            networkDialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing check keeps a second call from showing the dialog again.
        if (!networkDialog.isShowing()) networkDialog.show();
    }

    public void dismissNetworkDialog() {
        if (networkDialog != null && networkDialog.isShowing()) networkDialog.dismiss();
    }

    /** Fills the title of the included comm_title bar; does nothing when the layout has none. */
    public void setCommTitle(String title) {
        // Although the override is marked @NonNull, the lookup still returns null when the layout
        // has no title_tv, so the check is needed.
        TextView tv = findViewById(R.id.title_tv);
        if (tv != null) tv.setText(title);
    }

    /** The title bar's back button (android:onClick in comm_title). */
    public void onBack(View v) {
        finish();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void removeActivity(String simpleName) {
        ActivityCollections.getInstance().removeActivityAll(simpleName);
    }

    public void removeAllActivityExclude(String simpleName) {
        ActivityCollections.getInstance().removeAllActivityExclude(simpleName);
    }

    /**
     * Returns how many open activities in the shared list have this simple class name.
     */
    public int containsActivity(String simpleName) {
        return ActivityCollections.getInstance().count(simpleName);
    }

    public void delayedFinish() {
        delayedFinish(1000);
    }

    public void delayedFinish(long ms) {
        // finish runs on the main thread after ms milliseconds; the no-argument form waits 1000
        // ms.
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, ms);
    }
}
