/*
 * Caches scheduled events (Event rows keyed by schId) in the default Realm and builds the
 * day-based lists and id lists that callers show or sync. Incoming events are merged field by
 * field into existing rows, and deletion only sets the isEventDeleted flag. Each method opens and
 * closes its own Realm instance. Reads return unmanaged copies, so date changes made while
 * building a day view affect only the returned objects. getCachedEventsAsPerDate selects the
 * events that touch a given day and clips multi-day events to that day. For today it also orders
 * them so that events whose attendance window has passed move to the end. isSameDay compares
 * calendar days in the default time zone for all the day checks.
 */
package com.ixvenix.capture.dbUtils;

import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.utils.DtTmUtils;

import io.realm.Realm;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class EventUtils {

    /**
     * Each event is committed in its own transaction through addOrUpdateEvent. If an event fails
     * partway through the list, the events before it stay saved.
     */
    public static void addOrUpdateEventList(ArrayList<Event> eventList){
        Iterator<Event> iterator = eventList.iterator();
        while (iterator.hasNext()){
            Event event = iterator.next();
            addOrUpdateEvent(event);
        }
    }

    /**
     * An existing row found by schId is updated field by field. The failed-sync time stored by
     * setFailedSyncLastTime is not among those fields, so a refresh keeps it.
     */
    public static void addOrUpdateEvent(Event event){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        // Incoming events are marked as not deleted
        event.setEventDeleted(false);

        Event eventFromLocalDB = realm.where(Event.class).equalTo("schId", event.getSchId()).findFirst();
        if(eventFromLocalDB != null) {
            // Record already exists locally

            // Update stored values
            eventFromLocalDB.setDesc(event.getDesc());
            eventFromLocalDB.setName(event.getName());

            // The start and end date objects are copied into Realm before assignment, so the
            // managed event only references managed objects.
            eventFromLocalDB.setStartDtTm(realm.copyToRealm(event.getStartDtTm()));
            eventFromLocalDB.setEndDtTm(realm.copyToRealm(event.getEndDtTm()));

            eventFromLocalDB.setEvtId(event.getEvtId());
            eventFromLocalDB.setInstructor(event.getInstructor());
            eventFromLocalDB.setFullDay(event.isFullDay());
            eventFromLocalDB.setMultiDay(event.isMultiDay());
            eventFromLocalDB.setCheckoutAllowed(event.isCheckoutAllowed());
            eventFromLocalDB.setRecurring(event.isRecurring());

            eventFromLocalDB.setEvtNo(event.getEvtNo());
            eventFromLocalDB.setDelivery(event.getDelivery());
            eventFromLocalDB.setLoc(event.getLoc());
            eventFromLocalDB.setTraining(event.getTraining());
            eventFromLocalDB.setVendor(event.getVendor());
            eventFromLocalDB.setRecStr(event.getRecStr());

            // Event Properties
            eventFromLocalDB.setLoginTime(event.getLoginTime());
            eventFromLocalDB.setLateAttendance(event.getLateAttendance());
            eventFromLocalDB.setAllowOnTimeReg(event.isAllowOnTimeReg());
            eventFromLocalDB.setPoints(event.getPoints());
            eventFromLocalDB.setSignReq(event.isSignReq());
            eventFromLocalDB.setAttendanceCount(event.getAttendanceCount());
            // This copies the false value set above, so an event that was soft-deleted and then
            // arrives again becomes active.
            eventFromLocalDB.setEventDeleted(event.isEventDeleted());

            //Update recurrence
            if(event.getRecurrence() !=null) {
                eventFromLocalDB.setRecurrence(realm.copyToRealm(event.getRecurrence()));
            }
        } else {
            // Record don't exist locally
            realm.copyToRealmOrUpdate(event);
        }

        realm.commitTransaction();
        realm.close();
    }

    // List all Events
    public static ArrayList<Event> getCachedEvents(){
        ArrayList<Event> eventArrayList = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        eventArrayList.addAll(realm.copyFromRealm(realm.where(Event.class).findAllSorted("startDtTm.value", Sort.DESCENDING)));
        realm.close();
        return eventArrayList;
    }

    public static ArrayList<Event> getCachedEventsAsPerDate(Date date){
        ArrayList<Event> eventArrayList = new ArrayList<>();
        ArrayList<Event> eventFilterList = new ArrayList<>();
        Calendar nowDate = Calendar.getInstance();
        nowDate.setTime(new Date());
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(date);

        Realm realm = Realm.getDefaultInstance();
        // For today, events are fetched by end time ascending. For any other day, they are fetched
        // by start time ascending. Both queries skip soft-deleted events.
        if(nowDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)
        && nowDate.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH)
        && nowDate.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH)){
            eventArrayList.addAll(realm.copyFromRealm(realm.where(Event.class).equalTo("isEventDeleted", false).findAllSorted("endDtTm.value", Sort.ASCENDING)));
        }else{
            eventArrayList.addAll(realm.copyFromRealm(realm.where(Event.class).equalTo("isEventDeleted", false).findAllSorted("startDtTm.value", Sort.ASCENDING)));
        }
        realm.close();

        for (Event event : eventArrayList){
            Calendar calEventStart = Calendar.getInstance();
            calEventStart.setTime(event.getStartDtTm().getValue());

            // A multi-day event is kept when its span covers the target day, with both ends
            // inclusive by calendar day. When the span reaches beyond the day, the times are
            // clipped to it. For example, 2nd 09:00 to 5th 17:00 viewed on the 3rd becomes 3rd
            // 00:00:00 to 23:59:59. Viewed on the 2nd it becomes 09:00 to 23:59:59, and viewed on
            // the 5th it becomes 00:00:00 to 17:00.
            if(event.isMultiDay()){
                Calendar calEventEnd = Calendar.getInstance();
                calEventEnd.setTime(event.getEndDtTm().getValue());
                if(calEventStart.before(currentDate) || isSameDay(calEventStart.getTime(), currentDate.getTime())){
                    if(calEventEnd.after(currentDate) ||isSameDay(calEventEnd.getTime(), currentDate.getTime())){

                        if(!(isSameDay(event.getStartDtTm().getValue(), currentDate.getTime())
                                && isSameDay(event.getEndDtTm().getValue(), currentDate.getTime())))
                        {
                            if (isSameDay(event.getStartDtTm().getValue(), currentDate.getTime())) {
                                calEventEnd.set(calEventStart.get(Calendar.YEAR), calEventStart.get(Calendar.MONTH), calEventStart.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                                event.getEndDtTm().setValue(calEventEnd.getTime());
                            } else if (isSameDay(event.getEndDtTm().getValue(), currentDate.getTime())) {
                                calEventStart.set(calEventEnd.get(Calendar.YEAR), calEventEnd.get(Calendar.MONTH), calEventEnd.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                                event.getStartDtTm().setValue(calEventStart.getTime());
                            }else {
                                calEventEnd.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
                                calEventStart.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                                event.getStartDtTm().setValue(calEventStart.getTime());
                                event.getEndDtTm().setValue(calEventEnd.getTime());
                            }
                        }
                        eventFilterList.add(event);
                    }
                }
            }else if (calEventStart.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) &&
                    calEventStart.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) &&
                    calEventStart.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH)){
                eventFilterList.add(event);
            }
        }

        if(nowDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) &&
                nowDate.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) &&
                nowDate.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH) && eventFilterList.size() > 0) {
            for (int i = 0; i < eventFilterList.size(); i++){
                Calendar calcEvenTimings = Calendar.getInstance();
                Event tempEvent = eventFilterList.get(i);
                calcEvenTimings.setTime(tempEvent.getStartDtTm().getValue());
                // Each window is widened by the login lead time before the start and the
                // late-attendance allowance after the end. For example, 09:00–10:00 with loginTime
                // 15 and lateAttendance 10 becomes 08:45–10:10.
                calcEvenTimings.add(Calendar.MINUTE, (tempEvent.getLoginTime() * (-1)));
                Date calculatedStartDtTm = calcEvenTimings.getTime();
                calcEvenTimings.setTime(tempEvent.getEndDtTm().getValue());
                calcEvenTimings.add(Calendar.MINUTE, tempEvent.getLateAttendance());
                Date calculatedEndDtTm = calcEvenTimings.getTime();

                tempEvent.getStartDtTm().setValue(calculatedStartDtTm);
                tempEvent.getEndDtTm().setValue(calculatedEndDtTm);
                eventFilterList.remove(i);
                eventFilterList.add(i, tempEvent);
            }

            if(eventFilterList.size() > 0){
                Collections.sort(eventFilterList, new Comparator<Event>() {
                    @Override
                    public int compare(Event event, Event t1) {
                        return event.getEndDtTm().getValue().compareTo(t1.getEndDtTm().getValue());
                    }
                });
            }

            // The list is sorted by widened end time, so this counts the leading events whose
            // window ended at or before now. skipCounter holds that count minus one, and stays -1
            // when none have ended. The 08:45–10:10 example still counts as open at 10:05 but is
            // skipped at 10:15.
            int skipCounter = -1;
            Iterator<Event> iterator = eventFilterList.iterator();
            while (iterator.hasNext()){
                Date now = new Date();
                Event tempEvent = iterator.next();

                if(!tempEvent.getEndDtTm().getValue().after(now)){
                    skipCounter++;
                }else {
                    break;
                }
            }

            ArrayList<Event> removedEvents = new ArrayList<>();
            if(skipCounter != -1){
                for(int i = 0; i <= skipCounter; i++){
                    // Removing index 0 repeatedly pulls off exactly the skipCounter + 1 finished
                    // events from the front.
                    removedEvents.add(eventFilterList.remove(0));
                }
            }

            if(removedEvents.size() > 0){
                Collections.sort(removedEvents, new Comparator<Event>() {
                    @Override
                    public int compare(Event event, Event t1) {
                        return event.getStartDtTm().getValue().compareTo(t1.getStartDtTm().getValue());
                    }
                });
            }

            Collections.sort(eventFilterList, new Comparator<Event>() {
                @Override
                public int compare(Event event, Event t1) {
                    return event.getStartDtTm().getValue().compareTo(t1.getStartDtTm().getValue());
                }
            });
            // Events that are still open come first, by start time, followed by the finished ones,
            // also by start time.
            eventFilterList.addAll(eventFilterList.size(), removedEvents);

            for (int i = 0; i < eventFilterList.size(); i++){
                Calendar calcEvenTimings = Calendar.getInstance();
                Event tempEvent = eventFilterList.get(i);
                calcEvenTimings.setTime(tempEvent.getStartDtTm().getValue());
                // This reverses the widening above, so the returned times are the event's own
                // times (or the clipped ones for multi-day events).
                calcEvenTimings.add(Calendar.MINUTE, tempEvent.getLoginTime());
                Date calculatedStartDtTm = calcEvenTimings.getTime();
                calcEvenTimings.setTime(tempEvent.getEndDtTm().getValue());
                calcEvenTimings.add(Calendar.MINUTE, (tempEvent.getLateAttendance() * (-1)));
                Date calculatedEndDtTm = calcEvenTimings.getTime();
                tempEvent.getStartDtTm().setValue(calculatedStartDtTm);
                tempEvent.getEndDtTm().setValue(calculatedEndDtTm);
                eventFilterList.remove(i);
                eventFilterList.add(i, tempEvent);
            }
        }

        if(eventFilterList.size() > 0){
            for(int i = 0; i < eventFilterList.size();i++){
                Event tempEvent = eventFilterList.get(i);
                getEventDetails(tempEvent.getSchId());
                eventFilterList.remove(i);
                eventFilterList.add(i, tempEvent);
            }
        }
        return eventFilterList;
    }



    // List schIds of all non-deleted events
    public static ArrayList<Long> getCachedEventIds(){
        ArrayList<Event> eventArrayList = new ArrayList<>();
        ArrayList<Long> eventIds = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        // Returns schId values of non-deleted events, newest start first.
        eventArrayList.addAll(realm.copyFromRealm(realm.where(Event.class).equalTo("isEventDeleted", false).findAllSorted("startDtTm.value", Sort.DESCENDING)));
        realm.close();
        for (Event event: eventArrayList) {
            eventIds.add(event.getSchId());
        }
        return eventIds;
    }

    public static ArrayList<Long> getCachedEventIds(Date date){
        ArrayList<Event> eventArrayList = new ArrayList<>();
        ArrayList<Long> eventIds = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date dayBegins = calendar.getTime();

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Date dayEnds = calendar.getTime();
        Realm realm = Realm.getDefaultInstance();

        // Selects events that span the start of the day, span its end, or start within it. This
        // query does not filter soft-deleted events. For example, a day-3 target matches an event
        // that runs from day 2 to day 4 through the first group.
        eventArrayList.addAll(realm.copyFromRealm(realm.where(Event.class)
                .beginGroup()
                .lessThanOrEqualTo("startDtTm.value", dayBegins).greaterThanOrEqualTo("endDtTm.value", dayBegins)
                .endGroup()
                .or()
                .beginGroup()
                .lessThanOrEqualTo("startDtTm.value", dayEnds).greaterThanOrEqualTo("endDtTm.value", dayEnds)
                .endGroup()
                .or()
                .beginGroup()
                .greaterThanOrEqualTo("startDtTm.value", dayBegins).lessThanOrEqualTo("startDtTm.value", dayEnds)
                .endGroup()
                .findAll()));
        realm.close();
        for (Event event: eventArrayList) {
            eventIds.add(event.getSchId());
        }
        return eventIds;
    }

    // Get Event details
    public static Event getEventDetails(long schdId){
        Event event = null;
        Realm realm = Realm.getDefaultInstance();
        // Returns null for a schId that is missing or soft-deleted.
        if( realm.where(Event.class).equalTo("schId", schdId).equalTo("isEventDeleted", false).findFirst() != null) {
            event = realm.copyFromRealm(realm.where(Event.class).equalTo("schId", schdId).findFirst());
        }
        realm.close();
        return event;
    }

    // Get Event details
    public static Event getEventDetailsAsDate(long schdId, Date date){
        Event event = null;
        Realm realm = Realm.getDefaultInstance();
        // Unlike getEventDetails, soft-deleted events are returned here too.
        if( realm.where(Event.class).equalTo("schId", schdId).findFirst() != null) {
            event = realm.copyFromRealm(realm.where(Event.class).equalTo("schId", schdId).findFirst());
        }
        // For a multi-day event, the start and end are moved onto the selected date while keeping
        // their times of day. For example, 2nd 09:00 to 5th 17:00 with date the 4th gives 4th
        // 09:00 to 4th 17:00.
        if(event != null && date != null && event.isMultiDay()){
            Calendar calcEvenTimings = Calendar.getInstance();
            Calendar tempEndDtTm = Calendar.getInstance();
            Calendar selectedCal = Calendar.getInstance();
            calcEvenTimings.setTime(event.getStartDtTm().getValue());
            tempEndDtTm.setTime(event.getEndDtTm().getValue());
            selectedCal.setTime(date);
            calcEvenTimings.set(selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH), selectedCal.get(Calendar.DAY_OF_MONTH));
            tempEndDtTm.set(selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH), selectedCal.get(Calendar.DAY_OF_MONTH));
            event.getStartDtTm().setValue(calcEvenTimings.getTime());
            event.getEndDtTm().setValue(tempEndDtTm.getTime());
        }
        realm.close();
        return event;
    }

    // Get schIds of events starting on the given date
    public static ArrayList<Long> getSchIds(Date date){
        ArrayList<Long> schIds = new ArrayList<>();
        ArrayList<Event> eventArrayList = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        // Every event, including soft-deleted ones, is compared by date with the time part zeroed,
        // so only the start day has to match.
        eventArrayList.addAll(realm.copyFromRealm(realm.where(Event.class).findAll()));
        realm.close();
        for (Event event: eventArrayList){
            Date startDate = DtTmUtils.getZeroTimeDate(event.getStartDtTm().getValue());
            date = DtTmUtils.getZeroTimeDate(date);
            if(date.compareTo(startDate) == 0){
                schIds.add(event.getSchId());
            }
        }
        return schIds;
    }

    // Mark events as deleted as per schId
    public static void deleteEventAsPerSchId(ArrayList<Long> eventAsPerSchId){
        Realm realm = Realm.getDefaultInstance();
        // Each found event is flagged deleted in its own transaction. A schId with no stored row
        // is skipped.
        for(long schId : eventAsPerSchId){
            Event fetchedEvent = realm.where(Event.class).equalTo("schId", schId).findFirst();
            if(fetchedEvent == null){
                continue;
            }
            realm.beginTransaction();
            fetchedEvent.setEventDeleted(true);
            realm.commitTransaction();
        }
        realm.close();
    }

    public static String getLocationOfEvent(long evtId){
        Realm realm = Realm.getDefaultInstance();
        String locationOfEvent = null;
        // Looks up the first event with this evtId, not schId. It returns null when there is none.
        if(realm.where(Event.class).equalTo("evtId", evtId).findFirst() != null){
            Event event = realm.where(Event.class).equalTo("evtId", evtId).findFirst();
            locationOfEvent = event.getLoc();
        }
        realm.close();
        return locationOfEvent;
    }

    public static String getFailedSyncLastTime (long schId){
        Realm realm = Realm.getDefaultInstance();
        String lastFailedSync = null;
        if(realm.where(Event.class).equalTo("schId", schId).findFirst() != null){
            Event event = realm.where(Event.class).equalTo("schId", schId).findFirst();
            lastFailedSync = event.getSyncDtTmFailedScan();
        }
        realm.close();
        return lastFailedSync;
    }

    public static void setFailedSyncLastTime(long schID, String lastSyncTime){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A missing schId leaves nothing to change, but the transaction still opens and commits.
        if(realm.where(Event.class).equalTo("schId", schID).findFirst() != null) {
            Event event = realm.where(Event.class).equalTo("schId", schID).findFirst();
            event.setSyncDtTmFailedScan(lastSyncTime);
        }
        realm.commitTransaction();
        realm.close();
    }

    public static ArrayList<Long> getAllEventIds(){
        ArrayList<Event> eventArrayList = new ArrayList<>();
        ArrayList<Long> eventIds = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        eventArrayList.addAll(realm.copyFromRealm(realm.where(Event.class).equalTo("isEventDeleted", false).findAllSorted("startDtTm.value", Sort.DESCENDING)));
        realm.close();
        for (Event event: eventArrayList) {
            // These are evtId values, one per non-deleted event, so a value repeats when several
            // events share an evtId.
            eventIds.add(event.getEvtId());
        }
        return  eventIds;
    }

    public static ArrayList<Event> getCachedEventForCSV(boolean isDeleted){
        ArrayList<Event> eventArrayList = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        // Passing true lists only soft-deleted events, and passing false lists only active ones.
        // Both are ordered by start, newest first.
        eventArrayList.addAll(realm.copyFromRealm(realm.where(Event.class).equalTo("isEventDeleted", isDeleted).findAllSorted("startDtTm.value", Sort.DESCENDING)));
        realm.close();
        return eventArrayList;
    }

    public static boolean isSameDay(Date date1, Date date2){
        // Formatting both dates as year, month and day in the default time zone compares calendar
        // days and ignores time. For example, 10:00 and 23:30 on the same date are equal.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        if(sdf.format(date1).equals(sdf.format(date2))){
            return true;
        }
        return false;
    }
}
