/*
 * Builds a non-cancellable dialog that shows the pay amount and three buttons, each handing its
 * choice to the listener. Back and outside taps do nothing, so a button is the only way out. The
 * fingerprint button leaves the dialog open, while the password and cancel buttons dismiss it
 * before calling the listener.
 */
package com.zendeto.app.oil.randmonkeyboard;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Fingerprint-pay dialog: the amount, and the ways on (fingerprint again, password, cancel). */
public class FingerprintPayDialog extends Dialog {

    public interface ChangeModeListener {
        void onCancel();

        void startPayPwdMode();

        void startFingerprintLockMode();
    }

    public FingerprintPayDialog(Context context, ChangeModeListener listener, String payAmt) {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        // An empty or null amount leaves the title without a price.
        title.setText(TextUtils.isEmpty(payAmt) ? "指纹支付" : "指纹支付 ¥" + payAmt);
        root.addView(title);
        add(root, "验证指纹", listener::startFingerprintLockMode, false);
        add(root, "使用密码支付", listener::startPayPwdMode, true);
        add(root, "取消", listener::onCancel, true);
        setContentView(root);
    }

    private void add(LinearLayout root, String text, Runnable action, boolean close) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(v -> {
            // Dismisses before the action runs, so the listener is called with this dialog already
            // closed.
            if (close) dismiss();
            action.run();
        });
        root.addView(b);
    }
}
