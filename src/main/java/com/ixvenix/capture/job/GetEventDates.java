/*
 * Fetches the event dates between a start and an end date string and hands them to subscribers in
 * an EventDatesBus. The list is passed on as received, with nothing stored locally. Success, an
 * HTTP error and an exception each post exactly one non-sticky event.
 */
package com.ixvenix.capture.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.ixvenix.capture.EventBus.EventDatesBus;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.network.IClient;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GetEventDates extends Job {

    private final Context mContext;
    private final String mStartDate;
    private final String mEndDate;

    public GetEventDates(Context context, String startDate, String endDate){
        super(new Params(1).requireNetwork().addTags("get_event_dates"));
        mContext = context;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    @Override
    public void onRun() throws Throwable {
        try {
            Call<ArrayList<RealmDate>> dates = IClient.getInstance(mContext).getEventDates
                    (AppPrefs.getInstance(mContext).getAuthToken(), mStartDate, mEndDate);

            // Blocking Retrofit call on the job's thread.
            Response<ArrayList<RealmDate>> dateResponse = dates.execute();
            if(dateResponse.isSuccessful()){
                ArrayList<RealmDate> data = dateResponse.body();
                // A plain post, so only subscribers registered at this moment receive the dates.
                EventBus.getDefault().post(new EventDatesBus(true, data));
            }
            else {
                String error = null;
                // On unauthorized, the body is not parsed, error stays null, and the flag below is
                // true.
                if(dateResponse.code() != IClient.UNAUTHORIZED) {
                    String s = dateResponse.errorBody().string();
                    JSONObject obj = new JSONObject(s);
                    error = obj.getString("message");
                }
                EventBus.getDefault().post(new EventDatesBus(false, error,
                        dateResponse.code() == IClient.UNAUTHORIZED));
            }
        } catch (Exception e) {
            // Also covers a non-JSON error body or a missing message field, reported with the
            // exception's message.
            EventBus.getDefault().post(new EventDatesBus(false, e.getMessage()));
        }
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // onRun catches every Exception, so only a throwable that is not an Exception reaches
        // this.
        return null;
    }
}
