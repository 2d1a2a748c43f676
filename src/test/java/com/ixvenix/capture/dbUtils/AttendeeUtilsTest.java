/*
 * Checks AttendeeUtils and PrivateUtils on a store seeded before each test with participants 1 to
 * 3. One of them has a last name padded with spaces. The tests cover badge look-up regardless of
 * case, look-up by id, name search with start and end bounds, ordering by last name, deletes that
 * name unknown ids, and the list offered for manual attendance. Whether a private list limits that
 * manual-attendance list depends on the event's on-time registration flag.
 */
package com.ixvenix.capture.dbUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.PrivateAttendee;
import com.ixvenix.capture.model.RealmLong;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Participant look-ups (badge, name search, id lists) and the private list that limits manual attendance.
@RunWith(RobolectricTestRunner.class)
public class AttendeeUtilsTest {

    private static Attendee attendee(long id, String lname, String fname, String badge) {
        Attendee attendee = new Attendee();
        attendee.setId(id);
        attendee.setLname(lname);
        attendee.setFname(fname);
        attendee.setBadgeID(badge);
        return attendee;
    }

    private static PrivateAttendee privateList(long evtId, long... attendeeIds) {
        PrivateAttendee privateAttendee = new PrivateAttendee();
        privateAttendee.setEvtId(evtId);
        privateAttendee.setAttendeeIdList(new RealmList<RealmLong>());
        for (long id : attendeeIds) {
            privateAttendee.getAttendeeIdList().add(new RealmLong(id));
        }
        return privateAttendee;
    }

    private static List<Long> ids(List<Attendee> attendees) {
        List<Long> ids = new ArrayList<>();
        for (Attendee attendee : attendees) {
            ids.add(attendee.getId());
        }
        return ids;
    }

    @Before
    public void setUp() {
        // Participant 1's last name is stored as " Smith " and read back as "Smith", and
        // participant 2's lower-case "smithers" still matches an upper-case search, so both
        // trimming and case handling are exercised.
        AttendeeUtils.adOrUpdateAttendeeList(new ArrayList<>(Arrays.asList(attendee(1, " Smith ", "Ann", "B-1"),
                attendee(2, "smithers", "Bob", "B-2"), attendee(3, "Jones", "Cy", "B-3"))));
    }

    @Test
    public void participantsAreFoundByBadgeNameOrIdsAndSortedByName() {
        // Badge "b-2" finds the participant stored with "B-2", so the badge match ignores case. An
        // unknown badge gives null.
        assertEquals(2, AttendeeUtils.getAttendeeByBachId("b-2").getId());
        assertNull(AttendeeUtils.getAttendeeByBachId("B-9"));
        assertEquals("Smith", AttendeeUtils.getAttendee(1).getLname());
        // "SMITH" matches participants 1 and 2. Bounds 0 to 9 hold both, in last-name order.
        assertEquals(Arrays.asList(1L, 2L), ids(AttendeeUtils.getTenRecordsWithFilter("SMITH", 0, 9)));
        // The requested order 1, 3 is not kept: results come back by last name, so participant 3
        // comes before 1.
        assertEquals(Arrays.asList(3L, 1L), ids(AttendeeUtils.listByIds(new ArrayList<>(Arrays.asList(1L, 3L)))));
    }

    @Test
    public void aLastPageHoldsOnlyTheRest() {
        // A start of 2 over three participants leaves one row even though the end bound reaches 9.
        // The filtered call starting at 1 likewise returns only the second of its two matches.
        assertEquals(Collections.singletonList(3L), ids(AttendeeUtils.getTenRecordsWithFilter(null, 2, 9)));
        assertEquals(Collections.singletonList(2L), ids(AttendeeUtils.getTenRecordsWithFilter("smith", 1, 9)));
        // Bounds 0 to 10 over three stored participants return all three, with no error for the
        // bound past the end.
        assertEquals(3, AttendeeUtils.getTenAttendeeRecords(0, 10).size());
    }

    @Test
    public void missingParticipantsAndNamesAreSkippedOrSortedFirst() {
        // The server deletes one this device never had, and sends one without a last name.
        AttendeeUtils.deleteAttendeeAsPerId(new ArrayList<>(Arrays.asList(9L, 3L)));
        // Unknown id 9 is skipped and participant 3 is still deleted.
        assertNull(AttendeeUtils.getAttendee(3));
        List<Attendee> named = new ArrayList<>(Arrays.asList(attendee(2, "smithers", "Bob", "B-2"), attendee(4, null, "Di", "B-4")));
        // The natural order of Attendee puts a null last name before any named one, so 4 precedes
        // 2.
        Collections.sort(named);
        assertEquals(Arrays.asList(4L, 2L), ids(named));
    }

    @Test
    public void aPrivateEventOffersOnlyItsListedParticipantsForManualAttendance() {
        Event event = new Event();
        event.setSchId(1);
        event.setEvtId(10);
        // With on-time registration off, the manual-attendance list below is drawn from event 10's
        // private list.
        event.setAllowOnTimeReg(false);
        EventUtils.addOrUpdateEvent(event);
        PrivateUtils.addOrUpdate(privateList(10, 2));
        // A second addOrUpdate for the same event replaces its list rather than extending it, so
        // only 1 and 3 remain.
        PrivateUtils.addOrUpdate(privateList(10, 1, 3));

        assertEquals(Arrays.asList(1L, 3L), PrivateUtils.getPrivateCachedIdList(10));
        // The list comes back in last-name order, 3 before 1, and the search "smi" then narrows it
        // to participant 1.
        assertEquals(Arrays.asList(3L, 1L), ids(AttendeeUtils.listByForManualAttendance(1, 10, null, 0, 9)));
        assertEquals(Collections.singletonList(1L), ids(AttendeeUtils.listByForManualAttendance(1, 10, "smi", 0, 9)));
    }

    @Test
    public void manualAttendancePagesHoldEachParticipantOnce() {
        Event event = new Event();
        event.setSchId(1);
        event.setEvtId(10);
        // With on-time registration allowed, every stored participant is offered, 15 in all.
        event.setAllowOnTimeReg(true);
        EventUtils.addOrUpdateEvent(event);
        ArrayList<Attendee> more = new ArrayList<>();
        for (long id = 4; id <= 15; id++) {
            // The last names are "Ab" followed by 'a' plus the id, which runs from 'e' for id 4 to
            // 'p' for id 15. All of them sort before the three seeded names.
            more.add(attendee(id, "Ab" + (char) ('a' + id), "Al", "B-" + id));
        }
        AttendeeUtils.adOrUpdateAttendeeList(more);

        // FragAddAttendance's pages: (0, 10), then (11, 20) and (21, 30).
        List<Long> pages = ids(AttendeeUtils.listByForManualAttendance(1, 10, null, 0, 10));
        // The first call yields eleven rows, indices 0 to 10 inclusive. The call starting at 11
        // yields the remaining four: 15, the last of the new names, then 3, 1 and 2 in last-name
        // order.
        List<Long> last = ids(AttendeeUtils.listByForManualAttendance(1, 10, null, 11, 20));
        assertEquals(Arrays.asList(15L, 3L, 1L, 2L), last);
        pages.addAll(last);
        assertEquals(15, new HashSet<>(pages).size());
        assertEquals(15, pages.size());
        // A start past the last index returns an empty list rather than throwing.
        assertEquals(Collections.emptyList(), AttendeeUtils.listByForManualAttendance(1, 10, null, 21, 30));
    }
}
