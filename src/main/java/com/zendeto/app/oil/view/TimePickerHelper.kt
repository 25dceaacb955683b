/*
 * Builds and shows year-and-month wheel pickers whose range runs from a fixed first month to the
 * current month, and writes the chosen month back into a TextView as a 年/月 label. The show methods
 * turn the TextView's current label into "yyyy-MM" and parse it to preselect that month. They then
 * build the picker through the TimePickerBuilder factory, which fixes the wheels, labels and
 * range. A selection arrives in an OnTimeSelectListener that formats the Date with formatTime; the
 * start picker splits the label over two styled lines, while the end picker and the default
 * listener write it on one line.
 */
package com.zendeto.app.oil.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.slf4j.LoggerFactory

/**
 * 年月选择器辅助类
 */
class TimePickerHelper {

    private val logger = LoggerFactory.getLogger(TimePickerHelper::class.java)

    /**
     * Calendar months are zero-based, so together with DEFAULT_DATE 1 this makes 1 August 2018 the
     * earliest selectable day.
     */
    private val DEFAULT_YEAR = 2018

    private val DEFAULT_MONTH = 7

    private val DEFAULT_DATE = 1

    private val defaultDatePattern = "yyyy-MM"

    /**
     * The month argument is zero-based as in Calendar.set, and hour, minute and second keep the
     * values of the moment getInstance was called.
     */
    fun setCalendar(year: Int, month: Int, date: Int): Calendar {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, date)
        return calendar
    }

    fun getDefaultStartCalendar(): Calendar = setCalendar(DEFAULT_YEAR, DEFAULT_MONTH, DEFAULT_DATE)

    fun getCurrentCalendar(): Calendar = Calendar.getInstance()

    /**
     * A new SimpleDateFormat is made on each call with the default locale, so a date in August
     * 2018 becomes "2018年08月", the label form that the show methods parse back.
     */
    fun formatTime(date: Date): String = SimpleDateFormat("yyyy年MM月").format(date)

    fun DefaultTimePickerViewBuilder(context: Context, selectedDate: Calendar, listener: OnTimeSelectListener?): TimePickerBuilder? =
            TimePickerBuilder(context, selectedDate, getDefaultStartCalendar(), getCurrentCalendar(), listener ?: getDefaultListener(context))

    /**
     * The start picker preselects the earliest allowed month, and the end picker below preselects
     * the current month. Both share the same range, and a null listener falls back to
     * getDefaultListener.
     */
    fun selectedStartTimePickerViewBuilder(context: Context, listener: OnTimeSelectListener?): TimePickerBuilder? =
            TimePickerBuilder(context, getDefaultStartCalendar(), getDefaultStartCalendar(), getCurrentCalendar(), listener
                    ?: getDefaultListener(context))

    fun selectedEndTimePickerViewBuilder(context: Context, listener: OnTimeSelectListener?): TimePickerBuilder? =
            TimePickerBuilder(context, getCurrentCalendar(), getDefaultStartCalendar(), getCurrentCalendar(), listener
                    ?: getDefaultListener(context))

    /**
     * The label "2018年08月" is turned into "2018-08" and parsed with "yyyy-MM". If it is empty or
     * fails to parse, the picker opens at the builder's preset date, the current month. A parse
     * error is only logged.
     */
    fun showSelectedEndTimePicker(activity: Activity, dateView: TextView) {
        val date = dateView.text.toString().replace("年", "-").replace("月", "")
        selectedEndTimePickerViewBuilder(dateView.context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (v is TextView)
                    v.text = formatTime(date!!)
            }
        })?.apply {
            if (!TextUtils.isEmpty(date)) {
                try {
                    val calendar = Calendar.getInstance()
                    calendar.time = parse(date)!!
                    setDate(calendar)
                } catch (e: ParseException) {
                    logger.error("" + e.toString())
                }
            }
            // Passing dateView makes it the View handed to onTimeSelect, so the listener writes the
            // chosen month back into this TextView.
            build()?.show(dateView)
        }
    }

    fun showSelectedStartTimePicker(activity: Activity, dateView: TextView) {
        // The listener below writes start labels on two lines, so the newline is stripped first
        // and "2018年\n08月" becomes "2018-08".
        val date = dateView.text.toString().replace("\n", "").replace("年", "-").replace("月", "")
        Log.e("ti", date)
        selectedStartTimePickerViewBuilder(activity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (v is TextView) {
                    // formatTime always yields four year digits, 年, two month digits and 月, so
                    // substring(0, 5) is "2018年" and the rest is "08月", giving "2018年\n08月".
                    val builder: SpannableString = SpannableString(formatTime(date!!).substring(0, 5) + "\n" + formatTime(date!!).substring(5, formatTime(date!!).length))
                    // The year part, indices 0 to 5, is drawn at 10dp in the lighter grey. From
                    // index 5 on, which covers the newline and the month, the text is drawn at
                    // 16dp in the darker grey.
                    builder.setSpan(AbsoluteSizeSpan(10, true), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    builder.setSpan(AbsoluteSizeSpan(16, true), 5, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                    builder.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    builder.setSpan(ForegroundColorSpan(Color.parseColor("#575959")), 5, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    v.text = builder
                    Log.e("ti2", builder.toString())
                }
            }
        })?.apply {
            // A parsed label overrides the builder's preset of the earliest month. An empty or
            // unparsable label keeps that preset, and a parse error is only logged.
            if (!TextUtils.isEmpty(date)) {
                try {
                    val calendar = Calendar.getInstance()
                    calendar.time = parse(date)!!
                    setDate(calendar)
                } catch (e: ParseException) {
                    logger.error("" + e.toString())
                }
            }
            build()?.show(dateView)
        }
    }

    fun getDatePattern(): String {

        return defaultDatePattern
    }

    @Throws(ParseException::class)
    fun parse(strDate: String): Date? {

        // Parsing with "yyyy-MM" leaves the day of month at 1 and the time at midnight.
        return if (TextUtils.isEmpty(strDate)) {
            null
        } else parse(strDate, getDatePattern())
    }

    @Throws(ParseException::class)
    fun parse(strDate: String, pattern: String): Date? {

        return if (TextUtils.isEmpty(strDate)) {
            null
        } else {
            SimpleDateFormat(pattern).parse(strDate)
        }
    }

    /**
     * Used when a builder is given a null listener, and it only updates the View passed to show
     * when that View is a TextView.
     */
    private fun getDefaultListener(context: Context): OnTimeSelectListener {
        return object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                (v as? TextView)?.apply {
                    text = formatTime(date!!)
                }
            }
        }
    }

    /**
     * This member has the same name as the library class, and the two-argument call inside
     * resolves to the class constructor, not back to this function. Only the year and month wheels
     * are shown, with 年 and 月 as unit labels. The initial date is selectedDate, and scrolling is
     * limited to startDate through endDate.
     */
    fun TimePickerBuilder(context: Context, selectedDate: Calendar, startDate: Calendar, endDate: Calendar, listener: OnTimeSelectListener): TimePickerBuilder? =
            TimePickerBuilder(context, listener)
                    .setType(booleanArrayOf(true, true, false, false, false, false))
                    .setLabel("年", "月", "", "", "", "")
                    .isCenterLabel(false)
                    .setDividerColor(Color.DKGRAY)
                    .setContentTextSize(21)
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setBackgroundId(0x00FFFFFF)
                    .setDecorView(null)

}
