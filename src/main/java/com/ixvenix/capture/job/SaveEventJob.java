/*
 * Defines a network-bound queue job tagged save_event_job that keeps a context and an Event;
 * onAdded, onRun and onCancel have empty bodies, so running it performs no network call.
 */
package com.ixvenix.capture.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.ixvenix.capture.model.Event;

public class SaveEventJob extends Job {

    private final Context mContext;
    private final Event mEvent;

    public SaveEventJob(Context context, Event event){
        // Priority 1, and the queue holds the job until a network is available.
        super(new Params(1).requireNetwork().addTags("save_event_job"));
        mContext = context;
        mEvent = event;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }
}
