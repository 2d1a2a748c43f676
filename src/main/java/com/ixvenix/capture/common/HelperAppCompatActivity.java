package com.ixvenix.capture.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvenix.capture.EventBus.NoInternetBus;
import com.ixvenix.capture.R;
import com.ixvenix.capture.utils.ExceptionHandler;

import io.andref.rx.network.RxNetwork;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HelperAppCompatActivity extends AppCompatActivity implements BackHandledFragment.BackHandlerInterface {

    private CompositeSubscription mCompositeSubscription;
    private ConnectivityManager mConnectivityManager;

    private BackHandledFragment selectedFragment;

    public static void hideKeyboard(Activity activity) {
        // Only hide when some view has focus
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        mCompositeSubscription = new CompositeSubscription();

        if (mConnectivityManager != null) {
            mCompositeSubscription.add(
                    RxNetwork.stateChanges(this, mConnectivityManager)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<NetworkInfo.State>() {
                                @Override
                                public void call(NetworkInfo.State state) {
                                    switch (state) {
                                        case CONNECTED:
                                            Log.d("I-Attend", "Sate onConnection connected");
                                            EventBus.getDefault().post(new NoInternetBus(true));

                                            break;
                                        case CONNECTING:
                                            Log.d("I-Attend", "Sate onConnection CONNECTING");
                                            EventBus.getDefault().post(new NoInternetBus(true));
                                            break;
                                        case DISCONNECTED:
                                            Log.d("I-Attend", "Sate onConnection DISCONNECTED");
                                            EventBus.getDefault().post(new NoInternetBus(false));

                                            break;
                                        case DISCONNECTING:
                                            Log.d("I-Attend", "Sate onConnection DISCONNECTING");
                                            EventBus.getDefault().post(new NoInternetBus(false));
                                            break;
                                        case UNKNOWN:
                                            Log.d("I-Attend", "BaseActivity Sate onConnection UNKNOWN");
                                            EventBus.getDefault().post(new NoInternetBus(false));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            })
            );
        }
    }

    @Override
    protected void onDestroy() {
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Show progress (see {@link #showProgress(boolean, DialogInterface.OnCancelListener, String)} for more details).
     *
     * @param show {@code true} to show progress, {@code false} to dismiss it
     */
    public void showProgress(boolean show) {
        showProgress(show, null);
    }

    /**
     * Show progress (see {@link #showProgress(boolean, DialogInterface.OnCancelListener, String)} for more details).
     *
     * @param show  {@code true} to show progress, {@code false} to dismiss it
     * @param error Message to show; {@code null} for a default one
     */
    public void showProgress(boolean show, String error) {
        showProgress(show, null, error);
    }

    /**
     * Shows progress dialog. Not cancelable unless passing {@code cancelListener}.
     *
     * @param show           {@code true} to show progress, {@code false} to dismiss it
     * @param cancelListener if not {@code null}, it means the progress is cancelable; otherwise not.
     * @param error          Message to show; {@code null} for a default one
     */
    protected void showProgress(boolean show,
                                DialogInterface.OnCancelListener cancelListener,
                                String error) {
        if (show) {
            progressDialog = ProgressDialog.show(this, null, error == null ? "Please wait" : error,
                    true, cancelListener != null, cancelListener);
            progressDialog.setCanceledOnTouchOutside(false);

        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private ProgressDialog progressDialog;

    /**
     * Show alert of style "Alert Dialog with Button bar"
     *
     * @param title            Alert title
     * @param content          Alert message
     * @param positiveCallback Callback of positive button. Use {@code null} for 'OK'
     * @param negativeCallback Callback of negative button. Use {@code null} for no negative button
     * @param cancelable       {@code true} if the dialog is cancelable; Otherwise, {@code false}
     */
    protected void showAlert(String title, String content,
                             MaterialDialog.SingleButtonCallback positiveCallback,
                             MaterialDialog.SingleButtonCallback negativeCallback,
                             boolean cancelable) {
        showAlert(title, content, 0 /* positive */,
                positiveCallback, 0 /* negative */, negativeCallback, cancelable);
    }

    protected void showAlert(String title, String content,
                             int positiveButton,
                             MaterialDialog.SingleButtonCallback positiveCallback,
                             boolean cancelable) {
        showAlert(title, content, positiveButton,
                positiveCallback, 0 /* negative */, null, cancelable);
    }

    protected void showAlert(String title, String content,
                             int positiveButton, MaterialDialog.SingleButtonCallback positiveCallback,
                             int negativeButton, MaterialDialog.SingleButtonCallback negativeCallback,
                             boolean cancelable) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .positiveText(positiveButton > 0 ? positiveButton : android.R.string.ok)
                .onPositive(positiveCallback)
                .cancelable(cancelable);
        if (negativeCallback != null) {
            builder.negativeText(negativeButton > 0 ? negativeButton : android.R.string.cancel)
                    .onNegative(negativeCallback);
        } else if (negativeButton > 0) {
            builder.negativeText(negativeButton);
        }

        builder.show();
    }

    /**
     * Show alert of style "Alert Dialog with Button bar"
     *
     * @param title   Alert title
     * @param content Alert message
     */
    public void showAlert(String title, String content) {
        showAlert(title, content, null);
    }

    /**
     * Show alert of style "Alert Dialog with Button bar"
     *
     * @param title            Alert title
     * @param content          Alert message
     * @param positiveCallback Callback of positive button. Use {@code null} for 'OK'
     */
    protected void showAlert(String title, String content,
                             MaterialDialog.SingleButtonCallback positiveCallback) {
        showAlert(title, content, positiveCallback,
                null /* negative */, true /* cancelable */);
    }

    protected boolean checkAndHandleNetworkConnection() {
        return checkAndHandleNetworkConnection(true);
    }

    /**
     * @param showAlert Determine if should show alert or not.
     * @return True if it's connected to internet or false otherwise.
     */
    protected boolean checkAndHandleNetworkConnection(boolean showAlert) {
        if (!App.isNetworkAvailable(getApplicationContext())) {
            if (showAlert) {
                showAlert(getString(R.string.no_internet), getString(R.string.no_internet_message));
            }
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if ((selectedFragment != null && !selectedFragment.onBackPressed()) || selectedFragment == null) {
            // selected fragment did not consume the back press event.
            super.onBackPressed();
        }
    }

    @Override
    public Fragment getSelectedFragment() {
        return selectedFragment;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            // Touch outside the focused text field hides the keyboard
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                hideKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
