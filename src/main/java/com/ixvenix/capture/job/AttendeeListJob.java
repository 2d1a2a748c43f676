/*
 * Fetches attendee changes made since the stored last-fetch time. It upserts the returned
 * attendees, deletes the returned ids, and advances the stored time. The outcome (success,
 * message, error code) is collected in locals before branching. In app-sync mode it is written to
 * the stored AppSyncLog and FetchAllPrivateAttendeeJob is queued next. Otherwise it is posted as
 * AttendeeListEventBus and CommonEvent.
 */
package com.ixvenix.capture.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.ixvenix.capture.EventBus.AttendeeListEventBus;
import com.ixvenix.capture.EventBus.CommonEvent;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.model.AppSyncLog;
import com.ixvenix.capture.model.ReqResParticipants;
import com.ixvenix.capture.network.IClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

public class AttendeeListJob extends Job {

    private final Context mContext;
    /**
     * Selects the sync-chain branch at the end of onRun; it stays false with the one-argument
     * constructor.
     */
    private boolean mIsSyncApp;

    public AttendeeListJob(Context context) {
        super(new Params(1).requireNetwork().addTags("attendee_list_job"));
        this.mContext = context;
    }

    public AttendeeListJob(Context context, boolean isSyncApp) {
        super(new Params(1).requireNetwork().addTags("attendee_list_job"));
        this.mContext = context;
        this.mIsSyncApp = isSyncApp;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        String message = null;
        boolean isSuccess = false;
        int errorCode = 0;

        try {
            AppPrefs appPrefs = AppPrefs.getInstance(mContext);
            ReqResParticipants reqResParticipants = new ReqResParticipants();
            // The request is incremental: it carries the time saved by the last fetch that
            // returned attendees.
            reqResParticipants.setLastSync(appPrefs.getAttendeeLastFetched());
            Response<ReqResParticipants> response = IClient.getInstance(mContext).getAttendees(appPrefs.getAuthToken(), reqResParticipants).execute();

            if (response.isSuccessful()) {
                isSuccess = true;
                // This message is kept for the final success event, while a progress event with
                // different text is posted immediately, before anything is stored.
                message = "Establishing a secure and encrypted connection...";
                EventBus.getDefault().post(new AttendeeListEventBus(true, true,
                        "Almost there. Your data is being stored and processed...", null));

                ReqResParticipants resParticipants = response.body();

                if (resParticipants.getAttendees() != null) {
                    Log.d("I-Attend", "Size from net = " + resParticipants.getAttendees().size());
                    appPrefs.setAttendeeRecordsSize(resParticipants.getAttendees().size());
                    AttendeeUtils.adOrUpdateAttendeeList(resParticipants.getAttendees());
                    // Cleared whenever an attendee list arrives, even an empty one.
                    appPrefs.setIsEmployeeToFetch(false);

                    // The fetch time advances only when at least one attendee came back. For
                    // example, a reply with zero attendees leaves the next request using the same
                    // lastSync.
                    if (resParticipants.getAttendees().size() > 0) {
                        appPrefs.setAttendeeLastFetched(resParticipants.getLastSync());
                    }
                }

                // Deletions run after the upserts, so an id present in both lists ends up removed.
                if (resParticipants.getDeletedIds() != null) {
                    AttendeeUtils.deleteAttendeeAsPerId(resParticipants.getDeletedIds());
                }
            } else {
                if (response.code() != IClient.UNAUTHORIZED) {
                    String errorMessage = response.errorBody().string();
                    JSONObject jsonObject = new JSONObject(errorMessage);
                    message = jsonObject.getString("message");
                }

                errorCode = response.code();
            }
        } catch (Exception e) {
            isSuccess = false;
            message = e.getMessage();
        }

        if (mIsSyncApp) {
            // The stored log is reused so its other flags are kept; a new one is made only when
            // none is stored.
            AppSyncLog appSyncLog = AppPrefs.getInstance(mContext).getAppSyncLog();
            if (appSyncLog == null) {
                appSyncLog = new AppSyncLog();
            }
            appSyncLog.setParticipantsSynced(isSuccess);
            AppPrefs.getInstance(mContext).setAppSyncLog(appSyncLog);
            App.debug("AppSync = All Participants Synced = " + isSuccess + ". Error? = " + message);
            // Queued whether or not this fetch succeeded, so the sync chain always continues.
            App.getInstance().getJobManager().addJobInBackground(new FetchAllPrivateAttendeeJob(mContext));
        } else {
            App.debug("Participants Sync = Participants Synced = " + isSuccess + ". Error? = " + message);

            if (isSuccess) {
                // Carries the connection message set on success, not the storage progress text
                // posted earlier.
                EventBus.getDefault().post(new AttendeeListEventBus(true, true, message));
            } else {
                EventBus.getDefault().post(new AttendeeListEventBus(isSuccess, message, errorCode == IClient.UNAUTHORIZED));
            }

            // Posted for both outcomes, with the unauthorized flag derived from the recorded HTTP
            // code.
            EventBus.getDefault().post(new CommonEvent(isSuccess, message, errorCode == IClient.UNAUTHORIZED));
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }
}
