/*
 * Turns a non-focusable TextView into a time field: tapping it opens a 12-hour material time
 * picker at the current value or the present time, limited by optional minimum and maximum times.
 * A picked time goes to the subclass's onTimeSet. The text is then redrawn from getCurDate in the
 * h:mm a format, or cleared when that is null.
 */
package com.ixvenix.capture.common;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class TextViewTimePicker
        implements View.OnClickListener, com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener {
    private static final String TIME_FORMAT = "h:mm a";
    private static final SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT);

    private TextView _textView;
    private final AppCompatActivity _activity;
    private String _title;

    public TextViewTimePicker(Context context, TextView field, String title) {
        _activity = (AppCompatActivity) context;
        _textView = field;
        _textView.setOnClickListener(this);
        // Not focusable, so a tap is handled as a click rather than giving the field focus.
        _textView.setFocusable(false);
        _title = title;

        updateDisplay();
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        if (getCurDate() != null)
            calendar.setTimeInMillis(getCurDate().getTime());

        // A new dialog is built on each click, so it always opens at the current value; false
        // selects 12-hour mode.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timePickerDialog.setThemeDark(false);


        if (getMinDate() != null) {
            Calendar minDate = Calendar.getInstance();
            minDate.setTime(getMinDate());

            // Only the clock part of the minimum date is used, so the bound applies whatever its
            // day is.
            timePickerDialog.setMinTime(minDate.getTime().getHours(),
                    minDate.getTime().getMinutes(),
                    minDate.getTime().getSeconds());

        }

        if (getMaxDate() != null) {
            Calendar maxDate = Calendar.getInstance();
            maxDate.setTime(getMaxDate());

            timePickerDialog.setMaxTime(maxDate.getTime().getHours(),
                    maxDate.getTime().getMinutes(),
                    maxDate.getTime().getSeconds());
        }

        timePickerDialog.setTitle(_title);

        //Show Timepicker
        timePickerDialog.show(_activity.getFragmentManager(), "TimePickerDialog");
    }

    public void updateDisplay() {
        if (getCurDate() != null) {
            // For example, hour 14 and minute 5 display as 2:05 PM in an English locale.
            _textView.setText(formatter.format(getCurDate()));
        } else {
            _textView.setText("");
        }
    }

    @Override
    public void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog view, int hour, int minute, int second) {
        // The subclass must store the picked time so getCurDate returns it, or the redraw below
        // shows the old value.
        onTimeSet(hour, minute, second);
        updateDisplay();
    }


    public Date getMinDate() {
        return null;
    }

    public Date getMaxDate() {
        return null;
    }

    public Date getCurDate() {
        return null;
    }

    public abstract void onTimeSet(int hour, int minute, int second);
}
