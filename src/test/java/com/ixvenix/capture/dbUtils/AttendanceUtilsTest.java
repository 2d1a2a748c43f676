/*
 * Exercises AttendanceUtils against the Realm store under Robolectric, using small builders for
 * Scan and Attendance records. Every attendance these builders make belongs to event 10, schedule
 * 1. Each test stores records locally, from the server, or both, and then asks the query methods
 * what the store now reports. The questions are which scans still await upload, how a server list
 * merges with local records without duplicates, which ten records count as latest, and what a
 * delete keeps so it can be uploaded later.
 */
package com.ixvenix.capture.dbUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.model.Scan;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Attendance kept on the device: which scans still await upload, how the server's list merges in, what a delete keeps.
@RunWith(RobolectricTestRunner.class)
public class AttendanceUtilsTest {

    /**
     * A null server id paired with synced false models a capture made on the device and not yet
     * uploaded; a server id paired with synced true models one the server already holds. The
     * check-in time is always now.
     */
    private static Scan scan(String localRef, String attendanceRef, Long serverId, boolean synced) {
        Scan scan = new Scan();
        scan.setLocalRef(localRef);
        scan.setLocalAttendanceRef(attendanceRef);
        scan.setServerId(serverId);
        scan.setSynced(synced);
        scan.setI(new RealmDate(new Date()));
        return scan;
    }

    // schedule 1 of event 10
    private static Attendance attendance(String localRef, long attendeeId, Scan... scans) {
        Attendance attendance = new Attendance();
        attendance.setLocalRef(localRef);
        attendance.setAttendeeId(attendeeId);
        attendance.setEvtId(10);
        attendance.setSchId(1);
        attendance.setScannedOn(new RealmDate(new Date()));
        // The scan list is created empty before the varargs are copied in, so a call with no scans
        // still has a non-null list.
        attendance.setScans(new RealmList<Scan>());
        attendance.getScans().addAll(Arrays.asList(scans));
        return attendance;
    }

    // as the server sends it: no local refs
    private static List<Attendance> fromServer() {
        // Attendee 7 matches the attendance a test may add locally, while 8 is new. Calling this
        // twice feeds the same server ids, 55 and 56, so a test can check that a repeated merge
        // adds nothing.
        return Arrays.asList(attendance(null, 7, scan(null, null, 55L, true)), attendance(null, 8, scan(null, null, 56L, true)));
    }

    @Test
    public void unsyncedScansWithoutErrorOfLiveEventsAwaitUpload() {
        Event event = new Event();
        event.setSchId(1);
        EventUtils.addOrUpdateEvent(event);
        // An unsynced scan that carries an error is not counted as awaiting upload. With only this
        // scan and a synced one, schedule 1 has nothing to sync.
        Scan refused = scan("s2", "a1", null, false);
        refused.setError("Not registered");
        AttendanceUtils.addAttendance(attendance("a1", 7, scan("s1", "a1", 5L, true), refused));
        assertFalse(AttendanceUtils.isAttendanceToSync(1));

        // A fresh attendance with an unsynced, error-free scan changes the answer for schedule 1
        // to true.
        AttendanceUtils.addAttendance(attendance("a2", 8, scan("s3", "a2", null, false)));
        assertTrue(AttendanceUtils.isAttendanceToSync(1));
        assertTrue(AttendanceUtils.areAttendanceAsynced());
        assertEquals(Collections.singletonList(1L), AttendanceUtils.allSchIdList());

        // Once the event for schedule 1 is deleted, its attendance no longer counts as awaiting
        // upload or appears among schedule ids, yet the store still reports attendance for a
        // deleted event.
        EventUtils.deleteEventAsPerSchId(new ArrayList<>(Collections.singletonList(1L)));
        assertFalse(AttendanceUtils.areAttendanceAsynced());
        assertTrue(AttendanceUtils.allSchIdList().isEmpty());
        assertTrue(AttendanceUtils.isAttendanceAvilableForDeletedEvent());
    }

    @Test
    public void theServersAttendanceMergesIntoTheStoredOneWithoutDuplicates() {
        // Attendee 7 starts with a local unsynced scan s1. The server's scan 55 for the same
        // attendee is added beside it, which gives two scans after the first merge and still two
        // after the second.
        AttendanceUtils.addAttendance(attendance("a1", 7, scan("s1", "a1", null, false)));

        AttendanceUtils.addOrUpdateAttendanceList(fromServer(), 10, 1);
        AttendanceUtils.addOrUpdateAttendanceList(fromServer(), 10, 1);

        assertEquals(2, AttendanceUtils.getAttendance(7, 1).getScans().size());
        // Two distinct attendees are counted, 7 and 8, even though two merges and one local record
        // were applied.
        assertEquals(2, AttendanceUtils.countMarkedAttendeeForEvent(1));
        assertEquals(new HashSet<>(Arrays.asList(55L, 56L)), new HashSet<>(AttendanceUtils.syncedAttendanceServerIdList(1)));
        // The local scan s1 survives both merges unsynced, so the schedule still has something to
        // upload.
        assertTrue(AttendanceUtils.isAttendanceToSync(1));
    }

    @Test
    public void theLastTenAttendancesAreTheLatestScanned() {
        List<Attendance> many = new ArrayList<>();
        for (long id = 1; id <= 12; id++) {
            // Server ids run from 101 to 112, and each scannedOn time is set to id seconds past
            // the epoch, so attendee 12 has the latest time.
            Attendance attendance = attendance(null, id, scan(null, null, 100 + id, true));
            attendance.getScannedOn().setValue(new Date(id * 1000));
            many.add(attendance);
        }
        AttendanceUtils.addOrUpdateAttendanceList(many, 10, 1);

        assertEquals(12, AttendanceUtils.countMarkedAttendeeForEvent(1));
        // Twelve records are stored but only ten come back, latest scannedOn first, each with its
        // scans attached.
        List<Attendance> lastTen = AttendanceUtils.getLastTenAttendance(1);
        assertEquals(10, lastTen.size());
        assertEquals(12, lastTen.get(0).getAttendeeId());
        assertEquals(1, lastTen.get(0).getScans().size());
    }

    @Test
    public void aDeleteDropsLocalScansAndKeepsTheServersOnesForUpload() {
        AttendanceUtils.addAttendance(attendance("a1", 7, scan("s1", "a1", null, false)));
        // Record a1 holds only a local scan. Record a2 mixes s2, which the server holds as id 9,
        // with the local scan s3.
        AttendanceUtils.addAttendance(attendance("a2", 8, scan("s2", "a2", 9L, true), scan("s3", "a2", null, false)));

        // True means the whole record was removed because none of it reached the server. False
        // means the record was kept, marked deleted and unsynced, so the delete itself can be
        // uploaded.
        assertTrue(AttendanceUtils.setAttendanceDelete(AttendanceUtils.getAttendance(7, 1)));
        assertFalse(AttendanceUtils.setAttendanceDelete(AttendanceUtils.getAttendance(8, 1)));

        assertNull(AttendanceUtils.getAttendance(7, 1));
        Attendance kept = AttendanceUtils.getAttendance(8, 1);
        assertTrue(kept.isDeleted() && !kept.isSynced());
        // Only s2, the scan the server knows, remains, itself marked deleted and unsynced; the
        // local scan s3 is gone.
        assertEquals(1, kept.getScans().size());
        assertTrue(kept.getScans().get(0).isDeleted() && !kept.getScans().get(0).isSynced());

        // Clearing attendance for schedule 1 as a deleted event removes even the record kept for
        // upload, so nothing is counted or pending afterwards.
        AttendanceUtils.deleteAttendanceOfDeletedEvent(1);
        assertEquals(0, AttendanceUtils.countMarkedAttendeeForEvent(1));
        assertFalse(AttendanceUtils.isAttendanceToSync(1));
    }
}
