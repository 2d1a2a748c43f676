/*
 * Checks FailedAttendanceUtils. saveNewFailed stores failed scans for event 10, schedule 1, and
 * fills in the last name from any stored participant. getFailedAttendance returns them newest scan
 * first. setSyncStatusForFailedAttendance marks records by local ref so that
 * getNonSyncedFailedAttendance offers them for upload again, with the syncing-error flag set.
 */
package com.ixvenix.capture.dbUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.FailedAttendance;
import com.ixvenix.capture.model.RealmDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Failed scans as the server reports them: named after the participant, newest first, and marked again for resync.
@RunWith(RobolectricTestRunner.class)
public class FailedAttendanceUtilsTest {

    private static FailedAttendance failed(long attendeeId, long scanTime) {
        FailedAttendance failed = new FailedAttendance();
        failed.setAttendeeId(attendeeId);
        failed.setBachId("B-" + attendeeId);
        // The scan time is in milliseconds since the epoch, so of the three saved below, 2000 is
        // the newest and 500 the oldest.
        failed.setScanTime(new RealmDate(scanTime));
        return failed;
    }

    @Test
    public void failedScansTakeTheParticipantsNameAndComeBackForResync() {
        Attendee ann = new Attendee();
        ann.setId(1);
        ann.setLname("Smith");
        ann.setFname("Ann");
        AttendeeUtils.addOrUpdateAttendee(ann);

        // Participant 9 is not on this device (yet).
        FailedAttendanceUtils.saveNewFailed(new ArrayList<>(Arrays.asList(failed(1, 1000L), failed(0, 2000L), failed(9, 500L))), 10, 1);

        // Newest first: attendee 0 at 2000, attendee 1 at 1000, attendee 9 at 500. Attendee 9 has
        // no stored participant but is saved anyway and keeps its badge.
        List<FailedAttendance> all = FailedAttendanceUtils.getFailedAttendance(1);
        assertEquals(3, all.size());
        assertEquals("B-0", all.get(0).getBachId());
        // Only participant 1 is stored, so only that record takes a last name.
        assertEquals("Smith", all.get(1).getLname());
        assertEquals("B-9", all.get(2).getBachId());
        // Records saved from the server are not pending, so the non-synced list starts empty.
        assertTrue(FailedAttendanceUtils.getNonSyncedFailedAttendance(1, false).isEmpty());

        // Marks only attendee 1's record by its local ref, so exactly one record becomes pending,
        // flagged with a syncing error.
        FailedAttendanceUtils.setSyncStatusForFailedAttendance(new ArrayList<>(Collections.singletonList(all.get(1).getLocRef())), 1);
        List<FailedAttendance> resync = FailedAttendanceUtils.getNonSyncedFailedAttendance(1, false);
        assertEquals(1, resync.size());
        assertTrue(resync.get(0).isSyncingError());
    }
}
