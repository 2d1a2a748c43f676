package com.ixvenix.capture.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.ixvenix.capture.model.Event;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time formats and helpers shared by the screens, the jobs and the server's JSON
 */
public class DtTmUtils {

    // device local time without a zone, as the server and the stored preferences take it; the jobs use it on their
    // own threads while the screens do, so its use is serialised
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US) {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    };
    public static final SimpleDateFormat dateFormat2 = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault());
    public static final SimpleDateFormat monthYearFormat2 = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    public static final SimpleDateFormat time12hrFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    public static String dateMonthYearFormat(Context context, Date date) {
        return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    // Start of the event on the given day; with grace, the login time before it is included
    public static Date getActualStartDate(Event event, Date day, boolean withGrace) {
        Calendar cal = onDay(event, event.getStartDtTm().getValue(), day);
        if (withGrace)
            cal.add(Calendar.MINUTE, -1 * event.getLoginTime());
        return cal.getTime();
    }

    // End of the event on the given day; with grace, the late attendance after it is included
    public static Date getActualEndDate(Event event, Date day, boolean withGrace) {
        Calendar cal = onDay(event, event.getEndDtTm().getValue(), day);
        if (withGrace)
            cal.add(Calendar.MINUTE, event.getLateAttendance());
        return cal.getTime();
    }

    // A multi-day event keeps its times of day on each day of its span; any other event keeps its own dates
    private static Calendar onDay(Event event, Date time, Date day) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        if (event.isMultiDay() && day != null) {
            Date first = getZeroTimeDate(event.getStartDtTm().getValue());
            Date last = getZeroTimeDate(event.getEndDtTm().getValue());
            Date zeroDay = getZeroTimeDate(day);
            Calendar dayCal = Calendar.getInstance();
            dayCal.setTime(zeroDay.before(first) ? first : zeroDay.after(last) ? last : zeroDay);
            cal.set(dayCal.get(Calendar.YEAR), dayCal.get(Calendar.MONTH), dayCal.get(Calendar.DAY_OF_MONTH));
        }
        return cal;
    }

    public static Date getZeroTimeDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static String getCsvFileNameDateFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static String getCurrentTimeForCsvLoading() {
        return new SimpleDateFormat("HH-mm-ss", Locale.US).format(new Date());
    }

    public static String getCsvLocalToUtcDate(Date date) {
        return utcFormat("yyyy-MM-dd").format(date);
    }

    public static String getCsvLocalToUtcTime(Date date) {
        return utcFormat("HH:mm:ss").format(date);
    }

    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
