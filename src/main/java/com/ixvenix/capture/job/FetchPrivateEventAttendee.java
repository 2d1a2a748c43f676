/*
 * Syncs private attendee ids for one event and reports the outcome as a sticky PrivateEvent. It
 * sends the ids cached on the device with the last sync stamp, then merges the server reply into
 * the stored PrivateAttendee. Success, an HTTP error and an exception each post one event. The
 * error events carry the message, and for HTTP errors they also say whether the code was
 * unauthorized. The merge steps match those in FetchAllPrivateAttendeeJob.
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
import com.ixvenix.capture.EventBus.PrivateEvent;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.dbUtils.PrivateUtils;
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

public class FetchPrivateEventAttendee extends Job {

    private final Context mContext;
    private final long mEvtId;

    private boolean mIsSyncApp;

    public FetchPrivateEventAttendee(Context context, long eventId){
        // Priority 1, and the job waits for a network; the tag is shared by every instance,
        // whatever event it targets.
        super(new Params(1).requireNetwork().addTags("private_event_attendees"));
        mContext = context;
        mEvtId = eventId;
    }

    public FetchPrivateEventAttendee(Context context, long eventId, boolean isSyncApp){
        super(new Params(1).requireNetwork().addTags("private_event_attendees"));
        mContext = context;
        mEvtId = eventId;
        mIsSyncApp = isSyncApp;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        try {
            // Null for an event with no stored record, in which case lastSync below falls back to
            // an empty string.
            PrivateAttendee pvtAttendee = PrivateUtils.getPrivateAttendee(mEvtId);

            ArrayList<Long> cachedIds = PrivateUtils.getPrivateCachedIdList(mEvtId);

            JsonArray jsonArray = new JsonArray();
            for (Long aCacheId : cachedIds) {
                jsonArray.add(aCacheId);
            }

            JsonObject body = new JsonObject();
            body.add("SavedIDs", jsonArray);

            String token = AppPrefs.getInstance(mContext).getAuthToken();
            String lastSync = pvtAttendee == null ? null : pvtAttendee.getLastPrivateSyncedOn();
            lastSync = lastSync == null ? "" : lastSync;

            App.debug("PRIVATE Attendee Sync = For Event " + mEvtId + " PARAMS lastSync = " + lastSync +
                    " savedIDsSize = " + jsonArray.size());

            Call<ResPrivateAttende> privateAttendees = IClient.getInstance(mContext)
                    .getPrivateEventAttendees(token, mEvtId, lastSync,
                    body);

            // Blocking Retrofit call, run on the job's own thread.
            Response<ResPrivateAttende> r = privateAttendees.execute();
            App.debug("PRIVATE Attendee Sync = For Event " + mEvtId + " Response code = " + r.code());

            String error = null;
            if(r.isSuccessful()){
                App.debug("PRIVATE Attendee in Start Success");

                ResPrivateAttende resPvt = r.body();

                PrivateAttendee p = resPvt.getPrivateAttendee();
                App.debug("PRIVATE Attendee in lastSync = " + resPvt.getPrivateAttendee().
                        getLastPrivateSyncedOn() + " newIdsSize = " +
                        (resPvt.getDeletedAttendeeList() == null ? 0 : resPvt.getDeletedAttendeeList().size()));

                // Merge worked example: cached [3], server list [3,4], no deleted list; the first
                // step leaves newIds [4], and the third appends 3 to give [4,3].
                RealmList<RealmLong> newIds = p.getAttendeeIdList();
                // region From Newly Synced Ids remove Cached Ids
                for(Long cacheId : cachedIds){
                    // The index loop lets the removal happen inside the scan; the break removes at
                    // most one entry per cached id.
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
                    // below.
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
                    // The remaining cached ids go after the server's ids, so the saved order lists
                    // server-only ids first.
                    newIds.add(rl);
                }
                // endregion

                // region Update Local Ids
                p.setAttendeeIdList(newIds);
                PrivateUtils.addOrUpdate(p);
                // endregion
                App.debug("PRIVATE Attendee in End Success");

                // postSticky keeps the last PrivateEvent, so a subscriber that registers after the
                // job finishes still receives it.
                EventBus.getDefault().postSticky(new PrivateEvent(true));
            }
            else {
                // On unauthorized, the error body is not parsed and error stays null.
                if(r.code() != IClient.UNAUTHORIZED) {
                    String s = r.errorBody().string();
                    JSONObject obj = new JSONObject(s);
                    error = obj.getString("message");
                }

                App.debug("PRIVATE Attendee Sync = For Event " + mEvtId +". Error ? = " + error);
                // The third argument is true only for unauthorized, which lets subscribers tell
                // that case apart from other failures.
                EventBus.getDefault().postSticky(new PrivateEvent(false, error, r.code() == IClient.UNAUTHORIZED));
            }
        } catch (Exception e) {
            String message = e.getMessage();
            App.debug("PRIVATE Attendee Sync = For Event " + mEvtId +". Error ? = " + message);
            // Uses the two-argument form, so no unauthorized flag is passed for exceptions,
            // including a non-JSON error body.
            EventBus.getDefault().postSticky(new PrivateEvent(false, message));
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // onRun catches every Exception, so only a throwable that is not an Exception can reach
        // this.
        return null;
    }
}
