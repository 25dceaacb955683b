/*
 * Reads Robolectric's latest dialog: keyboardShown is true only when that dialog is a showing
 * RandomKeyboardDialog, and keyboardTips then walks its window's view tree depth first and joins
 * the text of each TextView, each followed by '|'.
 */
package com.zendeto.app.oil.pay;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendeto.app.oil.randmonkeyboard.RandomKeyboardDialog;

import org.robolectric.shadows.ShadowDialog;

/** What the latest dialog shows. */
final class ShadowDialogs {
    static boolean keyboardShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof RandomKeyboardDialog && d.isShowing();
    }

    static String keyboardTips() {
        // When no keyboard is up this returns an empty string, which looks the same as a keyboard
        // whose views hold no text.
        if (!keyboardShown()) return "";
        StringBuilder sb = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        // Children are visited in index order, so texts come out in the order of the view tree,
        // parents before their children.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }
}
