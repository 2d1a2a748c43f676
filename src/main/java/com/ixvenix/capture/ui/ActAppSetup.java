/*
 * Loads the attendee list after setup and moves on to the events screen once loading finishes.
 * onStart registers with EventBus and queues AttendeeListJob; progress and results come back as
 * AttendeeListEventBus events on the main thread. If the server reports that the login has
 * expired, an alert leads to a login dialog. Its LoginJob answers with a LoginEvent, and a
 * successful login queues the attendee job again. Registration is paired with onStop, so events
 * posted while the activity is stopped are not delivered here.
 */
package com.ixvenix.capture.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvenix.capture.EventBus.AttendeeListEventBus;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.HelperAppCompatActivity;
import com.ixvenix.capture.databinding.AppSetupActivityBinding;
import com.ixvenix.capture.job.AttendeeListJob;
import com.ixvenix.capture.job.LoginJob;
import com.ixvenix.capture.utils.TextHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActAppSetup extends HelperAppCompatActivity {

    AppSetupActivityBinding mBinding;
    private MaterialDialog mDialogLogin;

    /**
     * The handler runs on the main thread and delays the switch to ActEvents.
     */
    public Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.app_setup_activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

        if (checkAndHandleNetworkConnection(true)) {
            App.getInstance().getJobManager().addJobInBackground(new AttendeeListJob(getApplicationContext()));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // A pending switch to ActEvents is dropped; onStart queues the download, and so the switch, again.
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonEvent(AttendeeListEventBus apiEvent) {
        if (apiEvent == null) {
                  return;
        }

        // Any progress indicator is hidden first, whatever the outcome.
        showProgress(false);

        if (apiEvent.isSuccess) {
            Log.d("I-Attend", "Got EventBus AttendeeAPI");
            // Each successful event carries a message shown while loading continues; only the
            // event with isAllDone set triggers navigation.
            mBinding.txtLoadingMsg.setText(apiEvent.loadingMessage);

            if (apiEvent.isAllDone) {
                // After the final event the screen waits 5000 ms before opening ActEvents in a
                // cleared task, and the last loading message stays on screen meanwhile.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ActAppSetup.this, ActEvents.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                }, 5000);
            }
        } else if (apiEvent.isUnauthorized) {
            // Pressing OK dismisses this alert and only then opens the login dialog.
            showAlert("Error", "Login Expired! Please login again to continue", android.R.string.ok,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            createLoginDialog();
                        }
                    }, false);

        } else {
            showAlert("Error", TextHelper.isEmpty(apiEvent.errorMessage) ? "Something went wrong" : apiEvent.errorMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }

        showProgress(false);

        if (loginEvent.isSuccess) {
            // A successful login restarts the attendee download the same way onStart does.
            if (checkAndHandleNetworkConnection(true)) {
                App.getInstance().getJobManager().addJobInBackground(new AttendeeListJob(getApplicationContext()));
            }
        } else {
            showAlert("Error", TextHelper.isEmpty(loginEvent.message) ? "Something went wrong" : loginEvent.message);
        }
    }

    public void createLoginDialog() {

        // The dialog is kept in mDialogLogin so the button handler can dismiss it after a valid
        // submission.
        mDialogLogin = new MaterialDialog.Builder(this).customView(R.layout.dialog_login, true).show();

        View view = mDialogLogin.getCustomView();
        if (view != null) {

            final EditText edtClientId = (EditText) view.findViewById(R.id.edtClientId);
            final EditText edtPwd = (EditText) view.findViewById(R.id.edtPwd);
            Button btnLogin = (Button) view.findViewById(R.id.btnLogin);

            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean cancel = false;
                    View focusView = null;

                    String clientId = edtClientId.getText().toString();
                    String pwd = edtPwd.getText().toString();

                    if (TextHelper.isEmpty(clientId)) {
                        edtClientId.setError("Client Id required");
                        focusView = edtClientId;
                        cancel = true;
                    }

                    // Both fields are checked before returning, so both can show errors at once.
                    // When both are empty, focus ends on the password field because it is checked
                    // last.
                    if(TextHelper.isEmpty(pwd)) {
                        edtPwd.setError("Organization Id required");
                        focusView = edtPwd;
                        cancel = true;
                    }

                    if(cancel) {
                        focusView.requestFocus();
                    } else {
                        // Without network the dialog stays open. Otherwise it closes, a progress
                        // indicator appears, and LoginJob is queued with the saved organisation id
                        // plus the typed client id and password.
                        if(checkAndHandleNetworkConnection()) {
                            //Take action through server
                            mDialogLogin.dismiss();
                            showProgress(true);
                            App.getInstance().getJobManager().addJobInBackground(new LoginJob(getApplicationContext(), AppPrefs.getInstance(getApplicationContext()).getOrganisationId(), clientId, pwd));
                        }
                    }
                }
            });
        }
    }
}
