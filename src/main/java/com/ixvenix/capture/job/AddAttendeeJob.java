/*
 * Sends one new attendee to the server as a network-bound background job. On success it stores the
 * server-assigned BadgeID and ID locally. Every outcome is reported as an AddAttendeeEventBus on
 * the default EventBus. Nothing is rethrown: server errors carry the body's "message" text, and an
 * unauthorized reply instead sets the event's unauthorized flag.
 */
package com.ixvenix.capture.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.JsonObject;
import com.ixvenix.capture.EventBus.AddAttendeeEventBus;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.network.IClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

public class AddAttendeeJob extends Job {

    private final Context mContext;
    private final Attendee mAttendee;

    public AddAttendeeJob(Context context, Attendee attendee) {
        // Priority 1, run only when the network is available, and tagged "add_attendee_job" so the
        // queue can find it by tag.
        super(new Params(1).requireNetwork().addTags("add_attendee_job"));
        this.mContext = context;
        this.mAttendee = attendee;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        try {
            // execute() makes the call synchronously on the job's thread.
            Response<JsonObject> response = IClient.getInstance(mContext).addAttendee(AppPrefs.getInstance(mContext).getAuthToken(), mAttendee).execute();
            String message = null;

            if (response.isSuccessful()) {
                // Both fields are optional in the body; the attendee keeps its own value for any
                // field that is missing before it is stored.
                if (response.body().has("BadgeID")) {
                    mAttendee.setBadgeID(response.body().get("BadgeID").getAsString());
                }

                if (response.body().has("ID")) {
                    mAttendee.setId(response.body().get("ID").getAsLong());
                }

                AttendeeUtils.addOrUpdateAttendee(mAttendee);
                EventBus.getDefault().post(new AddAttendeeEventBus(true, null));
            } else {
                // An unauthorized reply skips error-body parsing, so message stays null and
                // subscribers rely on the flag instead.
                if (response.code() != IClient.UNAUTHORIZED) {
                    String errorMessage = response.errorBody().string();
                    JSONObject jsonObject = new JSONObject(errorMessage);
                    message = jsonObject.getString("message");
                }
                EventBus.getDefault().post(new AddAttendeeEventBus(false, message, response.code() == IClient.UNAUTHORIZED));
            }
        } catch (Exception e) {
            // Network, JSON and storage failures all end here, so no exception leaves onRun;
            // subscribers get the exception message, which may be null.
            EventBus.getDefault().post(new AddAttendeeEventBus(false, e.getMessage()));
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
