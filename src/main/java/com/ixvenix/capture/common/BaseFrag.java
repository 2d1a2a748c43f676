/*
 * Gives screen fragments one-line access to the hosting activity's progress display, alerts,
 * keyboard hiding and network check. Every forwarder goes through getHelperActivity, so each call
 * needs the fragment attached to a HelperAppCompatActivity. Subclasses name their layout through
 * getResourceView. showLoginDialog is the one method with logic of its own: it builds the re-login
 * dialog, checks both fields and the connection, then hands the credentials to a LoginJob on the
 * app's job manager and leaves the progress display showing.
 */
package com.ixvenix.capture.common;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvenix.capture.R;
import com.ixvenix.capture.job.LoginJob;
import com.ixvenix.capture.utils.TextHelper;

/**
 * Base of the screens hosted by {@link BaseActivity}: progress, alerts and the network check go
 * to the hosting {@link HelperAppCompatActivity}.
 */
public abstract class BaseFrag extends HelperPermFragment {

    public abstract int getResourceView();

    /**
     * Casts on every call: getActivity is null while the fragment is detached, and a host that is
     * not a HelperAppCompatActivity fails the cast, so these helpers belong between attach and
     * detach.
     */
    private HelperAppCompatActivity getHelperActivity() {
        return (HelperAppCompatActivity) getActivity();
    }

    public void showProgress(boolean show) {
        getHelperActivity().showProgress(show);
    }

    public void showProgress(boolean show, String msg) {
        getHelperActivity().showProgress(show, msg);
    }

    public void showAlert(String title, String content) {
        getHelperActivity().showAlert(title, content);
    }

    protected void showAlert(String title, String content,
                             MaterialDialog.SingleButtonCallback positiveCallback,
                             MaterialDialog.SingleButtonCallback negativeCallback,
                             boolean cancelable) {
        getHelperActivity().showAlert(title, content, positiveCallback, negativeCallback, cancelable);
    }

    protected void showAlert(String title, String content,
                             int positiveButton,
                             MaterialDialog.SingleButtonCallback positiveCallback,
                             boolean cancelable) {
        getHelperActivity().showAlert(title, content, positiveButton, positiveCallback, cancelable);
    }

    protected void showAlert(String title, String content,
                             int positiveButton, MaterialDialog.SingleButtonCallback positiveCallback,
                             int negativeButton, MaterialDialog.SingleButtonCallback negativeCallback,
                             boolean cancelable) {
        getHelperActivity().showAlert(title, content, positiveButton, positiveCallback,
                negativeButton, negativeCallback, cancelable);
    }

    protected boolean checkAndHandleNetworkConnection() {
        return getHelperActivity().checkAndHandleNetworkConnection();
    }

    protected boolean checkAndHandleNetworkConnection(boolean showAlert) {
        return getHelperActivity().checkAndHandleNetworkConnection(showAlert);
    }

    protected void hideKeyboard() {
        HelperAppCompatActivity.hideKeyboard(getActivity());
    }

    /**
     * Asks for the user's credentials again (after an HTTP 401) and queues a LoginJob for the
     * stored organisation; the result reaches the screen's own onLoginEvent.
     */
    protected void showLoginDialog() {
        // show() comes first so the dialog and its custom view exist before getCustomView is read;
        // the true flag asks the dialog to wrap the custom view in a scroll view.
        final MaterialDialog dialogLogin = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dialog_login, true)
                .show();
        View view = dialogLogin.getCustomView();
        if (view != null) {
            final EditText edtClientId = (EditText) view.findViewById(R.id.edtClientId);
            final EditText edtPwd = (EditText) view.findViewById(R.id.edtPwd);
            Button btnLogin = (Button) view.findViewById(R.id.btnLogin);

            // Prefills the username with the stored user id; the password field starts empty each
            // time the dialog opens.
            final AppPrefs appPrefs = AppPrefs.getInstance(getContext().getApplicationContext());
            edtClientId.setText(appPrefs.getUserId());

            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String clientId = edtClientId.getText().toString();
                    String pwd = edtPwd.getText().toString();
                    View focusView = null;
                    boolean cancel = false;

                    // Both checks run even when the first one fails, so both fields can show an
                    // error; focus goes to the last failing field, e.g. with both empty it lands
                    // on the password.
                    if (TextHelper.isEmpty(clientId)) {
                        edtClientId.setError("Username is required.");
                        focusView = edtClientId;
                        cancel = true;
                    }

                    if (TextHelper.isEmpty(pwd)) {
                        edtPwd.setError("Password is required.");
                        focusView = edtPwd;
                        cancel = true;
                    }

                    if (cancel) {
                        focusView.requestFocus();
                    } else if (checkAndHandleNetworkConnection()) {
                        dialogLogin.dismiss();
                        showProgress(true);
                        // The job gets the application context rather than the fragment's, so the
                        // queued work does not hold the activity; the organisation id comes from
                        // prefs, not from the dialog.
                        App.getInstance().getJobManager().addJobInBackground(
                                new LoginJob(getContext().getApplicationContext(), appPrefs.getOrganisationId(), clientId, pwd));
                    }
                }
            });
        }
    }
}
