/*
 * Wraps the platform DatePicker widget in an AlertDialog. Callers set the range, the starting date
 * and the listener before show; each show builds a new widget and dialog from those fields. Only
 * the confirm button reports a date, turning the widget's zero-based month into 1-12; cancel calls
 * nothing.
 */
package com.meldafen.core.third.datepicker.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Year/month/day picker dialog. The chosen date goes to the listener as text, month and day with
 * two digits, e.g. "2016", "03", "08".
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    /**
     * Default range 1970 to 2100, both years included.
     */
    private int startYear = 1970;
    private int endYear = 2100;
    private Date selectedDate = new Date();
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setSelectedDate(Date date) {
        this.selectedDate = date;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final android.widget.DatePicker picker = new android.widget.DatePicker(activity);
        Calendar cal = Calendar.getInstance();
        // clear zeroes the time fields, so the minimum is exactly midnight on January 1.
        cal.clear();
        cal.set(startYear, Calendar.JANUARY, 1);
        picker.setMinDate(cal.getTimeInMillis());
        // The milliseconds stay at 0 from clear, so the maximum is 23:59:59.000 on December 31 of
        // endYear.
        cal.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMaxDate(cal.getTimeInMillis());
        cal.setTime(selectedDate);
        // Calendar months are 0-11, as the widget expects, so no offset is needed here.
        picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(activity)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Example: March 8 comes back as month 2, so +1 and %02d give "03" and
                            // "08"; a null listener just lets the dialog close.
                            listener.onDatePicked(String.valueOf(picker.getYear()),
                                    String.format(Locale.CHINA, "%02d", picker.getMonth() + 1),
                                    String.format(Locale.CHINA, "%02d", picker.getDayOfMonth()));
                        }
                    }
                })
                .show();
    }
}
