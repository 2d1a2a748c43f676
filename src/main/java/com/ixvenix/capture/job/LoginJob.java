/*
 * Logs in with an organisation id, a client id and a password, then saves the session in AppPrefs
 * and posts a LoginEvent. The credentials become an HTTP Basic header sent with the device token.
 * On success, the organisation, user, auth token and returned Client are stored. Logging into a
 * different organisation first clears the stored app data.
 */
package com.ixvenix.capture.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.model.Client;
import com.ixvenix.capture.network.IClient;
import com.ixvenix.capture.utils.ClearAppUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LoginJob extends Job {

    private final Context mContext;
    private final String mOrgId;
    private final String mClientId;
    private final String mPwd;

    public LoginJob(Context context, String orgId, String clientId, String pwd){
        super(new Params(1).requireNetwork().addTags("login_job"));
        mContext = context;
        mOrgId = orgId;
        mClientId = clientId;
        mPwd = pwd;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        try {
            AppPrefs appPref = AppPrefs.getInstance(mContext);

            // Joins the three values with colons, so org "A", client "B" and password "C" give
            // "A:B:C"; NO_WRAP keeps the Base64 text free of line breaks, so it fits in one
            // header.
            String encoding = Base64.encodeToString((mOrgId + ":" + mClientId + ":" + mPwd)
                    .getBytes(), Base64.NO_WRAP);
            String auth = "Basic " + encoding;

            Call<Client> client = IClient.getInstance(mContext)
                    .getAccessToken(auth, appPref.getDeviceToken());

            Response<Client> r = client.execute();
            if(r.isSuccessful()){
                // Must run before setOrganisationId overwrites the stored id; a null stored id, as
                // on a first login, skips the reset.
                if(appPref.getOrganisationId() != null &&
                        !appPref.getOrganisationId().equals(mOrgId)){
                    // Clears the attendee fetch stamp along with the reset, so the next fetch does
                    // not start from the old organisation's stamp.
                    appPref.setAttendeeLastFetched(null);
                    ClearAppUtil.resetApp();
                }
                appPref.setOrganisationId(mOrgId);
                appPref.setUserId(mClientId);
                // The token comes from a header of the raw HTTP response, not from the body.
                String token = r.raw().header("token");
                appPref.setAuthToken(token);
                Client body = r.body();
                appPref.setClient(body);

                EventBus.getDefault().post(new LoginEvent(true, null));
            }
            else{
                // Unlike the other jobs, this parses the error body for every failed code,
                // including unauthorized.
                String s = r.errorBody().string();
                JSONObject obj = new JSONObject(s);
                String error = obj.getString("message");
                EventBus.getDefault().post(new LoginEvent(false, error));
            }
        } catch (Exception e) {
            // Any exception, such as a non-JSON error body, is reported as a failed login with the
            // exception's message.
            EventBus.getDefault().post(new LoginEvent(false, e.getMessage()));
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
