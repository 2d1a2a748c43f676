/*
 * Runs a private-attendee sync for every locally known event in one background job. For each event
 * id from EventUtils, it sends the ids already cached for that event together with the last sync
 * stamp. It then merges the server's answer into the stored PrivateAttendee through PrivateUtils.
 * A failing event is counted and the loop moves on, and afterwards the counter sets the
 * all-private-attendees flag in the AppSyncLog held by AppPrefs. An AppSyncEvent is posted at the
 * end whether or not any event failed.
 */
package com.ixvenix.capture.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvenix.capture.EventBus.AppSyncEvent;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.PrivateUtils;
import com.ixvenix.capture.model.AppSyncLog;
import com.ixvenix.capture.model.PrivateAttendee;
import com.ixvenix.capture.model.RealmLong;
import com.ixvenix.capture.model.ResPrivateAttende;
import com.ixvenix.capture.network.IClient;

import io.realm.RealmList;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FetchAllPrivateAttendeeJob extends Job {

    private final Context mContext;

    public FetchAllPrivateAttendeeJob(Context context){
        // Priority 1, and the queue holds the job until a network is available; the tag lets
        // callers find or cancel this job.
        super(new Params(1).requireNetwork().addTags("sync_all+private_attendee"));
        mContext = context;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        String message = null;
        // Counts events whose request failed or threw, plus one for a failure outside the loop;
        // zero means no failure was seen.
        int failure = 0;
        try {
            //region get all events id
            ArrayList<Long> eventIds = EventUtils.getAllEventIds();
            // One token is read up front and reused for every event's request.
            String token = AppPrefs.getInstance(mContext).getAuthToken();
            //endregion

            // One event's failure is counted and the next events still sync.
            for (Long eventId : eventIds) try {
                String error = null;
                boolean synced = false;

                // Null for an event with no stored record, in which case lastSync below falls back
                // to an empty string.
                PrivateAttendee pvtAttendee = PrivateUtils.getPrivateAttendee(eventId);

                ArrayList<Long> cachedIds = PrivateUtils.getPrivateCachedIdList(eventId);

                // The cached ids are sent in the request body under the SavedIDs key.
                JsonArray jsonArray = new JsonArray();
                for (Long aCacheId : cachedIds) {
                    jsonArray.add(aCacheId);
                }

                JsonObject body = new JsonObject();
                body.add("SavedIDs", jsonArray);

                String lastSync = pvtAttendee == null ? null : pvtAttendee.getLastPrivateSyncedOn();
                lastSync = lastSync == null ? "" : lastSync;

                App.debug("OneByOne " + "PRIVATE Attendee Sync = For Event " + eventId +
                        " PARAMS lastSync = " + lastSync + " savedIDsSize = " +
                        jsonArray.size());

                Call<ResPrivateAttende> privateAttendees = IClient.getInstance(mContext)
                        .getPrivateEventAttendees(token, eventId, lastSync,
                                body);
                // execute() is Retrofit's blocking call, so the events are fetched one after
                // another on the job's thread.
                Response<ResPrivateAttende> r = privateAttendees.execute();
                App.debug("OneByOne " + "PRIVATE Attendee Sync = For Event " + eventId +
                        " Response code = " + r.code());

                if(r.isSuccessful()){
                    App.debug("OneByOne " + "PRIVATE Attendee in Start Success");
                    synced = true;
                    ResPrivateAttende resPvt = r.body();

                    PrivateAttendee p = resPvt.getPrivateAttendee();
                    App.debug("OneByOne " + "PRIVATE Attendee in lastSync = " +
                            resPvt.getPrivateAttendee().getLastPrivateSyncedOn() + " newIdsSize = " +
                            (resPvt.getDeletedAttendeeList() == null ? 0 : resPvt.getDeletedAttendeeList().size()));

                    // Merge worked example: cached [5,7], server list [5,9], deleted [7]; the
                    // first step leaves newIds [9], the second leaves cachedIds [5], and the third
                    // appends it to give [9,5].
                    RealmList<RealmLong> newIds = p.getAttendeeIdList();
                    // region From Newly Synced Ids remove Cached Ids
                    for(Long cacheId : cachedIds){
                        // The index loop lets the removal happen inside the scan; the break means
                        // each cached id removes at most one matching entry.
                        for(int i = 0; i < newIds.size(); i++){
                            if(cacheId.equals(newIds.get(i).getValue())){
                                newIds.remove(i);
                                break;
                            }
                        }
                    }
                    // endregion

                    // region remove Deleted Ids from Cached Ids
                    if(resPvt.getDeletedAttendeeList() != null) {
                        // Dropping deleted ids from cachedIds keeps them from being appended back
                        // into newIds below.
                        for (Long delId : resPvt.getDeletedAttendeeList()) {
                            for (int i = 0; i < cachedIds.size(); i++) {
                                if (cachedIds.get(i).equals(delId)) {
                                    cachedIds.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                    // endregion

                    // region Add Remaining cached Ids
                    for(Long cacheId : cachedIds){
                        RealmLong rl = new RealmLong();
                        rl.setValue(cacheId);
                        newIds.add(rl);
                    }
                    // endregion

                    // region Update Local Ids
                    p.setAttendeeIdList(newIds);
                    // Stores the merged list together with the rest of the server's
                    // PrivateAttendee, whose last-sync value was logged above.
                    PrivateUtils.addOrUpdate(p);
                    // endregion
                    App.debug("OneByOne " + "PRIVATE Attendee in End Success");
                }
                else {
                    // On unauthorized, no body is parsed and error stays null; other codes expect
                    // JSON with a message field, and a parse failure falls into the catch below,
                    // still counting one failure.
                    if(r.code() != IClient.UNAUTHORIZED) {
                        String s = r.errorBody().string();
                        JSONObject obj = new JSONObject(s);
                        error = obj.getString("message");
                    }
                    message = error;
                    failure++;
                }
                App.debug("OneByOne " + "PRIVATE Attendee Sync = For Event " + eventId +
                    " Synced = " + synced + ". Error ? = " + message);
            } catch (Exception e) {
                // Catching per event lets the loop continue with the next event after this one
                // fails.
                message = e.getMessage();
                failure++;
            }
        }
        catch(Exception e){
            // Reached only by failures outside the per-event catch, such as reading the event ids
            // or the token.
            message = e.getMessage();
            failure++;
        }

        AppSyncLog appSyncLog = AppPrefs.getInstance(mContext).getAppSyncLog();
        // A fresh log is created when none is stored, so the flag can still be saved.
        if (appSyncLog == null) {
            appSyncLog = new AppSyncLog();
        }
        // True only when nothing failed; an empty event list also gives true.
        appSyncLog.setAllPrivateAttendeeSynced(failure == 0);
        AppPrefs.getInstance(mContext).setAppSyncLog(appSyncLog);

        // message carries only the last error seen, because each failure overwrites it.
        message = (failure == 0 ? "." : "Some events PRIVATE Attendee did not synced") +
                ", " + message;
        App.debug("AppSync = All PRIVATE Attendee Synced = false. Error ? = " + message);
        // Posted after the sync log is saved, so a subscriber that reads AppPrefs on this event
        // sees the new flag.
        EventBus.getDefault().post(new AppSyncEvent(true));
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // onRun catches Exception itself, so this is consulted only for throwables that escape
        // those catches, such as from the sync-log steps after the loop.
        return null;
    }
}
