/*
 * Runs the sign-in and device configuration screen. On start it asks once for storage and camera
 * permissions and prefills the organisation and user ids from prefs. The login button validates
 * three fields and queues LoginJob; the configuration button opens a dialog whose code is saved
 * and sent through ConfigJob. Both jobs answer on the EventBus, registered from onStart to onStop.
 * A LoginEvent success joins push topics and restarts into ActAppSetup; a ConfigEvent success
 * stores the new base URL, resets the cached web URL and SSI client, and empties the local Realm
 * database.
 */
package com.ixvenix.capture.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.luseen.simplepermission.permissions.MultiplePermissionCallback;
import com.luseen.simplepermission.permissions.Permission;
import com.ixvenix.capture.EventBus.ConfigEvent;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.databinding.NewLoginBinding;
import com.ixvenix.capture.job.ConfigJob;
import com.ixvenix.capture.job.LoginJob;
import com.ixvenix.capture.network.IClient;
import com.ixvenix.capture.utils.TextHelper;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragLogin extends BaseFrag {
    NewLoginBinding mBinding;
    /**
     * Prefs singleton obtained in onCreate and read by every later step: prefill, permission flag,
     * push topics and config code.
     */
    private AppPrefs mAppPrefs;

    @Override
    public int getResourceView() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppPrefs = AppPrefs.getInstance(getContext());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = NewLoginBinding.inflate(inflater, container, false);
        // Joins the group push topic before any login; the user and client topics are added only
        // after a successful LoginEvent.
        FirebaseMessaging.getInstance().subscribeToTopic("clientGroup-" + 1);
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // The flag is set only on a full grant or below Android M, so a partial grant asks again
        // at the next start.
        if (!mAppPrefs.getIsPermissionGranted()) {// take permissions only for the first time
            askPermissions();
        }
        // Lets links inside the credit text respond to taps.
        mBinding.txtDevelopedBy.setMovementMethod(LinkMovementMethod.getInstance());

        // Only the organisation and user ids are restored from prefs; the password field always
        // starts empty.
        mBinding.edtOrgId.setText(mAppPrefs.getOrganisationId());
        mBinding.edtClientId.setText(mAppPrefs.getUserId());

    }

    @Override
    public void onResume() {
        super.onResume();
        // The click listeners are attached here, after onCreateView has created the binding.
        mBinding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        mBinding.btnMobileConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMobConfigDialog();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                // Topic names come from the client record held in prefs, giving one per-user topic
                // and one per-client topic.
                FirebaseMessaging.getInstance().subscribeToTopic("user-" + mAppPrefs.getClient().getID());
                FirebaseMessaging.getInstance().subscribeToTopic("client-" + mAppPrefs.getClient().getClientID());
                // Clearing the task makes the setup screen the new root, so back does not lead to
                // the login screen.
                startActivity(new Intent(getContext(), ActAppSetup.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else {
                String message = TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message;
                showAlert("Error", message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigEvent event) {
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                // The base URL from the server response replaces the stored one before the caches
                // below are reset.
                mAppPrefs.setConfigBaseUrl(event.mobileConfig.getBaseUrl());
                // reset web URL cache for re-setting it
                mAppPrefs.setWebURL(null);
                mAppPrefs.setAttendeeLastFetched(null);
                // reset SSI client cache for re-setting it
                IClient.setSSIClient();

                // clear all local data as we're reconfiguring
                Realm realm = Realm.getDefaultInstance();
                // The whole default Realm is emptied in one transaction, then the instance is
                // closed to release it.
                realm.beginTransaction();
                realm.deleteAll();
                realm.commitTransaction();
                realm.close();

                // The confirmation toast is moved to the top, 200 pixels down, and its first child
                // text view is enlarged to size 18.
                Toast message = Toast.makeText(getContext(), "i-Attend Capture configured!", Toast.LENGTH_SHORT);
                message.setGravity(Gravity.TOP, 0, 200);
                ViewGroup messageLayout = (ViewGroup) message.getView();
                TextView messageText = (TextView) messageLayout.getChildAt(0);
                messageText.setTextSize(18);
                message.show();
            } else {
                String message = TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message;
                showAlert("Error", message);
            }
        }
    }

    public void askPermissions() {
        // Runtime requests exist only on Android M and later; older versions grant at install, so
        // the else branch sets the flag directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new
                    Permission[]{
                    Permission.READ_EXTERNAL_STORAGE,         // read from disk
                    Permission.WRITE_EXTERNAL_STORAGE,        //  write to  disk
                    Permission.CAMERA                             // for image capture
            }, new MultiplePermissionCallback() {
                @Override
                public void onPermissionGranted(boolean allPermissionClear, List<Permission> grantedPermissionList) {
                    // allPermissionClear is true only when all three permissions are granted; only
                    // then is the flag stored and the log file created.
                    if (allPermissionClear) {
                        mAppPrefs.setIsPermissionGranted(true);
                        Log.d("I-Attend", "FragLogin creating Logger file");
                        App.createLoggerFile(getContext());
                        App.debug("Log File created");
                    } else {
                        showAlert("Permissions", "Please grant permissions as we need them for testing purpose.");
                    }
                }

                @Override
                public void onPermissionDenied(List<Permission> deniedPermissionList, List<Permission> allPermissionList) {

                }
            });
        } else {
            // Same setup as a full grant, without asking the user.
            mAppPrefs.setIsPermissionGranted(true);
            Log.d("I-Attend", "FragLogin creating Logger file");
            App.createLoggerFile(getContext());
        }
    }

    private void login() {
        String orgId = mBinding.edtOrgId.getText().toString();
        String clientId = mBinding.edtClientId.getText().toString();
        String password = mBinding.edtPwd.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Every check runs even after an earlier failure, so each empty field shows its error;
        // focus lands on the last one, e.g. organisation and password empty gives focus to
        // password.
        if (TextHelper.isEmpty(orgId)) {
            mBinding.edtOrgId.setError("Organization ID is required.");
            focusView = mBinding.edtOrgId;
            cancel = true;
        }
        if (TextHelper.isEmpty(clientId)) {
            mBinding.edtClientId.setError("Username is required.");
            focusView = mBinding.edtClientId;
            cancel = true;
        }
        if (TextHelper.isEmpty(password)) {
            mBinding.edtPwd.setError("Password is required.");
            focusView = mBinding.edtPwd;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            // If there is no network, no job is queued and no progress is shown; otherwise
            // onLoginEvent clears the progress.
            if (checkAndHandleNetworkConnection()) {
                showProgress(true);
                App.getInstance().getJobManager().addJobInBackground(new LoginJob(getContext(), orgId, clientId, password));
            }
        }
    }

    void showMobConfigDialog() {
        // A saved code prefills the dialog; null leaves the field empty.
        String configCode = mAppPrefs.getConfigCode();

        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dialog_mobile_config, true)
                .show();

        if (materialDialog != null) {
            final EditText edtCode = (EditText) materialDialog.findViewById(R.id.edtCode);
            final Button btnCancel = (Button) materialDialog.findViewById(R.id.btnCancel);
            final Button btnOk = (Button) materialDialog.findViewById(R.id.btnOk);
            final Button btnReset = (Button) materialDialog.findViewById(R.id.btnReset);

            if (configCode != null) {
                edtCode.setText(configCode);
            } else {
                edtCode.setText("");
            }

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.dismiss();
                }
            });

            btnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtCode.setText("");
                    // Reset clears the saved code and base URL locally; it starts no job, and the
                    // local database is left as it is.
                    mAppPrefs.setConfigCode("");
                    mAppPrefs.setConfigBaseUrl(null);
                    materialDialog.dismiss();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = edtCode.getText().toString();
                    if (!TextHelper.isEmpty(code)) {
                        // The code is saved as typed but sent in upper case, e.g. "xy1" is saved
                        // as "xy1" and sent as "XY1".
                        mAppPrefs.setConfigCode(code);
                        materialDialog.dismiss();
                        if (checkAndHandleNetworkConnection()) {
                            String configCode = code.toUpperCase();
                            showProgress(true);
                            App.getInstance().getJobManager().addJobInBackground(new ConfigJob(getContext(), configCode));
                        }
                    } else {
                        // Confirming an empty code has the same effect as Reset.
                        mAppPrefs.setConfigCode("");
                        mAppPrefs.setConfigBaseUrl(null);
                        materialDialog.dismiss();
                    }
                }
            });
        }
    }
}
