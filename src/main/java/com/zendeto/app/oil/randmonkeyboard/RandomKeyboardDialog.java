/*
 * Builds a password pad in code, with its ten digits shuffled by SecureRandom each time the dialog
 * is constructed, so a new instance gives a new order. Key presses add digits to a buffer that is
 * shown as dots. Reaching six digits or pressing confirm calls onDoneRandomKeyBoard, and the close
 * button calls onCloseRandomKeyBoard. Subclasses override both hooks; the base done hook clears
 * the buffer and the dots.
 */
package com.zendeto.app.oil.randmonkeyboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Payment-password dialog with a digit keyboard shuffled on each opening; six digits or 确定 finish it. */
public class RandomKeyboardDialog extends Dialog {
    /**
     * Cap on typed digits; reaching it submits without a confirm press.
     */
    private static final int MAX = 6;
    private final StringBuilder keys = new StringBuilder();
    private final TextView tipsTv, payAmtTv, pwdTv;

    public RandomKeyboardDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(button(context, "关闭", v -> onCloseRandomKeyBoard()));
        tipsTv = text(root, "请输入支付密码");
        payAmtTv = text(root, "");
        payAmtTv.setVisibility(TextView.GONE);
        pwdTv = text(root, "");
        List<String> digits = new ArrayList<>();
        for (int i = 0; i <= 9; i++) digits.add("" + i);
        Collections.shuffle(digits, new SecureRandom());
        // Ten shuffled digits plus delete at index 9 and confirm at the end make twelve keys in
        // four rows of three: nine digits, then delete, the last digit and confirm.
        digits.add(9, "删除");
        digits.add("确定");
        LinearLayout row = null;
        for (int i = 0; i < digits.size(); i++) {
            // row is created at i = 0 before its first use, so it is never null when a button is
            // added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                root.addView(row);
            }
            String d = digits.get(i);
            Button b = button(context, d, v -> press(d));
            row.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(root);
    }

    private static TextView text(LinearLayout root, String s) {
        TextView tv = new TextView(root.getContext());
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        root.addView(tv);
        return tv;
    }

    private static Button button(Context c, String s, android.view.View.OnClickListener l) {
        Button b = new Button(c);
        b.setText(s);
        b.setOnClickListener(l);
        return b;
    }

    private void press(String d) {
        if ("删除".equals(d)) {
            if (keys.length() > 0) keys.setLength(keys.length() - 1);
        } else if (!"确定".equals(d) && keys.length() < MAX) {
            keys.append(d);
        }
        pwdTv.setText(TextUtils.join("", Collections.nCopies(keys.length(), "●")));
        // Confirm submits at any length, even zero, so callers must check the length; for example,
        // 4 digits then confirm hands over those four.
        if ("确定".equals(d) || keys.length() == MAX) onDoneRandomKeyBoard(keys.toString());
    }

    /** The close button; callers dismiss. */
    public void onCloseRandomKeyBoard() {
    }

    /** The digits typed (clear text), handed over once; the field empties for a retry. */
    public void onDoneRandomKeyBoard(String keys) {
        this.keys.setLength(0);
        pwdTv.setText("");
    }

    public void setTips(String tips) {
        if (!TextUtils.isEmpty(tips)) tipsTv.setText(tips);
    }

    public void setPayAmt(String payAmt) {
        payAmtTv.setText("¥" + payAmt);
        // An empty amount hides the line, though its text is still set to the currency sign.
        payAmtTv.setVisibility(TextUtils.isEmpty(payAmt) ? TextView.GONE : TextView.VISIBLE);
    }

    public void setGravityBottom() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void widthMatchParent() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
