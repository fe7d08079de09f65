/*
 * Static helpers that turn Calendar values and "yyyy-MM-dd" / "HH:mm" style strings into display
 * text, and that show Android date and time picker dialogs whose picks come back as formatted
 * strings. Parsing goes through getCalendarByFormat or inline SimpleDateFormat calls. In both,
 * empty or unparseable input leaves the Calendar at the current instant. Formatting goes through
 * the getDateFormat and getTimeFormat overloads, which start from the current instant and
 * overwrite only the fields they take. The relative-label methods compare a parsed time against
 * local midnights to pick a fixed label, a short date or a time, and no state is kept between
 * calls.
 */
package com.pelvolio.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AndroidCalendarWidgets {

    /**
     * Patterns shared with callers: dates carry a 4-digit year, and times use 24-hour HH, so five
     * past one in the afternoon prints as "13:05".
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm";
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Both short patterns print month and day only, and the relative-label methods use
     * DATE_FORMAT_SIMPLE.
     */
    public static final String DATE_FORMAT_SIMPLE2 = "MM-dd";
    public static final String DATE_FORMAT_SIMPLE = "MM-dd";
    public static final String DATE_FORMAT_SIMPLE3 = "MM月dd日";

    /**
     * month is a Calendar month index starting at 0, as DatePicker reports it, so month 0 prints
     * as "01" under MM. Hour, minute and seconds keep the current time's values, which only show
     * if the pattern asks for them.
     */
    public static String getDateFormat(String format, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(c.getTime());
    }

    /**
     * Gives a relative label for a "yyyy-MM-dd HH:mm" string. Any instant at or after today's
     * local midnight, later days included, shows as HH:mm; one between yesterday's and today's
     * midnight gives "昨天"; anything earlier shows as MM-dd with no year. An empty or unparseable
     * string leaves c at the current instant, so the result is the current HH:mm.
     */
    public static String getSimpleDate(String datetime) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT);
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(datetime)) {
            try {
                c.setTime(sdf.parse(datetime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        // Going back one day before zeroing the clock gives yesterday's midnight, the lower bound
        // for the "昨天" label.
        Calendar yestody = Calendar.getInstance();
        yestody.add(Calendar.DAY_OF_MONTH, -1);
        yestody.set(Calendar.HOUR_OF_DAY, 0);
        yestody.set(Calendar.MINUTE, 0);
        yestody.set(Calendar.SECOND, 0);

        return c.before(today) ? c.after(yestody) ? "昨天" : getDateFormat(DATE_FORMAT_SIMPLE, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)) : getTimeFormat(TIME_FORMAT, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    /**
     * Both strings are parsed with the date-only pattern, so each Calendar sits at local midnight
     * with zero milliseconds and compareTo can test exact equality. A datetime equal to todayTime
     * gives "今天", one equal to the next day gives "明天", and any other date gives MM-dd. An empty
     * datetime leaves c at the current instant, which normally matches neither and falls through
     * to MM-dd.
     */
    public static String getSimpleDate2(String todayTime, String datetime) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(datetime)) {
            try {
                c.setTime(sdf.parse(datetime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        SimpleDateFormat sdf2 = new SimpleDateFormat(DATE_FORMAT);
        Calendar today = Calendar.getInstance();
        try {
            // If todayTime does not parse, today keeps the current instant, so in practice neither
            // label matches a parsed date.
            today.setTime(sdf2.parse(todayTime));
        } catch (ParseException e) {
            e.printStackTrace();

        }
        // Cloning keeps today's midnight intact while the copy moves one day ahead; the clock
        // fields are already zero after parsing.
        Calendar tody = (Calendar) today.clone();
        tody.add(Calendar.DAY_OF_MONTH, 1);
        tody.set(Calendar.HOUR_OF_DAY, 0);
        tody.set(Calendar.MINUTE, 0);
        tody.set(Calendar.SECOND, 0);

        return c.compareTo(today) == 0 ? "今天" : c.compareTo(tody) == 0 ? "明天" : getDateFormat(DATE_FORMAT_SIMPLE, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Works like getSimpleDate with more bands. Strictly between today's and tomorrow's midnight
     * shows HH:mm, between yesterday's and today's midnight gives "昨天", and between two days back
     * and one day back gives "前天". Anything else, later days and exact boundary instants included,
     * shows MM-dd. Empty or unparseable input means the current instant, shown as HH:mm.
     */
    public static String getSimpleDate3(String datetime) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT);
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(datetime)) {
            try {
                c.setTime(sdf.parse(datetime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);

        Calendar tody = (Calendar) today.clone();
        tody.add(Calendar.DAY_OF_MONTH, 1);
        tody.set(Calendar.HOUR_OF_DAY, 0);
        tody.set(Calendar.MINUTE, 0);
        tody.set(Calendar.SECOND, 0);

        // yeody and yeody2 are cloned from today after its hour was zeroed, so they are the local
        // midnights one and two days back.
        Calendar yeody = (Calendar) today.clone();
        yeody.add(Calendar.DAY_OF_MONTH, -1);
        yeody.set(Calendar.MINUTE, 0);
        yeody.set(Calendar.SECOND, 0);

        Calendar yeody2 = (Calendar) today.clone();
        yeody2.add(Calendar.DAY_OF_MONTH, -2);
        yeody2.set(Calendar.MINUTE, 0);
        yeody2.set(Calendar.SECOND, 0);

        return c.before(tody) && c.after(today) ? getTimeFormat(TIME_FORMAT, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)) : c.before(today) && c.after(yeody) ? "昨天" : c.before(yeody) && c.after(yeody2) ? "前天" : getDateFormat(DATE_FORMAT_SIMPLE, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Keeps the current year; with a month-day pattern only the 0-based month index and the day
     * matter.
     */
    public static String getDateFormat(String format, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(c.getTime());
    }

    /**
     * With TIME_FORMAT, hour 9 and minute 5 give "09:05"; the date and seconds come from the
     * current instant and that pattern hides them.
     */
    public static String getTimeFormat(String format, int hour, int mint) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, mint);
        c.set(Calendar.HOUR_OF_DAY, hour);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(c.getTime());
    }

    /**
     * Formats the calendar as it stands; CourceWidget uses this with DATE_FORMAT for its week
     * bounds.
     */
    public static String getFormat(String format, Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }

    /**
     * All six fields are overwritten and milliseconds keep the current value; month is 0-based
     * here as well.
     */
    public static String getDateTimeFormat(String format, int year, int month, int day, int hour, int mint, int second) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MINUTE, mint);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.SECOND, second);

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(c.getTime());
    }

    /**
     * Parses init with the given pattern into a new Calendar. Empty or unparseable input yields
     * the current instant, so the pickers open on now. Fields missing from the pattern take
     * SimpleDateFormat's defaults, so with TIME_FORMAT only hour and minute are meaningful.
     */
    public static Calendar getCalendarByFormat(String format, String init) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(init)) {
            try {
                c.setTime(sdf.parse(init));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return c;
    }

    /**
     * Moves c in place to local midnight of its own day with zero milliseconds; callers rely on
     * this before subtracting two calendars in whole days.
     */
    public static void clearOther(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY,0);
        c.set(Calendar.MINUTE,0);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MILLISECOND,0);

    }


    /**
     * Receives the picked date as a "yyyy-MM-dd" string.
     */
    public interface OnDateCallback {
        public void onDateSet(DatePicker view, String date);
    }

    /**
     * Receives the picked time as an "HH:mm" string, from both the time picker and the date-time
     * picker.
     */
    public interface OnTimeCallback {
        public void onTimeSet(TimePicker view, String date);
    }

    /**
     * Opens a date picker preset from init in "yyyy-MM-dd", or on today when init is empty or
     * unparseable. DatePicker's monthOfYear is 0-based like Calendar.MONTH, so it goes straight
     * into getDateFormat. A null callback turns the pick into a no-op.
     */
    public static void showDatePicker(Context context, String init, final OnDateCallback onDateCallback) {
        Calendar c = getCalendarByFormat(DATE_FORMAT, init);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (onDateCallback != null)
                    onDateCallback.onDateSet(view, getDateFormat(DATE_FORMAT, year, monthOfYear, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * The true flag shows a 24-hour clock, matching the HH pattern of the returned string.
     */
    public static void showTimePicker(Context context, String init, final OnTimeCallback onTimeCallback) {
        Calendar c = getCalendarByFormat(TIME_FORMAT, init);
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (onTimeCallback != null)
                    onTimeCallback.onTimeSet(view, getTimeFormat(TIME_FORMAT, hourOfDay, minute));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Reads both date and time from a "yyyy-MM-dd HH:mm" init but shows only a time picker; the
     * date part goes unused and the callback gets HH:mm.
     */
    public static void showDateTimePicker(Context context, String init, final OnTimeCallback onTimeCallback) {
        Calendar c = getCalendarByFormat(DATETIME_FORMAT, init);
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (onTimeCallback != null)
                    onTimeCallback.onTimeSet(view, getTimeFormat(TIME_FORMAT, hourOfDay, minute));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Adds a cancel callback that fires at most once, and only when no date was set.
     */
    public static void showDatePicker(Context context, String init, final OnDateCallback onDateCallback, final OnCancelCallback onCancelCallback) {
        Calendar c = getCalendarByFormat(DATE_FORMAT, init);
        // A one-element array serves as a mutable flag the anonymous listeners can share, since
        // captured locals must be final. Setting a date marks the flag before the dismiss that
        // follows, so that dismiss does not report a cancel.
        final boolean[] handled = new boolean[1];

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                handled[0] = true;
                if (onDateCallback != null)
                    onDateCallback.onDateSet(view, getDateFormat(DATE_FORMAT, year, monthOfYear, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                if (onCancelCallback != null && !handled[0])
                    onCancelCallback.onCancel();
                handled[0] = true;
            }
        });
        // Cancelling a dialog also dismisses it, so both listeners can run for one cancel; the
        // flag stops the second one from calling onCancel again.
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (onCancelCallback != null && !handled[0])
                    onCancelCallback.onCancel();
                handled[0] = true;
            }
        });
        datePickerDialog.show();
    }

    /**
     * Uses the same flag scheme as the date overload: onCancel runs at most once, and not after a
     * time was set.
     */
    public static void showTimePicker(Context context, String init, final OnTimeCallback onTimeCallback, final OnCancelCallback onCancelCallback) {
        Calendar c = getCalendarByFormat(TIME_FORMAT, init);
        final boolean[] handled = new boolean[1];
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                handled[0] = true;
                if (onTimeCallback != null)
                    onTimeCallback.onTimeSet(view, getTimeFormat(TIME_FORMAT, hourOfDay, minute));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onCancelCallback != null && !handled[0])
                    onCancelCallback.onCancel();
                handled[0] = true;
            }
        });
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancelCallback != null && !handled[0])
                    onCancelCallback.onCancel();
                handled[0] = true;
            }
        });
        timePickerDialog.show();
    }

    /**
     * Tells the caller that the picker closed without a selection.
     */
    public interface OnCancelCallback {
        public void onCancel();
    }

}
