/*
 * Reads and writes Attendee records in the default Realm, acting as a static helper layer between
 * callers and the local database. Each method opens its own Realm instance and closes it before
 * returning. Reads hand back unmanaged copies made with copyFromRealm, so results stay usable
 * after the close. Writes run inside a transaction that commits before the close. The paging
 * methods cut slices out of full query results, and the filtered ones match last names
 * case-insensitively.
 */
package com.ixvenix.capture.dbUtils;

import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.utils.TextHelper;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttendeeUtils {

    /**
     * All attendees are written in one transaction. Each existing row with the same primary key is
     * overwritten in full, unlike addOrUpdateAttendee, which changes only selected fields. Names
     * are trimmed on the caller's own objects before the copy, so the caller's list also ends up
     * holding the trimmed values.
     */
    public static void adOrUpdateAttendeeList(ArrayList<Attendee> attendeeList){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        Iterator<Attendee> iterator = attendeeList.iterator();
        while (iterator.hasNext()) {
            Attendee attendee = iterator.next();
            if(!TextHelper.isEmpty(attendee.getLname())){
                attendee.setLname(attendee.getLname().trim());
            }
            if(!TextHelper.isEmpty(attendee.getFname())){
                attendee.setFname(attendee.getFname().trim());
            }
            realm.copyToRealmOrUpdate(attendee);
        }

        realm.commitTransaction();
        realm.close();
    }

    // Update/Insert
    public static void addOrUpdateAttendee(Attendee attendee){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        // The lookup by id decides between a partial update of the stored row and inserting the
        // incoming object whole.
        Attendee attendeeFromLocalDB = realm.where(Attendee.class).equalTo("id", attendee.getId()).findFirst();
        if(attendeeFromLocalDB != null) {
            // Record already exists locally

            // Update trimmed values
            attendeeFromLocalDB.setFname(TextHelper.isEmpty(attendee.getFname()) ? attendee.getFname() : attendee.getFname().trim());
            // Only names, badge, email, external id and photo are refreshed. Every other stored
            // field keeps its local value. A name that TextHelper.isEmpty reports as empty is
            // stored as received, without trimming.
            attendeeFromLocalDB.setLname(TextHelper.isEmpty(attendee.getLname()) ? attendee.getLname() : attendee.getLname().trim());

            //Update refresh able values
            attendeeFromLocalDB.setBadgeID(attendee.getBadgeID());
            attendeeFromLocalDB.setEmailAddress(attendee.getEmailAddress());
            attendeeFromLocalDB.setExternalID(attendee.getExternalID());
            attendeeFromLocalDB.setPhoto(attendee.getPhoto());

        } else {
            // Record don't exist locally
            realm.copyToRealmOrUpdate(attendee);
        }

        realm.commitTransaction();
        realm.close();
    }

    // List all attendees
    public static ArrayList<Attendee> getCachedAttendees(){
        ArrayList<Attendee> attendeeArrayList = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        // The managed results are copied before the Realm closes, because managed objects cannot
        // be read after close.
        attendeeArrayList.addAll(realm.copyFromRealm(realm.where(Attendee.class).findAll()));
        realm.close();
        return attendeeArrayList;
    }

    // List a page of records, optionally filtered by last name
    public static ArrayList<Attendee> getTenRecordsWithFilter(String filterString, int fromIndex, int toIndex){
        ArrayList<Attendee> attendeeArrayList = new ArrayList<>();
        List<Attendee> attendeeList;
        Realm realm = Realm.getDefaultInstance();

        // With no filter, rows come in Realm's default order. With a filter, they are sorted by
        // lname ascending.
        if(TextHelper.isEmpty(filterString)){
            attendeeList = realm.copyFromRealm(realm.where(Attendee.class).findAll());
            // toIndex is inclusive here. For example, (0, 9) over 25 rows returns rows 0 to 9.
            // Over 5 rows the else branch returns all 5. With fromIndex 30 over 25 rows it returns
            // subList(25, 25), which is empty.
            if(attendeeList.size() >= (toIndex + 1)) {
                attendeeArrayList.addAll(attendeeList.subList(fromIndex, toIndex + 1));
            }else {
                attendeeArrayList.addAll(attendeeList.subList(Math.min(fromIndex, attendeeList.size()), attendeeList.size()));
            }
        }else {
            // Matches any attendee whose lname contains the filter anywhere, ignoring case. The
            // whole result is copied before slicing.
            attendeeList = realm.copyFromRealm(realm.where(Attendee.class)
                    .beginGroup()
                    .contains("lname", filterString, Case.INSENSITIVE)
                    .endGroup().findAllSorted("lname", Sort.ASCENDING));

            if(attendeeList.size() >= (toIndex + 1)) {
                attendeeArrayList.addAll(attendeeList.subList(fromIndex, toIndex + 1));
            }else {
                attendeeArrayList.addAll(attendeeList.subList(Math.min(fromIndex, attendeeList.size()), attendeeList.size()));
            }
        }
        realm.close();
        return attendeeArrayList;
    }

    // List a page of records
    public static ArrayList<Attendee> getTenAttendeeRecords(int fromIndex, int toIndex){
        ArrayList<Attendee> attendeeArrayList = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Attendee> attendees = realm.where(Attendee.class).findAll();
        // Unlike getTenRecordsWithFilter, toIndex is exclusive and both bounds are clamped. For
        // example, (10, 20) over 15 rows returns rows 10 to 14. Only the slice is copied out of
        // Realm.
        attendeeArrayList.addAll(realm.copyFromRealm(attendees.subList(Math.min(fromIndex, attendees.size()), Math.min(toIndex, attendees.size()))));
        realm.close();

        return attendeeArrayList;
    }

    // Get Attendee by BadgeID
    public static Attendee getAttendeeByBachId(String bachid){
        Realm realm = Realm.getDefaultInstance();
        // The badge match ignores case and takes the first hit. Null is returned when nothing
        // matches.
        Attendee attendee = realm.where(Attendee.class).equalTo("badgeID", bachid, Case.INSENSITIVE).findFirst();
        if(attendee != null){
            attendee = realm.copyFromRealm(attendee);
        }
        realm.close();
        return attendee;
    }

    // Get Attendee by ExternalID
    public static Attendee getAttendeeByExternalId(String externalId){
        Realm realm = Realm.getDefaultInstance();
        Attendee attendee = realm.where(Attendee.class).equalTo("externalID", externalId, Case.INSENSITIVE).findFirst();
        if(attendee != null){
            attendee = realm.copyFromRealm(attendee);
        }
        realm.close();
        return attendee;
    }


    // Get Attendee by Id
    public static Attendee getAttendee(long id){
        Realm realm = Realm.getDefaultInstance();
        Attendee attendee = realm.where(Attendee.class).equalTo("id", id).findFirst();
        if(attendee != null){
            attendee = realm.copyFromRealm(attendee);
        }
        realm.close();
        return attendee;
    }

    // Delete attendee
    public static void deleteAttendeeAsPerId(ArrayList<Long> attendeeAsPerId){

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // This is a hard delete in one transaction. Ids with no stored row are skipped.
        for(long attndId : attendeeAsPerId){
            Attendee attendee = realm.where(Attendee.class).equalTo("id", attndId).findFirst();
            if(attendee != null) {
                attendee.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        realm.close();
    }


    public static List<Attendee> listByIds(ArrayList<Long> attendeeIdList){
        // A null or empty id list returns a new empty list without opening Realm.
        if(attendeeIdList == null || attendeeIdList.isEmpty()){
            return new ArrayList<>();
        }
        String fields[] = new String[] {"lname", "fname", "emailAddress"};
        Sort sort[] = new Sort[] {Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING};
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Attendee> attendeeQuery = realm.where(Attendee.class);

        if (attendeeIdList.size() == 1) {
            // If there is only one id, we don't need to surround it by OR.
            attendeeQuery.equalTo("id", attendeeIdList.get(0));
        } else {
            // The query becomes a chain of equalities joined by or. For example, ids [4, 7, 9]
            // give id==4 OR id==7 OR id==9, so a repeated id adds no extra rows.
            attendeeQuery.equalTo("id", attendeeIdList.get(0));
            for (Long id : attendeeIdList.subList(1, attendeeIdList.size())) {
                attendeeQuery.or().equalTo("id", id);
            }
        }
        // Results are sorted by lname, then fname, then emailAddress, all ascending.
        List<Attendee> attendeeList = realm.copyFromRealm(attendeeQuery.findAllSorted(fields, sort));
        realm.close();
        return attendeeList;
    }

    public static List<Attendee> listByForManualAttendance(long evtId, long privateId, String filterString, int fromIndex, int toIndex){
        String fields[] = new String[] {"lname", "fname", "emailAddress"};
        Sort sort[] = new Sort[] {Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING};
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Attendee> attendeeQuery = realm.where(Attendee.class);

        Event eventDetails = EventUtils.getEventDetails(evtId);
        // When the event does not allow on-time registration, the rows are limited to the ids
        // returned by PrivateUtils.getPrivateCachedIdList. A null or empty id list leaves the
        // query unrestricted.
        if(!eventDetails.isAllowOnTimeReg()){
            ArrayList<Long> attendeeIdList = PrivateUtils.getPrivateCachedIdList(privateId);
            if(attendeeIdList != null && !attendeeIdList.isEmpty()) {

                if (attendeeIdList.size() == 1) {
                    // If there is only one id, we don't need to surround it by OR.
                    attendeeQuery.equalTo("id", attendeeIdList.get(0));
                } else {
                    // The OR chain is wrapped in a group so that the last-name filter added below
                    // applies to the whole chain, not just to the final id.
                    attendeeQuery.beginGroup().equalTo("id", attendeeIdList.get(0));
                    for (Long id : attendeeIdList.subList(1, attendeeIdList.size())) {
                        attendeeQuery.or().equalTo("id", id);
                    }
                    attendeeQuery.endGroup();
                }
            }
        }

        if(!TextHelper.isEmpty(filterString)){
            attendeeQuery.beginGroup()
                    .contains("lname", filterString, Case.INSENSITIVE)
                    .endGroup();
        }

        RealmResults<Attendee> attendeeRealmList = attendeeQuery.findAllSorted(fields, sort);

        List<Attendee> attendeeList;
        // Paging uses an inclusive toIndex and the same clamping as getTenRecordsWithFilter.
        if(attendeeRealmList.size() >= (toIndex + 1)) {
            attendeeList = realm.copyFromRealm(attendeeRealmList.subList(fromIndex, toIndex + 1));
        }else {
            attendeeList = realm.copyFromRealm(attendeeRealmList.subList(Math.min(fromIndex, attendeeRealmList.size()), attendeeRealmList.size()));
        }

        realm.close();
        return  attendeeList;
    }
}
