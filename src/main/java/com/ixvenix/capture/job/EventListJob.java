/*
 * Refreshes the cached event list for a date window. The window is widened by three days on each
 * side, and the request carries the ids of cached events. Returned events are upserted and
 * returned deleted ids are removed by schedule id. In sync mode a new AppSyncLog with the events
 * flag is saved and SyncAllEventsJob is queued. Otherwise an EventListBus event reports the
 * result.
 */
package com.ixvenix.capture.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.ixvenix.capture.EventBus.EventListBus;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.model.AppSyncLog;
import com.ixvenix.capture.model.ReqResEvent;
import com.ixvenix.capture.network.IClient;
import com.ixvenix.capture.utils.DtTmUtils;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

public class EventListJob extends Job {

    private final Context mContext;
    /**
     * Holds the window start, which onRun shifts back three days; mSelectedDate keeps the
     * unshifted date for the cache lookup.
     */
    private Date mDateTime;
    private Date mSelectedDate;
    private short mPlusDays;
    private final boolean mSyncEvent;
    /**
     * The outcome of the run, stored as fields and read after the try block; code stays 0 unless
     * the server replied with an error.
     */
    boolean isSuccess;
    String message;
    int code = 0;

    public EventListJob(Context context, Date date, short plusDays, boolean syncEvent) {
        super(new Params(1).requireNetwork().addTags("event_list_job"));
        this.mContext = context;
        this.mDateTime = date;
        this.mSelectedDate = date;
        this.mPlusDays = plusDays;
        this.mSyncEvent = syncEvent;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        try {
            AppPrefs appPrefs = AppPrefs.getInstance(mContext);
            // The window grows on both sides. For example, a date of the 10th with plusDays 4
            // becomes a start of the 7th with plusDays 7, so it still ends on the 14th.
            mPlusDays += 3;
            Calendar c = Calendar.getInstance();
            c.setTime(mDateTime);
            mDateTime = c.getTime();
            c.add(Calendar.DATE, -3);
            mDateTime = c.getTime();

            // The shifted start is sent as text in DtTmUtils.dateTimeFormat.
            String date = DtTmUtils.dateTimeFormat.format(mDateTime);
            ReqResEvent reqResEvent = new ReqResEvent();
            reqResEvent.setEventDate(date);
            reqResEvent.setPlusDays(mPlusDays);
            // An ordinary fetch sends only the ids cached for the selected date, while sync mode
            // sends every cached event id.
            if (!mSyncEvent) {
                reqResEvent.setSavedIds(EventUtils.getCachedEventIds(mSelectedDate));
            } else {
                reqResEvent.setSavedIds(EventUtils.getCachedEventIds());
            }

            Response<ReqResEvent> response = IClient.getInstance(mContext).getEventList(appPrefs.getAuthToken(), reqResEvent).execute();

            if (response.isSuccessful()) {
                isSuccess = true;
                ReqResEvent resEvent = response.body();

                if (resEvent.getEvents() != null) {
                    EventUtils.addOrUpdateEventList(resEvent.getEvents());
                }

                if (resEvent.getDeletedIds() != null) {
                    EventUtils.deleteEventAsPerSchId(resEvent.getDeletedIds());
                }
            } else {
                isSuccess = false;
                // The HTTP code is kept for every error reply, while the body's message is parsed
                // only when the reply is not unauthorized.
                code = response.code();
                if (response.code() != IClient.UNAUTHORIZED) {
                    String errorMessage = response.errorBody().string();
                    JSONObject jsonObject = new JSONObject(errorMessage);
                    message = jsonObject.getString("message");
                }
            }
        } catch (Exception e) {
            isSuccess = false;
            message = e.getMessage();
        }

        if (mSyncEvent) {
            // A fresh AppSyncLog replaces the stored one, so any other flags saved earlier revert
            // to a new log's values.
            AppSyncLog appSyncLog = new AppSyncLog();
            appSyncLog.setAllEventsSynced(isSuccess);
            AppPrefs.getInstance(mContext).setAppSyncLog(appSyncLog);
            App.debug("AppSync = All Events Synced = " + isSuccess + ". Error ? = " + message);
            // Queued whether or not this fetch succeeded, so the sync chain continues.
            App.getInstance().getJobManager().addJobInBackground(new SyncAllEventsJob(mContext, true));
        } else {
            App.debug("Events Fetch = All Events Fetched = " + isSuccess + ". Error ? = " + message);
            Log.d("I-Attend", "Sending EventList Event....");
            EventBus.getDefault().post(new EventListBus(isSuccess, message, code == IClient.UNAUTHORIZED));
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
