// Stand-in for Android-PickerView 4.x TimePickerView (library not served by any reachable registry): a dialog of NumberPickers.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final Calendar date, startDate, endDate;
    private final int backgroundColor;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, String[] labels,
                          Calendar date, Calendar startDate, Calendar endDate, int backgroundColor) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.labels = labels;
        this.date = date;
        this.startDate = startDate;
        this.endDate = endDate;
        this.backgroundColor = backgroundColor;
    }

    /** Shows one picker per field set in the type; OK hands the chosen date and v to onTimeSelect. */
    public void show(final View v) {
        final Calendar cal = clamp((Calendar) (date != null ? date : Calendar.getInstance()).clone());
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(backgroundColor);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= type.length || !type[i]) continue;
            final int shift = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            final String label = labels[i] == null ? "" : labels[i];
            NumberPicker p = new NumberPicker(context);
            // Only the year picker is bounded by startDate and endDate here: months, days and
            // times outside that range can still be picked and are clamped to the range when OK is
            // pressed, while the library limits the wheels themselves.
            p.setMinValue(i == 0 ? (startDate != null ? startDate.get(Calendar.YEAR) : cal.get(Calendar.YEAR) - 100) : cal.getActualMinimum(FIELDS[i]) + shift);
            // Unlike the library, whose day wheel follows the chosen month, the day picker here
            // always runs to 31; a day the month lacks is cut to that month's last day only when
            // OK is pressed.
            p.setMaxValue(i == 0 ? (endDate != null ? endDate.get(Calendar.YEAR) : cal.get(Calendar.YEAR) + 100) : cal.getMaximum(FIELDS[i]) + shift);
            p.setValue(cal.get(FIELDS[i]) + shift);
            p.setFormatter(value -> value + label);
            row.addView(p);
            pickers[i] = p;
        }
        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar chosen = (Calendar) cal.clone();
                    chosen.set(Calendar.DAY_OF_MONTH, 1);
                    for (int i = 0; i < FIELDS.length; i++) {
                        if (pickers[i] == null || FIELDS[i] == Calendar.DAY_OF_MONTH) continue;
                        chosen.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
                    }
                    int day = pickers[2] != null ? pickers[2].getValue() : cal.get(Calendar.DAY_OF_MONTH);
                    chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    listener.onTimeSelect(clamp(chosen).getTime(), v);
                })
                .show();
    }

    private Calendar clamp(Calendar cal) {
        if (startDate != null && cal.before(startDate)) cal.setTimeInMillis(startDate.getTimeInMillis());
        if (endDate != null && cal.after(endDate)) cal.setTimeInMillis(endDate.getTimeInMillis());
        return cal;
    }
}
