/*
 * Looks up mobile configuration for a configuration code and posts a ConfigEvent carrying either
 * the MobileConfig or a failure message. The request goes through the client returned by
 * getInstanceForCinfig and sends no auth token.
 */
package com.ixvenix.capture.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.ixvenix.capture.EventBus.ConfigEvent;
import com.ixvenix.capture.model.MobileConfig;
import com.ixvenix.capture.network.IClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

public class ConfigJob extends Job {

    private final Context mContext;
    private final String mConfigCode;

    public ConfigJob(Context context, String configCode) {
        // Priority 1, network required, tagged "config_job".
        super(new Params(1).requireNetwork().addTags("config_job"));
        this.mContext = context;
        this.mConfigCode = configCode;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        try {
            Response<MobileConfig> response = IClient.getInstanceForCinfig(mContext).config(mConfigCode).execute();

            if (response.isSuccessful()) {
                MobileConfig mobileConfig = response.body();
                EventBus.getDefault().post(new ConfigEvent(true, mobileConfig));
            } else {
                // The server's message is parsed only for the log, and the user gets a fixed text.
                // If the error body is not JSON with a "message" field, the catch below posts the
                // exception text instead.
                String message = response.errorBody().string();
                JSONObject jsonObject = new JSONObject(message);
                message = jsonObject.getString("message");
                Log.d("I-Attend", message);
                EventBus.getDefault().post(new ConfigEvent(false, "Invalid Configuration Code. Please try again."));
            }
        } catch (Exception e) {
            // String.valueOf is used because getMessage can be null, and Log.d needs a non-null
            // message.
            Log.d("I-Attend", String.valueOf(e.getMessage()));
            EventBus.getDefault().post(new ConfigEvent(false, e.getMessage()));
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
