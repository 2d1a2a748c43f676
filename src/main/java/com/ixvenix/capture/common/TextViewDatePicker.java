/*
 * Turns a TextView into a date field: tapping it opens a material date picker bounded by optional
 * minimum and maximum dates. A picked date goes to the subclass's onDateSet before the text is
 * redrawn. The subclass supplies the current, minimum and maximum dates by overriding the three
 * getters, which return null here. The text shows the current date as MM/dd/yyyy, or through the
 * date-utilities format when formatDate is true.
 */
package com.ixvenix.capture.common;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixvenix.capture.utils.DtTmUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class TextViewDatePicker
        implements View.OnClickListener, com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    private TextView _textView;
    private final AppCompatActivity _activity;
    private static final SimpleDateFormat dateFormatFromClient = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

    private String _title;
    private Context _context;
    public DatePickerDialog datePickerDialog;
    private boolean mFormatDate = false;

    public TextViewDatePicker(Context context, TextView field, String title, boolean formatDate) {
        // The context must be an AppCompatActivity, since its fragment manager shows the dialog;
        // any other context throws ClassCastException here.
        _activity = (AppCompatActivity) context;
        _textView = field;
        _textView.setOnClickListener(this);
        _context = context;
        _title = title;
        mFormatDate = formatDate;

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        // getCurDate runs during construction, before subclass field initializers, so an override
        // reading its own fields still sees their defaults; a null result starts the dialog on
        // today's date.
        if (getCurDate() != null)
            calendar.setTimeInMillis(getCurDate().getTime());

        datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
        updateDisplay();
    }

    @Override
    public void onClick(View v) {

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        if (getCurDate() != null)
            calendar.setTimeInMillis(getCurDate().getTime());

        // The calendar above is only used when the public dialog field has been cleared; otherwise
        // the dialog made in the constructor is reused, and only its bounds and title are
        // refreshed.
        if(datePickerDialog == null)
              datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);

        if (getMinDate() != null) {
            Calendar minDate = Calendar.getInstance();
            minDate.setTime(getMinDate());

            datePickerDialog.setMinDate(minDate);

        }
        if (getMaxDate() != null) {
            Calendar maxDate = Calendar.getInstance();
            maxDate.setTime(getMaxDate());

            datePickerDialog.setMaxDate(maxDate);
        }

        datePickerDialog.setTitle(_title);

        //Show Datepicker
        datePickerDialog.show(_activity.getFragmentManager(), "DatePickerDialog");
    }

    public void updateDisplay() {
        // With no current date the text is left as it was, unlike the time picker, which clears
        // it.
        if (getCurDate() != null) {
            if (!mFormatDate)
                _textView.setText(dateFormatFromClient.format(getCurDate()));
            else {
                _textView.setText(DtTmUtils.dateMonthYearFormat(_context, getCurDate()));
            }
        }
    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The subclass must store the picked date so that getCurDate returns it, since
        // updateDisplay reads only getCurDate.
        onDateSet(year, monthOfYear, dayOfMonth);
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

    public abstract void onDateSet(int year, int monthOfYear, int dayOfMonth);

}
