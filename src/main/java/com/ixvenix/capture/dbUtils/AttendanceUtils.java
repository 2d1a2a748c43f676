/*
 * Static helpers over the default Realm that read and write attendance records, their scans and
 * their linked events, keyed by schedule id. Each query opens the default Realm and closes it
 * before returning. The Attendance and Event objects handed back are copies made with
 * copyFromRealm, so callers can use them after the close, but their edits are stored only when
 * passed to a write method such as addAttendance. Sync state lives on each scan (synced flag,
 * error, serverId) and is rolled up to the attendance. addOrUpdateAttendanceList merges server
 * data, setAttendanceDelete and setAttendanceSyncStatus mark local state, and the delete methods
 * remove rows with their scans, each in one transaction per Realm opening.
 */
package com.ixvenix.capture.dbUtils;

import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.utils.TextHelper;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AttendanceUtils {

    /**
     * Returns true at the first scan in this schedule that is unsynced and has no recorded error;
     * scans that failed with an error do not count. For example, scans (synced), (unsynced, error
     * set), (unsynced, no error) give true at the third.
     */
    public static boolean isAttendanceToSync(long schId){
        boolean isAutoSyncRequired = false;

        Realm realm = Realm.getDefaultInstance();
        ArrayList<Attendance> markedAttendanceList = new ArrayList<>(realm.where(Attendance.class)
                .equalTo("schId", schId).findAll());
        for(Attendance anAttendance : markedAttendanceList){
            for(Scan scan : anAttendance.getScans()){
                if(!scan.isSynced() && scan.getError() == null){
                    isAutoSyncRequired = true;
                    break;
                }
            }
            // The inner break leaves only the scan loop, so this check also ends the attendance
            // loop.
            if(isAutoSyncRequired){
                break;
            }
        }

        realm.close();
        return isAutoSyncRequired;
    }

    /**
     * Uses the same scan test as isAttendanceToSync but across all schedules, skipping attendance
     * whose event is missing or flagged deleted.
     */
    public static boolean areAttendanceAsynced(){
        boolean isAutoSyncRequired = false;
        Realm realm = Realm.getDefaultInstance();
        ArrayList<Attendance> markedAttendanceList = new ArrayList<>(realm.where(Attendance.class)
                .findAll());

        for(Attendance anAttendance : markedAttendanceList){
            Event event  = realm.where(Event.class)
                    .equalTo("schId",anAttendance.getSchId())
                    .equalTo("isEventDeleted", false)
                    .findFirst();
            if(event != null){
                for(Scan scan : anAttendance.getScans()){
                    if(!scan.isSynced() && scan.getError() == null){
                        isAutoSyncRequired = true;
                        // This break ends only the scan loop. The outer loop keeps querying the
                        // remaining attendances, but once the flag is set it never goes back to
                        // false.
                        break;
                    }
                }
            }
        }

        realm.close();

        return isAutoSyncRequired;
    }

    /**
     * True if any event flagged deleted still has at least one attendance row. The flag is
     * recomputed for each event, and the loop stops at the first hit, so the result is that hit or
     * false.
     */
    public static boolean isAttendanceAvilableForDeletedEvent(){
        Realm realm = Realm.getDefaultInstance();
        boolean isAttendanceAvilableForDeletedEvent = false;
        ArrayList<Event> deletedEvents = new ArrayList<>(realm.where(Event.class)
                .equalTo("isEventDeleted",true)
                .findAll());

        for(Event deletedEvent : deletedEvents){
            ArrayList<Attendance> attendanceForDeletedEvent = new ArrayList<>(realm.where(Attendance.class)
                    .equalTo("schId",deletedEvent.getSchId())
                    .findAll());
           if(attendanceForDeletedEvent != null && attendanceForDeletedEvent.size() > 0){
               isAttendanceAvilableForDeletedEvent = true;
           }else {
               isAttendanceAvilableForDeletedEvent = false;
           }
           if(isAttendanceAvilableForDeletedEvent){
               break;
           }
        }

        realm.close();
        return isAttendanceAvilableForDeletedEvent;
    }

    public static int countMarkedAttendeeForEvent(long schId){
        int markedAttendeeCount=0;

        Realm realm = Realm.getDefaultInstance();
        ArrayList<Attendance> markedAttendanceList = new ArrayList<>(realm.where(Attendance.class)
                .equalTo("schId", schId)
                .findAll());

        markedAttendeeCount  = markedAttendanceList.size();
        realm.close();
        return markedAttendeeCount;
    }

    /**
     * Returns the distinct schedule ids of attendance rows whose isSynced is false, in first-seen
     * order, with contains keeping duplicates out. The Realm can close before the loop because
     * copyFromRealm already detached the rows.
     */
    public static ArrayList<Long> asyncedSchIdList(){
        ArrayList<Long> aSchIdList = new ArrayList<Long>();

        Realm realm = Realm.getDefaultInstance();
        List<Attendance> attendanceList = realm.copyFromRealm(realm.where(Attendance.class)
                .equalTo("isSynced", false).findAll());
        realm.close();

        for(Attendance anAttendance : attendanceList){
            if(!aSchIdList.contains(anAttendance.getSchId())){
                aSchIdList.add(anAttendance.getSchId());
            }
        }

        return aSchIdList;
    }

    /**
     * Unlike asyncedSchIdList, this ignores sync state but keeps only schedules whose event exists
     * and is not flagged deleted. The Realm stays open through the loop because the loop queries
     * Event.
     */
    public static ArrayList<Long> allSchIdList(){
        ArrayList<Long> aSchIdList = new ArrayList<Long>();

        Realm realm = Realm.getDefaultInstance();
        List<Attendance> attendanceList = realm.copyFromRealm(realm.where(Attendance.class)
                .findAll());

        for(Attendance anAttendance : attendanceList){
            // A schedule already in the list is not queried again. A schedule with no live event
            // never enters the list, so it is queried again for each of its attendances.
            if(!aSchIdList.contains(anAttendance.getSchId())){
                /*Check Event Avilable for this schId*/
                Event event = realm.where(Event.class)
                        .equalTo("schId",anAttendance.getSchId())
                        .equalTo("isEventDeleted",false)
                        .findFirst();
                if(event != null){
                    aSchIdList.add(anAttendance.getSchId());
                }

            }
        }

        realm.close();

        return aSchIdList;
    }

    /**
     * Returns events for the unsynced schedule ids; an id with no Event row is dropped, so this
     * list can be shorter than the id list. asyncedSchIdList opens and closes its own instance
     * before this one opens.
     */
    public static ArrayList<Event> asyncedEventList(){
        ArrayList<Event> aEventList = new ArrayList<Event>();
        ArrayList<Long> aSchIdList = asyncedSchIdList();

        Event anEvent;
        Realm realm = Realm.getDefaultInstance();
        for(long id : aSchIdList){
            anEvent = realm.where(Event.class).equalTo("schId", id).findFirst();
            if(anEvent != null){
                aEventList.add(realm.copyFromRealm(realm.where(Event.class).equalTo("schId", id).findFirst()));
            }
        }
        realm.close();

       return aEventList;
    }

    /**
     * Maps each schedule id to the evtId of the first Event with that schId and skips ids that
     * have no event. Output order follows the input, and events flagged deleted are not filtered
     * out.
     */
    public static ArrayList<Long> asyncEventIdList(ArrayList<Long> schIdList){
        ArrayList<Long> eventIdList = new ArrayList<>();

        Event anEvent;
        Realm realm = Realm.getDefaultInstance();
        for(long id : schIdList){
            anEvent = realm.where(Event.class).equalTo("schId", id).findFirst();
            if(anEvent != null){
                eventIdList.add(anEvent.getEvtId());
            }
        }
        realm.close();

       return eventIdList;
    }

    /**
     * Collects the serverId of every scan in the schedule that has one, i.e. scans the server
     * already knows. Duplicates across attendances are kept.
     */
    public static ArrayList<Long> syncedAttendanceServerIdList(long schId){
        ArrayList<Long> aServerIdList = new ArrayList<Long>();

        Realm realm = Realm.getDefaultInstance();
        List<Attendance> attendanceList = realm.copyFromRealm(realm.where(Attendance.class)
                .equalTo("schId", schId)
                .findAll());
        realm.close();

        for(Attendance attendance : attendanceList){
            for(Scan scan : attendance.getScans()){
                if(scan.getServerId() != null){
                    aServerIdList.add(scan.getServerId());
                }
            }
        }

        return aServerIdList;
    }

    /**
     * Returns a copy of this attendee's attendance in the schedule, or null when none exists. The
     * query runs twice: once to test for a match and once to copy it.
     */
    public static Attendance getAttendance(long attendeeId, long schId){
        Attendance anAttendance = null;
        Realm realm = Realm.getDefaultInstance();

        if(realm.where(Attendance.class)
                .equalTo("attendeeId", attendeeId)
                .equalTo("schId", schId)
                .findFirst() != null) {
            anAttendance = realm.copyFromRealm(realm.where(Attendance.class)
                    .equalTo("attendeeId", attendeeId)
                    .equalTo("schId", schId)
                    .findFirst());
        }

        realm.close();

        return anAttendance;
    }

    /**
     * copyToRealmOrUpdate inserts the attendance, or overwrites the stored row that has the same
     * primary key, including its scans.
     */
    public static void addAttendance(Attendance attendance){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(attendance);
        realm.commitTransaction();
        realm.close();
    }

    public static ArrayList<Attendance> listAttendance(long schId){
        ArrayList<Attendance> aList = new ArrayList<>();
        // Sorts by last name, then first name, then newest scan first within the same name; two
        // rows for the same name appear with the later scannedOn first.
        String[] fieldNames = {"lname", "fname", "scannedOn.value"};
        Sort[] order = {Sort.ASCENDING, Sort.ASCENDING, Sort.DESCENDING};

        Realm realm = Realm.getDefaultInstance();

        aList.addAll(realm.copyFromRealm(realm
                .where(Attendance.class)
                .equalTo("schId", schId)
                .findAllSorted(fieldNames, order)));

        realm.close();

        return aList;
    }

    /**
     * Runs the same sorted query as listAttendance, keyed by attendeeId. If one attendee has
     * several rows, the later put wins, which under this sort is the row with the older scan.
     */
    public static HashMap<Long, Attendance> listAttendanceAsMap(long schId){

        ArrayList<Attendance> aAttendancesList = new ArrayList<>();
        HashMap<Long, Attendance> aMapAttendances = new HashMap<>();

        String[] fieldNames = {"lname", "fname", "scannedOn.value"};
        Sort[] order = {Sort.ASCENDING, Sort.ASCENDING, Sort.DESCENDING};
            Realm realm = Realm.getDefaultInstance();

            aAttendancesList.addAll(realm.copyFromRealm(realm
                    .where(Attendance.class)
                    .equalTo("schId", schId)
                    .findAllSorted(fieldNames, order)));

            realm.close();

        for(Attendance anAttendance : aAttendancesList){
            aMapAttendances.put(anAttendance.getAttendeeId(), anAttendance);
        }
        return aMapAttendances;
    }

    /**
     * Orders newest scan first, not by name as listAttendance does.
     */
    public static ArrayList<Attendance> getCachedAttendance(long schId){

        ArrayList<Attendance> aList = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        aList.addAll(realm.copyFromRealm(realm
                    .where(Attendance.class)
                    .equalTo("schId", schId)
                    .findAllSorted("scannedOn.value", Sort.DESCENDING)));

        realm.close();

        return aList;
    }

    /**
     * Hard-deletes only the attendance row with this localRef; scans linked to it are not touched.
     */
    public static void deleteAttendanceFromRealm(String DBRef){
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        realm.where(Attendance.class)
                .equalTo("localRef", DBRef)
                .findFirst()
                .deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Marks the attendance deleted and unsynced, then handles each scan linked by
     * localAttendanceRef. Scans never uploaded (null serverId) are removed outright, while
     * uploaded ones are flagged deleted and unsynced. Returns true only when no scan had a
     * serverId, and then the attendance row is removed as well. For example, scans with serverIds
     * null and 42 leave the first deleted and the second flagged, keep the attendance, and return
     * false.
     */
    public static boolean setAttendanceDelete(Attendance anAttendance){
        boolean isAttendanceDeletedFromRealm = true;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        Attendance attendanceForDelete = realm.where(Attendance.class)
                .equalTo("localRef", anAttendance.getLocalRef())
                .findFirst();

        attendanceForDelete.setDeleted(true);
        realm.where(Attendance.class)
                .equalTo("localRef", anAttendance.getLocalRef())
                .findFirst()
                .setSynced(false);

        int attendanceDeletedFromAPICount = 0;
        for(Scan aScan : realm.where(Scan.class)
                .equalTo("localAttendanceRef", anAttendance.getLocalRef())
                .findAll()) {
            if(aScan.getServerId() == null) {
                realm.where(Scan.class)
                        .equalTo("localRef", aScan.getLocalRef())
                        .findFirst()
                        .deleteFromRealm();
            }else {
                attendanceDeletedFromAPICount++;
                realm.where(Scan.class)
                        .equalTo("localRef", aScan.getLocalRef())
                        .findFirst()
                        .setDeleted(true);
                realm.where(Scan.class)
                        .equalTo("localRef", aScan.getLocalRef())
                        .findFirst()
                        .setSynced(false);
            }
        }

        if(attendanceDeletedFromAPICount == 0){
            realm.where(Attendance.class)
                    .equalTo("localRef", anAttendance.getLocalRef())
                    .findFirst().deleteFromRealm();
        }else {
            isAttendanceDeletedFromRealm = false;
        }
        realm.commitTransaction();
        realm.close();

        return isAttendanceDeletedFromRealm;
    }

    /**
     * Merges server attendance into a schedule in one transaction. A row matched by evtId, schId
     * and attendeeId gets its names overwritten and its scans merged. A missing row is stored as a
     * new synced attendance, with fresh local refs set on it and on its scans. A null list commits
     * an empty transaction.
     */
    public static void addOrUpdateAttendanceList(List<Attendance> attendanceList, long evtId, long shcId){
        Attendance attendance;
        Calendar rightNow;

        Realm realm = Realm.getDefaultInstance();
        //start transaction
        realm.beginTransaction();
        if (attendanceList != null) {

            for(Attendance attendanceAPI : attendanceList){
                attendance = realm.where(Attendance.class)
                        .equalTo("evtId", evtId)
                        .equalTo("schId", shcId)
                        .equalTo("attendeeId", attendanceAPI.getAttendeeId())
                        .findFirst();
                if(attendance != null){
                    //Atendance Available update it

                    //TODO: need to decide override data from api or do not
                    attendance.setAttendeeId(attendanceAPI.getAttendeeId());
                    attendance.setLname(attendanceAPI.getLname());
                    attendance.setFname(attendanceAPI.getFname());

                    /*Udapte Scans*/
                    for(Scan scanAPI : attendanceAPI.getScans()){
                        rightNow = Calendar.getInstance();
                        // The ref is the current time in ms, then an underscore, then the
                        // serverId, for example 1000_42. It is set before the existence check but
                        // is kept only when the scan is appended.
                        scanAPI.setLocalRef(rightNow.getTimeInMillis()+"_"+scanAPI.getServerId());
                        scanAPI.setLocalAttendanceRef(attendance.getLocalRef());

                        if(realm.where(Scan.class).equalTo("serverId", scanAPI.getServerId()).findFirst() != null){
                            int index = attendance.getScans().indexOf(realm.where(Scan.class)
                                    .equalTo("serverId", scanAPI.getServerId())
                                    .findFirst());
                            // -1 means the stored scan with this serverId is not in this
                            // attendance's list; nothing is changed or added for it.
                            if(index != -1){

                                Scan scanLocal = attendance.getScans().get(index);
                                //TODO:Doubt need to update ios: Intime is overridden by api date
                                scanLocal.getI().setValue(scanAPI.getI().getValue());
                                scanLocal.setServerId(scanAPI.getServerId());

                                if(scanAPI.getO() != null){
                                    // The out-time is replaced with a new managed RealmDate,
                                    // whereas the in-time above is updated in place. A server scan
                                    // without an out-time leaves the local out-time as it is.
                                    scanLocal.setO(realm.copyToRealm(new RealmDate(scanAPI.getO().getValue())));
                                }
                                scanLocal.setSynced(true);
                            }
                        }else {
                            // A serverId not yet stored is appended as an already synced scan, so
                            // it is not uploaded back.
                            scanAPI.setSynced(true);
                            attendance.getScans().add(scanAPI);
                        }
                    }
                   /*End Scans Update*/

                }else {
                    //Aatendance Not Available Create New one

                    attendanceAPI.setEvtId(evtId);
                    attendanceAPI.setSchId(shcId);
                    attendanceAPI.setSynced(true);

                    rightNow = Calendar.getInstance();
                    // An attendance is one attendee's in one schedule, so the two make its key unique.
                    attendanceAPI.setLocalRef(attendanceAPI.getAttendeeId()+"_"+shcId+"_"+rightNow.getTimeInMillis());

                    for (Scan scanAPI : attendanceAPI.getScans()) {
                        rightNow = Calendar.getInstance();
                        // Scans handled in the same millisecond share the time prefix, so only the
                        // serverId suffix tells their refs apart.
                        scanAPI.setLocalRef(rightNow.getTimeInMillis()+"_"+scanAPI.getServerId());
                        scanAPI.setLocalAttendanceRef(attendanceAPI.getLocalRef());
                        scanAPI.setSynced(true);
                    }
                    realm.copyToRealmOrUpdate(attendanceAPI);
                }
            }
        }

        //commit the transaction
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Copies the attendance for each localRef, skipping ids that match nothing; the output keeps
     * the input order.
     */
    public static ArrayList<Attendance> getAttendaceListFromIds(ArrayList<String> aListOfIds){
        ArrayList<Attendance> aAttendanceList = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        for(String id : aListOfIds){
            if(realm.where(Attendance.class).equalTo("localRef", id).findFirst() != null){
                aAttendanceList.add(realm.copyFromRealm(realm.where(Attendance.class).equalTo("localRef", id).findFirst()));
            }
        }

        realm.close();
        return aAttendanceList;
    }

    public static ArrayList<Attendance> getLastTenAttendance(long schId){
        ArrayList<Attendance> aAttendanceList = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();

        // The latest scanned first, as in getCachedAttendance.
        RealmResults<Attendance> aAttendanceRealmList = realm.where(Attendance.class).equalTo("schId", schId)
                .findAllSorted("scannedOn.value", Sort.DESCENDING);

        // Takes at most ten rows: the first ten of the newest-first results, or all of them when
        // there are fewer.
        if(aAttendanceRealmList.size() >= 10 ){
            aAttendanceList.addAll(realm.copyFromRealm(aAttendanceRealmList.subList(0, 10)));
        }else{
            aAttendanceList.addAll(realm.copyFromRealm(aAttendanceRealmList));
        }
        realm.close();

        return aAttendanceList;
    }


    /**
     * Deletes only attendances with no scan still linked by localAttendanceRef. Those still
     * holding scans, such as uploaded ones flagged deleted by setAttendanceDelete, are kept.
     */
    public static void deleteAttendances(ArrayList<Attendance> attendees){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for(Attendance anAttendance : attendees){
            RealmResults<Scan> scans =  realm.where(Scan.class).equalTo("localAttendanceRef", anAttendance.getLocalRef()).findAll();
            if(scans.size() == 0){
                realm.where(Attendance.class).equalTo("localRef", anAttendance.getLocalRef()).findFirst()
                        .deleteFromRealm();
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Marks an attendance synced unless one of its scans has a non-empty error; the scan loop
     * stops at the first error. An attendance with no scans is marked synced.
     */
    public static void setAttendanceSyncStatus(ArrayList<Attendance> syncedAttendees){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for(Attendance anAttendance : syncedAttendees){
            boolean isSyncedAttendance = true;
            List<Scan> scans = realm.where(Scan.class).equalTo("localAttendanceRef", anAttendance.getLocalRef()).findAll();
            for(Scan aScan : scans){
                if(!TextHelper.isEmpty(aScan.getError())){
                    isSyncedAttendance = false;
                    break;
                }else{
                    isSyncedAttendance = true;
                }
            }
            if(!isSyncedAttendance){
                realm.where(Attendance.class).equalTo("localRef", anAttendance.getLocalRef()).findFirst()
                        .setSynced(false);
            }else {
                realm.where(Attendance.class).equalTo("localRef", anAttendance.getLocalRef()).findFirst()
                        .setSynced(true);
            }
        }
        realm.commitTransaction();
        realm.close();
    }


    /**
     * Each schedule id gets its own transaction, so a failure partway leaves the earlier ids
     * already deleted.
     */
    public static void deleteAttendanceOfDeletedEvents(ArrayList<Long> schIds){
        for(Long id :schIds){
            deleteAttendanceOfDeletedEvent(id);
        }
    }

    /**
     * Within one transaction, removes the scans of each attendance by localAttendanceRef, then the
     * attendance rows of the schedule. The localRefs come from copies taken inside the
     * transaction.
     */
    public static void deleteAttendanceOfDeletedEvent(long schId){
        Realm mRealm = Realm.getDefaultInstance();
        mRealm.beginTransaction();
        ArrayList<Attendance> attendanceList = new ArrayList<>();
        attendanceList.addAll(mRealm.copyFromRealm(mRealm
                .where(Attendance.class)
                .equalTo("schId", schId)
                .findAll()));

        for(Attendance attendance : attendanceList){
            mRealm.where(Scan.class).equalTo("localAttendanceRef", attendance.getLocalRef()).findAll().deleteAllFromRealm();
        }
        mRealm.where(Attendance.class).equalTo("schId", schId).findAll().deleteAllFromRealm();
        //commit the transaction
        mRealm.commitTransaction();
        mRealm.close();
    }
}
