// Stand-in for the FlexibleCalendar library (com.p_v:flexiblecalendar), which no registry serves.
package com.p_v.flexiblecalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.p_v.flexiblecalendar.entity.CalendarEvent;
import com.p_v.flexiblecalendar.entity.SelectedDateItem;
import com.p_v.flexiblecalendar.view.BaseCellView;
import com.p_v.flexiblecalendar.view.SquareCellView;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A month grid: a row of weekday cells over six weeks of day cells, all made by the app's
 * {@link CalendarView}. Tapping a day selects it; the move methods page days and months; each month
 * shown is reported to the {@link OnMonthChangeListener}, and each day's markers come from the
 * {@link EventDataProvider}. Collapsed, the calendar is hidden (GONE) and comes back on the selected
 * day's month; expanded, it is visible. Months are 0-based, as in java.util.Calendar.
 */
public class FlexibleCalendarView extends LinearLayout {

    public interface CalendarView {
        BaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType);

        BaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent);

        String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue);
    }

    public interface EventDataProvider {
        List<CalendarEvent> getEventsForTheDay(int year, int month, int day);
    }

    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month, int day);
    }

    private static final int DAYS_IN_WEEK = 7;
    private static final int WEEKS = 6;

    /**
     * Seven rows, the weekday header then six weeks, are built once and redrawn in place for
     * whichever month is shown; unlike the library, whose months sit on pages of a ViewPager the
     * user can swipe, this stub changes month only through the select, move and collapse methods.
     */
    private final LinearLayout[] mRows = new LinearLayout[WEEKS + 1];
    private final BaseCellView[] mWeekdayCells = new BaseCellView[DAYS_IN_WEEK];
    private final BaseCellView[] mDayCells = new BaseCellView[DAYS_IN_WEEK * WEEKS];

    private CalendarView mCalendarView;
    private EventDataProvider mEventDataProvider;
    private OnDateClickListener mOnDateClickListener;
    private OnMonthChangeListener mOnMonthChangeListener;
    private boolean mShowDatesOutsideMonth;
    private boolean mDisableAutoDateSelection;

    private int mShownYear;
    private int mShownMonth;
    private SelectedDateItem mSelectedDateItem;

    public FlexibleCalendarView(Context context) {
        this(context, null);
    }

    public FlexibleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < mRows.length; i++) {
            mRows[i] = new LinearLayout(context);
            mRows[i].setOrientation(HORIZONTAL);
            addView(mRows[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        Calendar today = Calendar.getInstance();
        mShownYear = today.get(Calendar.YEAR);
        mShownMonth = today.get(Calendar.MONTH);
        draw();
    }

    public void setCalendarView(CalendarView calendarView) {
        mCalendarView = calendarView;
        // Cells of the previous maker are not handed to the new one for reuse.
        for (int i = 0; i < mRows.length; i++) {
            mRows[i].removeAllViews();
        }
        Arrays.fill(mWeekdayCells, null);
        Arrays.fill(mDayCells, null);
        draw();
    }

    public void setEventDataProvider(EventDataProvider eventDataProvider) {
        mEventDataProvider = eventDataProvider;
        draw();
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        mOnDateClickListener = onDateClickListener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        mOnMonthChangeListener = onMonthChangeListener;
    }

    public void setShowDatesOutsideMonth(boolean showDatesOutsideMonth) {
        mShowDatesOutsideMonth = showDatesOutsideMonth;
        draw();
    }

    /** With auto selection disabled, the move methods page the calendar but leave the selection alone. */
    public void setDisableAutoDateSelection(boolean disableAutoDateSelection) {
        mDisableAutoDateSelection = disableAutoDateSelection;
    }

    public SelectedDateItem getSelectedDateItem() {
        return mSelectedDateItem;
    }

    public void selectDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        selectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void selectDate(int year, int month, int day) {
        Calendar calendar = day(year, month, day);
        mSelectedDateItem = new SelectedDateItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        show(mSelectedDateItem.getYear(), mSelectedDateItem.getMonth());
    }

    public void goToCurrentDay() {
        selectDate(new Date());
    }

    public void moveToNextDate() {
        moveDate(1);
    }

    public void moveToPreviousDate() {
        moveDate(-1);
    }

    public void moveToNextMonth() {
        moveMonth(1);
    }

    public void moveToPreviousMonth() {
        moveMonth(-1);
    }

    /** Asks the cell maker and the event provider again for every cell. */
    public void refresh() {
        draw();
    }

    public void collapse() {
        if (mSelectedDateItem != null) {
            show(mSelectedDateItem.getYear(), mSelectedDateItem.getMonth());
        }
        setVisibility(GONE);
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    private void moveDate(int days) {
        Calendar calendar = mSelectedDateItem == null ? Calendar.getInstance()
                : day(mSelectedDateItem.getYear(), mSelectedDateItem.getMonth(), mSelectedDateItem.getDay());
        calendar.add(Calendar.DAY_OF_MONTH, days);
        if (mDisableAutoDateSelection) {
            show(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        } else {
            selectDate(calendar.getTime());
        }
    }

    private void moveMonth(int months) {
        Calendar calendar = day(mShownYear, mShownMonth + months, 1);
        if (mDisableAutoDateSelection) {
            show(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        } else {
            selectDate(calendar.getTime());
        }
    }

    /** Shows the given month and tells the listener when it is another month than before. */
    private void show(int year, int month) {
        boolean isChanged = year != mShownYear || month != mShownMonth;
        mShownYear = year;
        mShownMonth = month;
        draw();
        if (isChanged && mOnMonthChangeListener != null) {
            mOnMonthChangeListener.onMonthChange(year, month, 1);
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    private void draw() {
        Calendar calendar = day(mShownYear, mShownMonth, 1);
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            int dayOfWeek = (firstDayOfWeek - 1 + i) % DAYS_IN_WEEK + 1;
            BaseCellView cell = mCalendarView == null ? reuse(mWeekdayCells[i])
                    : mCalendarView.getWeekdayCellView(i, mWeekdayCells[i], mRows[0]);
            cell.setText(mCalendarView == null ? weekdays[dayOfWeek]
                    : mCalendarView.getDayOfWeekDisplayValue(dayOfWeek, weekdays[dayOfWeek]));
            mWeekdayCells[i] = place(cell, mRows[0], i);
        }

        // The grid starts on the first day of the week that holds the 1st of the month.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + DAYS_IN_WEEK) % DAYS_IN_WEEK));
        Calendar today = Calendar.getInstance();
        for (int position = 0; position < mDayCells.length; position++) {
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            boolean isToday = year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
                    && day == today.get(Calendar.DAY_OF_MONTH);
            boolean isSelected = mSelectedDateItem != null && year == mSelectedDateItem.getYear()
                    && month == mSelectedDateItem.getMonth() && day == mSelectedDateItem.getDay();
            boolean isOutside = month != mShownMonth;
            int cellType = isSelected && isToday ? BaseCellView.SELECTED_TODAY : isSelected ? BaseCellView.SELECTED
                    : isToday ? BaseCellView.TODAY : isOutside ? BaseCellView.OUTSIDE_MONTH : BaseCellView.REGULAR;

            LinearLayout row = mRows[1 + position / DAYS_IN_WEEK];
            if (mDayCells[position] != null) {
                mDayCells[position].resetTextColor();
            }
            BaseCellView cell = mCalendarView == null ? reuse(mDayCells[position])
                    : mCalendarView.getCellView(position, mDayCells[position], row, cellType);
            cell.setText(String.valueOf(day));
            cell.setEvents(mEventDataProvider == null ? null : mEventDataProvider.getEventsForTheDay(year, month, day));
            cell.setVisibility(isOutside && !mShowDatesOutsideMonth ? INVISIBLE : VISIBLE);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectDate(year, month, day);
                    if (mOnDateClickListener != null) {
                        mOnDateClickListener.onDateClick(year, month, day);
                    }
                }
            });
            mDayCells[position] = place(cell, row, position % DAYS_IN_WEEK);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private BaseCellView reuse(BaseCellView cell) {
        if (cell != null) {
            return cell;
        }
        SquareCellView defaultCell = new SquareCellView(getContext());
        defaultCell.setGravity(Gravity.CENTER);
        return defaultCell;
    }

    /** Puts the cell at its column of the row, unless it is already there. */
    private BaseCellView place(BaseCellView cell, LinearLayout row, int column) {
        if (row.getChildAt(column) != cell) {
            if (cell.getParent() != null) {
                ((ViewGroup) cell.getParent()).removeView(cell);
            }
            if (column < row.getChildCount()) {
                row.removeViewAt(column);
            }
            row.addView(cell, column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        return cell;
    }
}
