// Stand-in for the FlexibleCalendar library (com.p_v:flexiblecalendar), which no registry serves.
package com.p_v.flexiblecalendar.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.p_v.flexiblecalendar.entity.CalendarEvent;

import java.util.List;

/**
 * A calendar cell: a TextView that also draws a row of dots, one per event of its day. The cell
 * types handed to the app's CalendarView are the constants below.
 */
public class BaseCellView extends TextView {

    public static final int TODAY = 0;
    public static final int SELECTED = 1;
    public static final int REGULAR = 2;
    public static final int SELECTED_TODAY = 4;
    public static final int OUTSIDE_MONTH = 5;

    private final ColorStateList mDefaultTextColors;
    private final Paint mEventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<? extends CalendarEvent> mEvents;

    public BaseCellView(Context context) {
        this(context, null);
    }

    public BaseCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDefaultTextColors = getTextColors();
    }

    /** Puts back the text colour the cell was made with, before the cell is set up for another day. */
    public void resetTextColor() {
        setTextColor(mDefaultTextColors);
    }

    public void setEvents(List<? extends CalendarEvent> events) {
        mEvents = events;
        invalidate();
    }

    public List<? extends CalendarEvent> getEvents() {
        return mEvents;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mEvents == null || mEvents.isEmpty()) {
            return;
        }

        float radius = getResources().getDisplayMetrics().density * 2.5f;
        float step = radius * 3;
        float x = (getWidth() - step * (mEvents.size() - 1)) / 2f;
        float y = getHeight() - radius * 2.5f;
        for (CalendarEvent event : mEvents) {
            mEventPaint.setColor(getResources().getColor(event.getColor()));
            canvas.drawCircle(x, y, radius, mEventPaint);
            x += step;
        }
    }
}
