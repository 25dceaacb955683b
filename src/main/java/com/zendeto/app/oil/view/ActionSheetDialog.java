/*
 * Builds a bottom-anchored action sheet entirely in code. builder() creates the white vertical
 * list, a hidden title row as its first child and the Dialog that hosts it. setTitle,
 * setCancelable and addSheetItem then fill that list, and show() appends the 取消 row and displays
 * the dialog. builder() has to run first, because every other method uses the content, title and
 * dialog fields it creates.
 */
package com.zendeto.app.oil.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A bottom sheet of choices with a title and 取消. */
public class ActionSheetDialog {
    /**
     * Each constant holds a hex colour string that row() hands to Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");
        final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    private TextView title;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        title = row("", "#8F8F8F");
        title.setVisibility(TextView.GONE);
        content.addView(title);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(TextView.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is the child count before this row is added, and the hidden title row is
        // always child 0, so the first item reports 1 and the second reports 2.
        final int which = content.getChildCount();
        // A null colour falls back to Blue.
        TextView item = row(text, (color == null ? SheetItemColor.Blue : color).color);
        item.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            dialog.dismiss();
            if (listener != null) listener.onClick(which);
        });
        content.addView(item);
        return this;
    }

    public void show() {
        // The cancel row is appended only here, so it sits below every item added before show().
        TextView cancel = row("取消", "#333333");
        cancel.setOnClickListener(v -> dialog.dismiss());
        content.addView(cancel);
        dialog.show();
    }

    /**
     * Text is 17 sp, centred, with 36 px of padding above and below.
     */
    private TextView row(String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(17);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 36, 0, 36);
        return tv;
    }
}
