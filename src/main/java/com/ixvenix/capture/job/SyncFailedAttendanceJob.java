/*
 * Sends a schedule's failed-attendance records to the server with the stored last failed-sync
 * time, then applies the reply. A reply with a body stores the new time, updates sync status and
 * saves the failed attendance the server returns as new. Every branch, including a thrown
 * exception, ends in a CommonEvent post.
 */
package com.ixvenix.capture.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.ixvenix.capture.EventBus.CommonEvent;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.dbUtils.FailedAttendanceUtils;
import com.ixvenix.capture.model.FailedAttendance;
import com.ixvenix.capture.model.FailedSyncReqRes;
import com.ixvenix.capture.network.IClient;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SyncFailedAttendanceJob extends Job {

    private final long mEvtId;
    private final long mSchId;
    private final Context mContext;

    public SyncFailedAttendanceJob(Context context, long evtId, long schId) {
        // Priority 1, runs only when a network is available, tagged sync_failed.
        super(new Params(1).requireNetwork().addTags("sync_failed"));
        mContext = context;
        this.mEvtId = evtId;
        this.mSchId = schId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        try {
            ArrayList<FailedAttendance> arrayList = FailedAttendanceUtils.getNonSyncedFailedAttendance(mSchId, false);
            FailedSyncReqRes failedSyncReqRes = new FailedSyncReqRes();
            failedSyncReqRes.setFailedAttendanceList(arrayList);
            // The time stored from the previous successful reply is sent, and the reply's time
            // replaces it below.
            failedSyncReqRes.setSyncDtTm(EventUtils.getFailedSyncLastTime(mSchId));
            Call<FailedSyncReqRes> syncFailedAttendance = IClient.getInstance(mContext).syncFailedAttendance(AppPrefs.getInstance(mContext).getAuthToken(), mEvtId, mSchId, failedSyncReqRes);
            Response<FailedSyncReqRes> response = syncFailedAttendance.execute();
            if (response.isSuccessful()) {
                FailedSyncReqRes data = response.body();
                if (data != null) {
                    EventUtils.setFailedSyncLastTime(mSchId, data.getSyncDtTm());
                    // An empty failedSync list takes the setSyncAll path for the schedule; a
                    // non-empty one is passed with the schedule id to
                    // setSyncStatusForFailedAttendance.
                    if (data.getFailedSync().size() == 0) {
                        FailedAttendanceUtils.setSyncAll(mSchId);
                    } else {
                        FailedAttendanceUtils.setSyncStatusForFailedAttendance(data.getFailedSync(), mSchId);
                    }
                    FailedAttendanceUtils.saveNewFailed(data.getFailedNewAttendanceList(), mEvtId, mSchId);
                }
                // Success is posted even when the body is null and nothing was applied.
                EventBus.getDefault().post(new CommonEvent(true, null));
            } else {
                JSONObject jsonObject = null;
                String error = null;
                // An unauthorized reply is not parsed and leaves error null; other error bodies
                // are read as JSON for their message, and a non-JSON body throws into the catch.
                if (response.code() != IClient.UNAUTHORIZED) {
                    jsonObject = new JSONObject(response.errorBody().string());
                    error = jsonObject.getString("message");
                }
                EventBus.getDefault().post(new CommonEvent(false, error, response.code() == IClient.UNAUTHORIZED));
            }
        } catch (Exception ex) {
            // An exception from the call or from applying the reply posts a failure with the
            // exception's message.
            EventBus.getDefault().post(new CommonEvent(false, ex.getMessage()));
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
