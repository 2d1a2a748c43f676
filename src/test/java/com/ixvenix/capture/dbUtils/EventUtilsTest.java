/*
 * Checks EventUtils using events whose event id is ten times their schedule id and whose times
 * fall on fixed days of one month. The first test stores four events and asks for one day's list.
 * That list must hold the day's events plus a multi-day event that spans it, ordered by start,
 * with the spanning event's times clipped to the day. The second test checks that re-adding by
 * schedule id updates the stored event, that deletes skip unknown ids, and what the id and CSV
 * queries return after a delete and a re-add.
 */
package com.ixvenix.capture.dbUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.RealmDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The stored events behind the events screen: what a day lists, and how the server's updates and deletions land.
@RunWith(RobolectricTestRunner.class)
public class EventUtilsTest {

    private static Date at(int day, int hour, int minute, int second) {
        Calendar cal = Calendar.getInstance();
        // clear() drops the milliseconds Calendar.getInstance() carries over from the current
        // time. Without it, two calls with the same arguments could build Dates that assertEquals
        // finds unequal.
        cal.clear();
        cal.set(2024, Calendar.MAY, day, hour, minute, second);
        return cal.getTime();
    }

    private static Event event(long schId, Date start, Date end, boolean multiDay) {
        Event event = new Event();
        event.setSchId(schId);
        // With the event id derived from the schedule id, schedule 1 is always event 10.
        event.setEvtId(schId * 10);
        event.setName("Event " + schId);
        event.setStartDtTm(new RealmDate(start));
        event.setEndDtTm(new RealmDate(end));
        event.setMultiDay(multiDay);
        return event;
    }

    private static List<Long> schIds(List<Event> events) {
        List<Long> ids = new ArrayList<>();
        for (Event event : events) {
            ids.add(event.getSchId());
        }
        return ids;
    }

    @Test
    public void aDayListsItsEventsAndTheSpanningOnesByStartWithTheSpanClippedToTheDay() {
        // Events 1 and 2 fall on day 5. Event 3 is multi-day and runs from day 4 to day 6. Event 4
        // is only on day 6, so it should be left out of day 5.
        EventUtils.addOrUpdateEventList(new ArrayList<>(Arrays.asList(
                event(1, at(5, 14, 0, 0), at(5, 15, 0, 0), false),
                event(2, at(5, 9, 0, 0), at(5, 10, 0, 0), false),
                event(3, at(4, 9, 0, 0), at(6, 17, 0, 0), true),
                event(4, at(6, 9, 0, 0), at(6, 10, 0, 0), false))));

        // Any time within day 5 selects that day; noon is used here.
        List<Event> day = EventUtils.getCachedEventsAsPerDate(at(5, 12, 0, 0));

        // Order is by the shown start: event 3, clipped to 00:00, comes before 2 at 09:00 and 1 at
        // 14:00.
        assertEquals(Arrays.asList(3L, 2L, 1L), schIds(day));
        assertEquals(at(5, 0, 0, 0), day.get(0).getStartDtTm().getValue());
        // The clipped end is the day's last whole second, 23:59:59.
        assertEquals(at(5, 23, 59, 59), day.get(0).getEndDtTm().getValue());
        // the clipping is done on copies: the stored event keeps its span
        assertEquals(at(4, 9, 0, 0), EventUtils.getEventDetails(3).getStartDtTm().getValue());
        // The id query names the same three schedules, compared as a set because its order is not
        // asserted.
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L, 3L)), new HashSet<>(EventUtils.getCachedEventIds(at(5, 12, 0, 0))));
    }

    @Test
    public void anUpdateChangesTheStoredEventAndADeletedOneLeavesTheListsUntilSentAgain() {
        EventUtils.addOrUpdateEvent(event(1, at(5, 9, 0, 0), at(5, 10, 0, 0), false));
        EventUtils.addOrUpdateEvent(event(2, at(5, 9, 0, 0), at(5, 10, 0, 0), false));
        // This event reuses schedule id 1 with a new name and new times, so the stored record is
        // updated instead of duplicated.
        Event moved = event(1, at(5, 11, 0, 0), at(5, 12, 0, 0), false);
        moved.setName("Moved");
        EventUtils.addOrUpdateEvent(moved);
        // The server may name a schedule this device never fetched.
        EventUtils.deleteEventAsPerSchId(new ArrayList<>(Arrays.asList(9L, 2L)));

        assertEquals("Moved", EventUtils.getEventDetails(1).getName());
        assertEquals(at(5, 11, 0, 0), EventUtils.getEventDetails(1).getStartDtTm().getValue());
        assertNull(EventUtils.getEventDetails(2));
        // The deleted schedule 2 drops out of the cached ids, yet getCachedEventForCSV(true)
        // returns exactly that schedule.
        assertEquals(Collections.singletonList(1L), EventUtils.getCachedEventIds());
        assertEquals(Collections.singletonList(2L), schIds(EventUtils.getCachedEventForCSV(true)));

        // Sending schedule 2 again restores it, which gives two cached ids.
        EventUtils.addOrUpdateEvent(event(2, at(5, 9, 0, 0), at(5, 10, 0, 0), false));
        assertEquals(2, EventUtils.getCachedEventIds().size());
    }
}
