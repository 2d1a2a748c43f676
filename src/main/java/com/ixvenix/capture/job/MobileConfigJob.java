/*
 * Defines a network-bound queue job tagged mobile_config that keeps a code string; its add, run
 * and cancel hooks have empty bodies, so running it makes no call.
 */
package com.ixvenix.capture.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

public class MobileConfigJob extends Job {

    private final String mCode;

    public MobileConfigJob(Context mContext, String code){
        // Priority 1, and the queue waits for a network before calling onRun.
        super(new Params(1).requireNetwork().addTags("mobile_config"));
        mCode = code;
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
