/*
 * Caches one PrivateAttendee record per event id in the default Realm, holding that event's
 * private attendee ids and the time they were last synced. addOrUpdate writes or refreshes the
 * record. The read helpers open a Realm, copy out what they need, close it, and return plain
 * values or detached copies. isPrivateAttendeeExists is true only when the event's record exists
 * and holds at least one id.
 */
package com.ixvenix.capture.dbUtils;

import com.ixvenix.capture.model.PrivateAttendee;
import com.ixvenix.capture.model.RealmLong;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class PrivateUtils {

    /**
     * An existing record is found by evtId and updated in place: its id list is cleared and
     * refilled, and its sync time is replaced. Only when none exists is the incoming object copied
     * in. The finally block closes the instance whether or not the write succeeds.
     */
    public static void addOrUpdate(PrivateAttendee privateAttendee) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {

            if (realm.where(PrivateAttendee.class).equalTo("evtId", privateAttendee.getEvtId()).findFirst() != null) {
                PrivateAttendee privateAttendeeFromLocalDB = realm.where(PrivateAttendee.class).equalTo("evtId", privateAttendee.getEvtId()).findFirst();
                privateAttendeeFromLocalDB.getAttendeeIdList().clear();
                privateAttendeeFromLocalDB.getAttendeeIdList().addAll(privateAttendee.getAttendeeIdList());
                privateAttendeeFromLocalDB.setLastPrivateSyncedOn(privateAttendee.getLastPrivateSyncedOn());
            } else {
                realm.copyToRealmOrUpdate(privateAttendee);
            }

            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Unwraps the stored RealmLong wrappers into plain Longs; an event with no record yields an
     * empty list.
     */
    public static ArrayList<Long> getPrivateCachedIdList(long evtId) {
        Realm realm = Realm.getDefaultInstance();
        ArrayList<RealmLong> realmLongArrayList = new ArrayList<>();
        ArrayList<Long> cachedIds = new ArrayList<>();

        if (realm.where(PrivateAttendee.class).equalTo("evtId", evtId).findFirst() != null) {
            realmLongArrayList.addAll(realm
                    .copyFromRealm(realm.where(PrivateAttendee.class).equalTo("evtId", evtId).findFirst().getAttendeeIdList()));
        }

        for (RealmLong realmLong : realmLongArrayList) {
            cachedIds.add(realmLong.getValue());
        }

        realm.close();
        return cachedIds;
    }

    /**
     * Returns a detached copy that stays usable after close, or null when the event has no record.
     */
    public static PrivateAttendee getPrivateAttendee(long evtId) {
        PrivateAttendee privateAttendee = null;
        Realm realm = Realm.getDefaultInstance();
        PrivateAttendee privateAttendeeFromLocalDB = realm.where(PrivateAttendee.class).equalTo("evtId", evtId).findFirst();

        if (privateAttendeeFromLocalDB != null) {
            privateAttendee = realm.copyFromRealm(realm.where(PrivateAttendee.class).equalTo("evtId", evtId).findFirst());
        }

        realm.close();
        return privateAttendee;
    }


    /**
     * Only the first matching record is checked; it returns false when no record exists or its id
     * list is empty.
     */
    public static boolean isPrivateAttendeeExists(long evtId) {
        boolean exists = false;
        Realm realm = Realm.getDefaultInstance();
        List<PrivateAttendee> privateAttendeeList = realm.where(PrivateAttendee.class).equalTo("evtId", evtId).findAll();

        if (privateAttendeeList != null && privateAttendeeList.size() != 0) {

            PrivateAttendee privateAttendee = privateAttendeeList.get(0);

            if (privateAttendee != null && privateAttendee.getAttendeeIdList().size() > 0) {
                exists = true;
            }
        }

        realm.close();
        return exists;
    }
}
