/*
 * Turns bound Date values into locale-formatted text with Android's DateUtils, leaving the text
 * empty while a date is null.
 */
package com.ixvenix.capture.utils;

import android.databinding.BindingAdapter;
import android.text.format.DateUtils;
import android.widget.TextView;

import java.util.Date;

/**
 * Binding adapters of the layouts' date texts; the dates are null until the bound item is set.
 */
public class BindingUtils {

    /**
     * Date, year and time of day are all shown.
     */
    private static final int DATE_TIME_FLAGS = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME;

    /**
     * Runs only when a view sets both attributes; a range within one day names the date once.
     */
    @BindingAdapter({"startDate", "endDate"})
    public static void formatDateRange(TextView view, Date start, Date end) {
        view.setText(start == null || end == null ? null
                : DateUtils.formatDateRange(view.getContext(), start.getTime(), end.getTime(), DATE_TIME_FLAGS));
    }

    @BindingAdapter("date")
    public static void formatDateRange(TextView view, Date date) {
        view.setText(date == null ? null : DateUtils.formatDateTime(view.getContext(), date.getTime(), DATE_TIME_FLAGS));
    }
}
