/*
 * Setters only store strings; show() turns them into a DatePickerDialog. The selected date seeds
 * the picker (today if unset or unparseable), min and max bound it, and title, cancelable and the
 * optional today button are applied. A picked date or today is formatted back with FORMAT for the
 * listener. Settings made later reach only the next show().
 */
package com.raldelor.android.pos.component.calendar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog; the picked date reaches the DateSelectListener as "yyyy-MM-dd".
 * Dates are read and written in the same format.
 */
public class CalendarPicker {

    public interface DateSelectListener {
        void onDateSelected(String date);
    }

    /**
     * Used both to parse the stored strings and to format the result, so a date given in this form
     * comes back in the same form.
     */
    private static final String FORMAT = "yyyy-MM-dd";

    private Context context;
    private DateSelectListener listener;
    /**
     * selectedDate, minDate and maxDate are read only in show(); null or unparseable values are
     * skipped there.
     */
    private String selectedDate;
    private String minDate;
    private String maxDate;
    private String title;
    private boolean cancelable = true;
    private boolean showTodayButton;

    public CalendarPicker(Context context, FragmentManager fragmentManager) {
        this.context = context;
    }

    /**
     * The view is the one the picker is opened from.
     */
    public CalendarPicker(Context context, View anchor) {
        this.context = context;
    }

    public void setSelectedDate(String date) {
        this.selectedDate = date;
    }

    /**
     * Same as setSelectedDate.
     */
    public void setDefaultDate(String date) {
        setSelectedDate(date);
    }

    public void setMinDate(String date) {
        this.minDate = date;
    }

    public void setMaxDate(String date) {
        this.maxDate = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setShowTodayButton(boolean show) {
        this.showTodayButton = show;
    }

    public void setOnDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setOnDateSelectListener.
     */
    public void setDateSelectListener(DateSelectListener listener) {
        setOnDateSelectListener(listener);
    }

    /**
     * Returns null for null or unparseable input, so show() can fall back or skip the bound; a
     * parsed date lands at the start of that day, since the pattern has no time fields.
     */
    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            try {
                // SimpleDateFormat is lenient by default, so an out-of-range field rolls over
                // (month 13 moves into the next year) instead of failing.
                calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(date));
            } catch (ParseException e) {
                return null;
            }
            return calendar;
        }
        return null;
    }

    /**
     * With no listener the selection is dropped; only the date part is formatted, so the time of
     * day never reaches the listener.
     */
    private void deliver(Calendar calendar) {
        if (listener != null) {
            listener.onDateSelected(new SimpleDateFormat(FORMAT, Locale.CHINA).format(calendar.getTime()));
        }
    }

    public void show() {
        Calendar current = parse(selectedDate);
        if (current == null) {
            current = Calendar.getInstance();
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, as Calendar's do, so month passes straight
                // through; picking March gives 2, formatted as "-03-".
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                deliver(picked);
            }
        }, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        // Bounds are applied only when they parse.
        Calendar min = parse(minDate);
        if (min != null) {
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        }
        Calendar max = parse(maxDate);
        if (max != null) {
            dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setCancelable(cancelable);
        if (showTodayButton) {
            // The neutral button sends the current date, whatever day the picker shows and
            // whatever the bounds are.
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "今天", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    deliver(Calendar.getInstance());
                }
            });
        }
        dialog.show();
    }
}
