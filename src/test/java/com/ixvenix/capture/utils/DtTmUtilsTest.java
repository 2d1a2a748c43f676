/*
 * Checks how DtTmUtils places an event's capture window on a given day and how it writes CSV times
 * in UTC. The default time zone is pinned to a fixed offset for each test so the expected values
 * hold on any machine. The test methods build local dates with at() and events with event(), whose
 * login time of 15 and late attendance of 30 appear as the widened times in the expectations.
 */
package com.ixvenix.capture.utils;

import static org.junit.Assert.assertEquals;

import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.RealmDate;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The capture window of an event on a given day, and the UTC columns of the CSV export
public class DtTmUtilsTest {

    private TimeZone mZone;

    @Before
    public void setUp() {
        // The machine's default is kept so that tearDown can put it back, since
        // TimeZone.setDefault changes the whole JVM and would otherwise leak into later tests.
        mZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // UTC+5:30
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
    }

    private static Date at(int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds that getInstance() takes from the current
        // moment; without it, two Dates built a moment apart would not compare equal.
        cal.clear();
        // Calendar months are 0-based, so at(5, 4, 9, 0) is 4 May 2024 at 09:00 local time.
        cal.set(2024, month - 1, day, hour, minute);
        return cal.getTime();
    }

    private static Event event(Date start, Date end, boolean multiDay) {
        Event event = new Event();
        event.setStartDtTm(new RealmDate(start));
        event.setEndDtTm(new RealmDate(end));
        event.setMultiDay(multiDay);
        // With these values, the grace-on window opens 15 minutes earlier and closes 30 minutes
        // later: 09:00 becomes 08:45 and 11:00 becomes 11:30 in the first test.
        event.setLoginTime(15);
        event.setLateAttendance(30);
        return event;
    }

    @Test
    public void singleDayEventKeepsItsOwnDateAndGraceWidensTheWindow() {
        Event event = event(at(5, 4, 9, 0), at(5, 4, 11, 0), false);
        // This date is six days after the event, and the single-day event's window is still
        // expected on 4 May.
        Date otherDay = at(5, 10, 12, 0);

        assertEquals(at(5, 4, 9, 0), DtTmUtils.getActualStartDate(event, otherDay, false));
        assertEquals(at(5, 4, 11, 0), DtTmUtils.getActualEndDate(event, otherDay, false));
        assertEquals(at(5, 4, 8, 45), DtTmUtils.getActualStartDate(event, otherDay, true));
        assertEquals(at(5, 4, 11, 30), DtTmUtils.getActualEndDate(event, otherDay, true));
    }

    @Test
    public void multiDayEventHasItsTimesOnEachDayOfItsSpanOnly() {
        Event event = event(at(5, 1, 9, 0), at(5, 3, 17, 0), true);

        // 2 May lies inside the 1–3 May span, so the event's 09:00 start and 17:00 end are
        // expected on that day, and the end widens to 17:30 with grace; the 20:00 hour of the
        // given date plays no part.
        assertEquals(at(5, 2, 9, 0), DtTmUtils.getActualStartDate(event, at(5, 2, 20, 0), false));
        assertEquals(at(5, 2, 17, 30), DtTmUtils.getActualEndDate(event, at(5, 2, 20, 0), true));
        // a day after the span gives the last day, a day before it the first
        assertEquals(at(5, 3, 17, 0), DtTmUtils.getActualEndDate(event, at(5, 10, 10, 0), false));
        assertEquals(at(5, 1, 8, 45), DtTmUtils.getActualStartDate(event, at(4, 20, 10, 0), true));
    }

    @Test
    public void csvColumnsAreInUtc() {
        // 02:00 at UTC+5:30 is 20:30 of the previous day in UTC, so both the date column and the
        // time column cross the day boundary.
        Date scan = at(5, 4, 2, 0); // 2024-05-03 20:30 UTC

        assertEquals("2024-05-03", DtTmUtils.getCsvLocalToUtcDate(scan));
        assertEquals("20:30:00", DtTmUtils.getCsvLocalToUtcTime(scan));
    }
}
