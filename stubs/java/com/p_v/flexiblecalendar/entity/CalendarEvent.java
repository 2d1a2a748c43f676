// Stand-in for the FlexibleCalendar library (com.p_v:flexiblecalendar), which no registry serves.
package com.p_v.flexiblecalendar.entity;

/** An event marker of a day, drawn as a dot in the given colour resource. */
public class CalendarEvent {

    private final int mColor;

    public CalendarEvent(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
