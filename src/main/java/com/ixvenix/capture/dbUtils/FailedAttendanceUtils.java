/*
 * Static helpers that store, read and flag FailedAttendance records in the default Realm, grouped
 * by "schId". Each method opens its own Realm instance and closes it before returning. Reads
 * return detached copies, newest scan first. saveNewFailed gives each record a generated locRef,
 * and setSyncStatusForFailedAttendance later uses that locRef to flag individual records as
 * unsynced with a syncing error, while setSyncAll marks every record of a schId as synced.
 */
package com.ixvenix.capture.dbUtils;

import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.FailedAttendance;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class FailedAttendanceUtils {

    /**
     * Writes one record in its own transaction; copyToRealmOrUpdate replaces a stored record with
     * the same primary key instead of adding a second one.
     */
    public static void addFailedAttendance(FailedAttendance failedAttendance) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(failedAttendance);
        realm.commitTransaction();
        realm.close();
    }

    public static ArrayList<FailedAttendance> getFailedAttendance(long schId) {
        ArrayList<FailedAttendance> failedAttendanceArrayList = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        // Orders by the nested scanTime.value field, newest first.
        List<FailedAttendance> failedAttendanceList = realm.where(FailedAttendance.class).equalTo("schId", schId).findAllSorted("scanTime.value", Sort.DESCENDING);

        // Copies out of Realm because the managed results stop being usable once the instance is
        // closed below.
        failedAttendanceArrayList.addAll(realm.copyFromRealm(failedAttendanceList));

        realm.close();
        return failedAttendanceArrayList;
    }

    /**
     * Returns the records whose isSynced equals the passed flag, so passing true returns synced
     * records despite the method name.
     */
    public static ArrayList<FailedAttendance> getNonSyncedFailedAttendance(long schId, boolean isSynced) {
        ArrayList<FailedAttendance> failedAttendanceArrayList = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        List<FailedAttendance> failedAttendanceList = realm.where(FailedAttendance.class).equalTo("schId", schId)
                .equalTo("isSynced", isSynced).findAllSorted("scanTime.value", Sort.DESCENDING);

        failedAttendanceArrayList.addAll(realm.copyFromRealm(failedAttendanceList));

        realm.close();
        return failedAttendanceArrayList;
    }

    /**
     * For each locRef, the matching record of this schId is set to not synced and flagged with a
     * syncing error; all changes commit together at the end, and a null list commits an empty
     * transaction.
     */
    public static void setSyncStatusForFailedAttendance(ArrayList<String> locRefList, long schId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        if (locRefList != null) {
            for (String locRef : locRefList) {
                FailedAttendance failedAttendance = realm.where(FailedAttendance.class)
                        .equalTo("schId", schId).equalTo("locRef", locRef).findFirst();
                failedAttendance.setSynced(false);

                failedAttendance = realm.where(FailedAttendance.class)
                        .equalTo("schId", schId).equalTo("locRef", locRef).findFirst();
                failedAttendance.setSyncingError(true);
            }
        }

        realm.commitTransaction();
        realm.close();
    }

    /**
     * With no records for the schId, the transaction still opens and commits with no changes.
     */
    public static void setSyncAll(long schId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        List<FailedAttendance> failedAttendanceList = realm.where(FailedAttendance.class)
                .equalTo("schId", schId)
                .findAll();

        if (failedAttendanceList.size() > 0) {
            for (FailedAttendance failedAttendance : failedAttendanceList) {
                failedAttendance.setSynced(true);
            }
        }

        realm.commitTransaction();
        realm.close();
    }

    public static void saveNewFailed(ArrayList<FailedAttendance> failedAttendances, long evtId, long schId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        for (FailedAttendance failedAttendance : failedAttendances) {

            // min ends in 100..90000 because nextInt(89901) yields 0..89900; for example, a draw
            // of 5 gives a locRef of the current epoch millis followed by "_105".
            int min = 100, max = 90000;
            min += new Random().nextInt(max - min + 1);
            failedAttendance.setLocRef(Calendar.getInstance().getTimeInMillis() + "_" + min);

            // Names are copied from the stored Attendee only when the id is nonzero and that
            // attendee exists; otherwise the names already on the incoming record are kept.
            if (failedAttendance.getAttendeeId() != 0 && realm.where(Attendee.class).equalTo("id", failedAttendance.getAttendeeId()).findFirst() != null) {
                failedAttendance.setLname(realm.where(Attendee.class).equalTo("id", failedAttendance.getAttendeeId()).findFirst().getLname());
                failedAttendance.setFname(realm.where(Attendee.class).equalTo("id", failedAttendance.getAttendeeId()).findFirst().getFname());
            }

            // evtId, schId and the synced flag override whatever the caller set, so every record
            // saved here is stored as synced.
            failedAttendance.setEvtId(evtId);
            failedAttendance.setSchId(schId);
            failedAttendance.setSynced(true);
            realm.copyToRealmOrUpdate(failedAttendance);
        }

        realm.commitTransaction();
        realm.close();
    }
}
