/*
 * Settings screen that reads and writes app preferences through AppPrefs, and guards reset,
 * organisation id and mobile config behind a login check whose result arrives later on the
 * EventBus. Clicking one of those rows stores the pending action in mOpenDialog before calling
 * showLoginDialog, and onLoginEvent then opens the matching dialog, so the field must be set
 * before the login starts. Saving a new web URL or a successful mobile config rebuilds the network
 * client, wipes the whole Realm database and restarts BaseActivity, so no data cached for the
 * previous server stays behind. The EventBus registration lasts from onStart to onStop, so login
 * and config results are handled only while the screen is started. Choosing a sync frequency also
 * reschedules or cancels the repeating AlarmManager alarm for SyncService, and writeCsvFile
 * exports one CSV per cached event from stored attendance scans.
 */
package com.ixvenix.capture.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvenix.capture.EventBus.ConfigEvent;
import com.ixvenix.capture.EventBus.LoginEvent;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.common.BaseActivity;
import com.ixvenix.capture.common.BaseFrag;
import com.ixvenix.capture.databinding.FragSettingsBinding;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.dbUtils.AttendeeUtils;
import com.ixvenix.capture.dbUtils.EventUtils;
import com.ixvenix.capture.job.ConfigJob;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.AttendanceScanCsv;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.ReqResEvent;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.network.IClient;
import com.ixvenix.capture.services.SyncService;
import com.ixvenix.capture.utils.ClearAppUtil;
import com.ixvenix.capture.utils.DtTmUtils;
import com.ixvenix.capture.utils.TextHelper;
import com.ixvenix.capture.utils.WriteCsvUtils;

import io.realm.Realm;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.HttpUrl;

import org.fingerlinks.mobile.android.navigator.Navigator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.supercsv.cellprocessor.Optional;
import org.supercsv.cellprocessor.constraint.NotNull;
import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvBeanWriter;
import org.supercsv.io.ICsvBeanWriter;
import org.supercsv.prefs.CsvPreference;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Its layout comes from data binding in onCreateView, while getResourceView returns 0.
 */
public class FragSettings extends BaseFrag {
    /**
     * DIALOG_RESET, DIALOG_ORG_ID and DIALOG_CONFIG are the values mOpenDialog can take. They
     * record which dialog onLoginEvent should open once the login check succeeds.
     */
    private static final int DIALOG_RESET = 1;
    private static final int DIALOG_ORG_ID = 2;
    private static final int DIALOG_CONFIG = 3;
    /**
     * Name of the subfolder, under the app folder on external storage, that receives exported CSV
     * files.
     */
    private static final String FOLDER_CSV_NAME = "CSV";
    FragSettingsBinding mBinding;
    int mSelectedDaysForSync;
    /**
     * Set just before showLoginDialog is called and read in onLoginEvent. 0 matches no case, so a
     * successful login with no pending action only logs a message.
     */
    int mOpenDialog = 0;
    private AppPrefs mAppPrefs;
    /**
     * Index into the R.array.Sync entries. The initial 4 is the "off" index used in
     * showSyncFreqDialog, and onStart and showSyncFreqDialog both overwrite it with the stored
     * value.
     */
    private int mSelectedSyncType = 4;
    private int mSelectedVolumeLevel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in mBinding because onStart, the dialogs and the event handlers all
        // update its views after the view is created.
        mBinding = FragSettingsBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so the home action would not appear.
        setHasOptionsMenu(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flag is set on the hosting activity's window, so it affects the whole activity,
            // not just this fragment.
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        // onStart fetches the instance again, so this early copy only matters to code that runs
        // between onCreate and onStart.
        mAppPrefs = AppPrefs.getInstance(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_setting, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            // The clear-task flags drop every activity in the current task, so ActEvents starts as
            // the only screen, and back cannot return here.
            startActivity(new Intent(getActivity(), ActEvents.class).addFlags(Intent
                    .FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The EventBus registration is paired with the unregister in onStop. A second register
        // without an unregister in between would make EventBus throw, so the two must stay in
        // matching lifecycle callbacks.
        EventBus.getDefault().register(this);
        mAppPrefs = AppPrefs.getInstance(getContext());
        // When no custom web URL is stored, the default service address is shown. The same literal
        // is used by showWebURLDialog.
        if (mAppPrefs.getWebURL() != null) {
            mBinding.txtWebURL.setText(mAppPrefs.getWebURL());
        } else {
            mBinding.txtWebURL.setText("https://webservice.example/");
        }
        mBinding.txtOrgId.setText(mAppPrefs.getOrganisationId());
        // getPlusDays is shown with a " Days" suffix, so a stored 15 shows as "15 Days".
        // showPlusDaysDialog writes the label the same way after saving.
        mBinding.txtEventDays.setText(mAppPrefs.getPlusDays() + " Days");
        mBinding.txtConfigCode.setText(mAppPrefs.getConfigCode());
        mSelectedSyncType = mAppPrefs.getSyncFreq();
        String[] sync = getResources().getStringArray(R.array.Sync);
        // The stored frequency is used directly as an index into R.array.Sync, so it has to stay
        // within that array's bounds, which holds for values written by showSyncFreqDialog.
        mBinding.txtSyncFeq.setText(sync[mSelectedSyncType]);
        // Each switch is set from its preference before its listener is attached, so restoring the
        // saved state does not write the preference back or open the confirm dialog.
        mBinding.swConfirmation.setChecked(mAppPrefs.getAttencanceConfirmation());
        mBinding.swConfirmation.setOnCheckedChangeListener((compoundButton, confirmation) -> {
            if (confirmation) {
                mAppPrefs.setAttencanceConfirmation(true);
            } else {
                // Turning confirmations off only asks for confirmation, and the preference is
                // written only on Yes. On No the switch is checked again, which runs this listener
                // with true and stores true.
                showAlert(null, "Do you really want to off the confirmation popups?", R.string.yes,
                        (dialog, which) -> mAppPrefs.setAttencanceConfirmation(confirmation), R.string.no,
                        (dialog, which) -> {
                            mBinding.swConfirmation.setChecked(true);
                            dialog.dismiss();
                        }, true);
            }
        });
        mBinding.swSoundSuccess.setChecked(mAppPrefs.canPlaySoundSuccess());
        // The two sound switches copy their state straight into the matching preference without
        // any prompt.
        mBinding.swSoundSuccess.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mAppPrefs.setCanPlaySoundSuccess(true);
            } else {
                mAppPrefs.setCanPlaySoundSuccess(false);
            }
        });
        mBinding.swSoundFailure.setChecked(mAppPrefs.canPlaySoundFailure());
        mBinding.swSoundFailure.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mAppPrefs.setCanPlaySoundFailure(true);
            } else {
                mAppPrefs.setCanPlaySoundFailure(false);
            }
        });

        // This switch is filled from the attendance-confirmation preference and gets no listener
        // here, so toggling it does not change any stored value.
        mBinding.swShowFailed.setChecked(mAppPrefs.getAttencanceConfirmation());
        mBinding.layoutSync.setOnClickListener(view -> showSyncFreqDialog());
        // Mobile config, reset and organisation id go through the login check first. mOpenDialog
        // must be assigned before showLoginDialog so onLoginEvent knows which dialog to open.
        mBinding.layoutMobConfig.setOnClickListener(view -> {
            mOpenDialog = DIALOG_CONFIG;
            showLoginDialog();
        });
        // Editing the web URL opens its dialog directly, without the login check.
        mBinding.layoutWebUrl.setOnClickListener(view -> {
            showWebURLDialog();
        });
        mBinding.layoutReset.setOnClickListener(view -> {
            mOpenDialog = DIALOG_RESET;
            showLoginDialog();
        });
        mBinding.layoutOrgID.setOnClickListener(view -> {
            mOpenDialog = DIALOG_ORG_ID;
            showLoginDialog();
        });
        // About-us replaces the content of fragmentContainer and is added to the back stack, so
        // back returns to this settings screen.
        mBinding.layoutAboutUs.setOnClickListener(view -> Navigator.with(getContext())
                .build()
                .goTo(new FragAboutUs(), R.id.fragmentContainer)
                .addToBackStack()
                .replace()
                .commit());
        mBinding.layoutFetchEvents.setOnClickListener(view -> showPlusDaysDialog());

        mBinding.layoutWriteCsv.setOnClickListener(view -> {

            // Export is offered only when the stored client reports isAdmin. Any other user gets a
            // toast and nothing is written.
            if (!mAppPrefs.getClient().isAdmin()) {

                Toast.makeText(getContext(), "Only Administrators have access to this function.", Toast.LENGTH_SHORT).show();
            } else {

                // The export is delegated to WriteCsvUtils with this fragment as the first
                // argument.
                WriteCsvUtils.writeCsvFile(FragSettings.this, false);
            }


        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).setSupportActionBar(mBinding.layoutToolBar.toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("Settings");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop stops login or config results from reaching this fragment while
        // it is not visible. Any result that arrives then is not handled here.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigEvent event) {
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                mAppPrefs.setConfigBaseUrl(event.mobileConfig.getBaseUrl());
                mAppPrefs.setWebURL(null);
                mAppPrefs.setAttendeeLastFetched(null);
                // The client is rebuilt only after the new base URL is saved, so the rebuilt
                // client reads the updated preferences.
                IClient.setSSIClient();
                // The whole default Realm is deleted in one transaction, so no events, attendees
                // or attendance from the old configuration remain. The instance is closed right
                // after.
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                realm.deleteAll();
                realm.commitTransaction();
                realm.close();
                Toast.makeText(getContext(), "Mobile Configured.", Toast.LENGTH_SHORT).show();
                // The stored client is cleared and BaseActivity starts as a new task with the old
                // one cleared, so the app starts over on the new configuration.
                mAppPrefs.setClient(null);
                getActivity().startActivity(new Intent(getActivity(), BaseActivity.class).addFlags(Intent
                        .FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
            } else {
                // An empty server message is replaced by a generic text so the alert is never
                // blank.
                showAlert("Error", TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event != null) {
            showProgress(false);
            if (event.isSuccess) {
                switch (mOpenDialog) {
                    case DIALOG_RESET:
                        showResetDataDialog();
                        break;
                    case DIALOG_ORG_ID:
                        showOrgIdDialog();
                        break;
                    case DIALOG_CONFIG:
                        showMobConfigDialog();
                        break;
                    default:
                        Log.d("AppLog", "No Such Case");
                }
            } else {
                showAlert("Error", TextHelper.isEmpty(event.message) ? "Something went wrong" : event.message);
            }
        }
    }

    public void showSyncFreqDialog() {
        // The preselected entry is always reread from preferences, not taken from the field, so
        // the dialog shows what is actually stored.
        mSelectedSyncType = mAppPrefs.getSyncFreq();
        new MaterialDialog.Builder(getContext())
                .title("Sync frequency")
                .titleColorRes(R.color.colorAccent)
                .items(R.array.Sync)
                .itemsCallbackSingleChoice(mSelectedSyncType, (dialog, view, which, text) -> {
                    // The choice is applied as soon as an entry is tapped. The Apply button's
                    // handler is empty and only closes the dialog.
                    mSelectedSyncType = which;
                    mAppPrefs.setSyncFreq(mSelectedSyncType);
                    mBinding.txtSyncFeq.setText(text.toString());
                    // FLAG_CANCEL_CURRENT cancels any existing PendingIntent that matches this
                    // intent and makes a new one, so the alarm always fires with the latest
                    // intent.
                    Intent intent = SyncService.getSyncServiceIntent(getContext(), 3);
                    PendingIntent pendingIntent = PendingIntent.getService(getContext(), SyncService.SERVICE_ID, intent, PendingIntent
                            .FLAG_CANCEL_CURRENT);

                    Calendar calendar = Calendar.getInstance();
                    AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                    // Indices 0 to 3 map to 5, 10 and 30 minutes and one hour, and 4 means off.
                    // Any other index falls back to one minute. For example, which = 2 gives 30 *
                    // 60 * 1000 = 1,800,000 ms.
                    long interval = 1 * 60 * 1000;
                    switch (which) {
                        case 0:
                            interval = 5 * 60 * 1000;

                            if (am != null) {
                                // Each case cancels any existing alarm for the same intent first,
                                // so changing frequency replaces the old schedule instead of
                                // adding a second one.
                                am.cancel(pendingIntent);
                            }
                            break;
                        case 1:
                            interval = 10 * 60 * 1000;

                            if (am != null) {
                                am.cancel(pendingIntent);
                            }
                            break;
                        case 2:
                            interval = 30 * 60 * 1000;

                            if (am != null) {
                                am.cancel(pendingIntent);
                            }
                            break;
                        case 3:
                            interval = 1 * 60 * 60 * 1000;

                            if (am != null) {
                                am.cancel(pendingIntent);
                            }
                            break;
                        case 4:
                            // -1 means background sync is switched off
                            interval = -1;
                            if (am != null) {
                                am.cancel(pendingIntent);
                            }
                            break;
                        default:
                            interval = 1 * 60 * 1000;
                    }
                    App.debug("BACKGROUND SYNC INTERVAL = " + interval);
                    // The repeating alarm starts at the current time, so the first sync is due
                    // right away. RTC_WAKEUP wakes the device for each run.
                    if (am != null && interval != -1) {
                        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pendingIntent);
                    }
                    if (interval == -1) {
                        // When sync is off, the PendingIntent is also cancelled, and AlarmManager
                        // is asked again to drop any alarm that uses it.
                        pendingIntent.cancel();
                        if (am != null) {
                            am.cancel(pendingIntent);
                        }

                    }
                    // Returning true lets MaterialDialogs accept the new selection.
                    return true;
                })
                .choiceWidgetColor(getResources().getColorStateList(R.color.radio_button_state_list))
                .positiveText("Apply")
                .positiveColorRes(R.color.colorAccent)
                .onPositive((dialog, which) -> {
                })
                .show();
    }

    public void showWebURLDialog() {
        // The field is prefilled with the stored URL, or with the default address when none has
        // been stored.
        String url = mAppPrefs.getWebURL();
        MaterialDialog mainDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.web_url_dialog, true).show();
        if (mainDialog != null) {

            EditText edtWebUrl = (EditText) mainDialog.findViewById(R.id.edtWebUrl);
            if (url != null) {

                edtWebUrl.setText(url);
            } else {
                edtWebUrl.setText("https://webservice.example/");
            }

            Button btnCancel = (Button) mainDialog.findViewById(R.id.btnCancel);
            Button btnSave = (Button) mainDialog.findViewById(R.id.btnOk);
            // Cancel only closes the dialog. Nothing is stored.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mainDialog.dismiss();
                }
            });


            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String value = edtWebUrl.getText().toString();

                    // A non-empty entry needs a second confirmation. An empty entry falls through
                    // to the branch that restores the default address.
                    if (!TextHelper.isEmpty(value)) {
                        new MaterialDialog.Builder(getContext())
                                .title("Please confirm")
                                .content("Do you really want to modify url ?")
                                .positiveText("Ok")
                                .negativeText("Cancel")
                                .onPositive((dialog, which) -> {

                                    // These three sync flags are reset before the URL is
                                    // validated, so they stay reset even when the entry is
                                    // rejected below.
                                    mAppPrefs.setIsSynced(false);
                                    mAppPrefs.setIsEmployeeToFetch(true);
                                    mAppPrefs.setAttendeeLastFetched(null);


                                    if (HttpUrl.parse(value.charAt(value.length() - 1) == '/' ? value : value + "/") == null) {
                                        dialog.dismiss();
                                        new MaterialDialog.Builder(getContext()).title("Attention").content("Illegal URL: "
                                                + (value.charAt(value.length() - 1) == '/' ? value : value + "/"))
                                                .positiveText("Ok").show().show();
                                    } else {
                                        // The config base URL is cleared here, mirroring
                                        // onConfigEvent clearing the web URL, so only one server
                                        // setting is active.
                                        mAppPrefs.setWebURL(value.charAt(value.length() - 1) == '/' ? value : value + "/");
                                        mAppPrefs.setConfigBaseUrl(null);
                                        mBinding.txtWebURL.setText(value.charAt(value.length() - 1) == '/' ? value : value + "/");
                                        // The client is rebuilt after the new URL is saved. The
                                        // local database is then wiped, because it was filled from
                                        // the previous service.
                                        IClient.setSSIClient();
                                        mainDialog.dismiss();
                                        Realm realm = Realm.getDefaultInstance();
                                        realm.beginTransaction();
                                        realm.deleteAll();
                                        realm.commitTransaction();
                                        realm.close();
                                        dialog.dismiss();
                                        // Unlike the config and reset paths, BaseActivity is
                                        // started without clear-task flags. Only this activity is
                                        // finished.
                                        getActivity().startActivity(new Intent(getActivity(), BaseActivity.class));
                                        getActivity().finish();
                                    }
                                })
                                .onNegative(((dialog, which) -> {

                                }))
                                .show();

                    } else {
                        // With an empty entry the default address is stored without parsing. The
                        // same flag resets and database wipe are done, after one confirmation.
                        new MaterialDialog.Builder(getContext())
                                .title("Confirm")
                                .content("Default web service url will be set.")
                                .positiveText("Ok")
                                .onPositive((dialog, which) -> {

                                    mAppPrefs.setIsSynced(false);
                                    mAppPrefs.setIsEmployeeToFetch(true);
                                    mAppPrefs.setAttendeeLastFetched(null);
                                    mAppPrefs.setWebURL("https://webservice.example/");
                                    mBinding.txtWebURL.setText("https://webservice.example/");
                                    IClient.setSSIClient();
                                    Realm realm = Realm.getDefaultInstance();
                                    realm.beginTransaction();
                                    realm.deleteAll();
                                    realm.commitTransaction();
                                    realm.close();
                                    mainDialog.dismiss();
                                    getActivity().startActivity(new Intent(getActivity(), BaseActivity.class));
                                    getActivity().finish();
                                })
                                .show();

                    }
                }
            });
        }

    }

    /**
     * Sends an event-list request for the current date with zero extra days and no saved ids, only
     * to find out whether the configured service answers. A successful response only hides the
     * progress.
     */
    public void checkIfUrlWorks() {
        String curDate = DtTmUtils.dateTimeFormat.format(new Date());
        ReqResEvent reqResEvent = new ReqResEvent();
        reqResEvent.setEventDate(curDate);
        reqResEvent.setPlusDays((short) 0);
        reqResEvent.setSavedIds(null);

        Call<ReqResEvent> call = IClient.getInstance(getContext()).getEventList(mAppPrefs.getAuthToken(), reqResEvent);
        showProgress(true);
        call.enqueue(new retrofit2.Callback<ReqResEvent>() {


            @Override
            public void onResponse(Call<ReqResEvent> call, Response<ReqResEvent> response) {
                // Any non-2xx response is treated the same as an unreachable service.
                if (response.isSuccessful()) {
                    showProgress(false);

                } else {
                    showProgress(false);
                    new MaterialDialog.Builder(getContext())
                            .title("Attention")
                            .content("Web Services could not be reached. Please notify the administrator")
                            .positiveText("Ok").show();
                }
            }


            @Override
            public void onFailure(Call<ReqResEvent> call, Throwable t) {
                // A cancelled call shows nothing. For other failures, an unknown host and any
                // other error lead to the same dialog.
                if (!call.isCanceled()) {
                    if (t instanceof UnknownHostException) {
                        showProgress(false);
                        new MaterialDialog.Builder(getContext())
                                .title("Attention")
                                .content("Web Services could not be reached. Please notify the administrator")
                                .positiveText("Ok").show();
                    } else {
                        showProgress(false);
                        new MaterialDialog.Builder(getContext())
                                .title("Attention")
                                .content("Web Services could not be reached. Please notify the administrator")
                                .positiveText("Ok").show().show();
                    }
                }

            }
        });
    }

    public void showPlusDaysDialog() {
        // The days string is built but not used. The spinner position is taken straight from
        // getPlusDays below.
        String days = String.valueOf(mAppPrefs.getPlusDays());

        MaterialDialog mainDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dailog_fetch_eventday, true).show();
        if (mainDialog != null) {

            Spinner syncDays = (Spinner) mainDialog.findViewById(R.id.spSyncDays);
            Button btnCancel = (Button) mainDialog.findViewById(R.id.btnCancel);
            Button btnSave = (Button) mainDialog.findViewById(R.id.btnOk);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.sync_days,
                    R.layout.item_spinner_selected);

            adapter.setDropDownViewResource(R.layout.item_spinner);

            syncDays.setAdapter(adapter);
            syncDays.setDropDownVerticalOffset(syncDays.getHeight());
            // The spinner lists steps of 5 days starting at 5, so position = days / 5 - 1. For
            // example, 15 stored days gives position 2, and onItemSelected maps position 2 back to
            // 15.
            syncDays.setSelection((mAppPrefs.getPlusDays() / 5) - 1);
            syncDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The array of labels is loaded but the value is chosen by position. Positions
                    // 0 to 8 give 5 to 45 days, and any other position leaves mSelectedDaysForSync
                    // unchanged.
                    List<String> daysAsString = Arrays.asList(getResources().getStringArray(R.array.sync_days));
                    switch (i) {
                        case 0:
                            // The choice is kept in a field, not a local, because the Save
                            // button's listener reads it later. The field also keeps its value
                            // from an earlier dialog.
                            mSelectedDaysForSync = 5;
                            break;
                        case 1:
                            mSelectedDaysForSync = 10;
                            break;
                        case 2:
                            mSelectedDaysForSync = 15;
                            break;
                        case 3:
                            mSelectedDaysForSync = 20;
                            break;
                        case 4:
                            mSelectedDaysForSync = 25;
                            break;
                        case 5:
                            mSelectedDaysForSync = 30;
                            break;
                        case 6:
                            mSelectedDaysForSync = 35;
                            break;
                        case 7:
                            mSelectedDaysForSync = 40;
                            break;
                        case 8:
                            mSelectedDaysForSync = 45;
                            break;
                        default:

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mainDialog.dismiss();
                }
            });


            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The int is turned into a short through its decimal string. Values from 5 to
                    // 45 fit without overflow.
                    mAppPrefs.setPlusDays(Short.valueOf(String.valueOf(mSelectedDaysForSync)));
                    mBinding.txtEventDays.setText(mSelectedDaysForSync + " Days");
                    mainDialog.dismiss();
                }
            });
        }
    }

    /**
     * Runs only after a successful login with mOpenDialog set to DIALOG_RESET.
     */
    void showResetDataDialog() {

        String message = "Resetting App will erase all data. Do you really want to reset ?";

        // When AttendanceUtils.areAttendanceAsynced returns true, the warning also names
        // attendance data.
        if (AttendanceUtils.areAttendanceAsynced()) {
            message = "Resetting App will erase all data and all attendance data. Do you really want to reset ?";
        }
        new MaterialDialog.Builder(getContext())
                .content(message)
                .positiveText("Yes")
                .negativeText("No")
                .onPositive((dialog, which) -> {
                    // The attendee fetch time is cleared and the client rebuilt before
                    // ClearAppUtil.resetApp, and the stored client is cleared after it. The app
                    // then starts over in BaseActivity as a new task with no history entry.
                    mAppPrefs.setAttendeeLastFetched(null);
                    IClient.setSSIClient();
                    ClearAppUtil.resetApp();
                    AppPrefs.getInstance(getContext()).setClient(null);
                    startActivity(new Intent(getContext(), BaseActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY));
                    getActivity().finish();
                })
                .onNegative((dialog, which) -> {

                })
                .show();
    }

    /**
     * Runs only after a successful login with mOpenDialog set to DIALOG_ORG_ID. A null stored id
     * leaves the field as the layout defines it.
     */
    void showOrgIdDialog() {
        String orgId = mAppPrefs.getOrganisationId();
        MaterialDialog mainDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dialog_org_id, true).show();
        if (mainDialog != null) {

            EditText edtOrgID = (EditText) mainDialog.findViewById(R.id.edtOrgId);
            if (orgId != null) {
                edtOrgID.setText(orgId);
            }
            Button btnCancel = (Button) mainDialog.findViewById(R.id.btnCancel);
            Button btnSave = (Button) mainDialog.findViewById(R.id.btnOk);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mainDialog.dismiss();
                }
            });


            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String value = edtOrgID.getText().toString();
                    // An empty entry changes nothing in preferences and only restores the label to
                    // the stored id.
                    if (!TextHelper.isEmpty(value)) {
                        // App data is reset only when the id actually changes. Saving the same id
                        // keeps the data, but the auth token below is still cleared.
                        if (!value.equals(mAppPrefs.getOrganisationId())) {
                            ClearAppUtil.resetApp();
                        }
                        mAppPrefs.setOrganisationId(value);
                        mBinding.txtOrgId.setText(value);
                        // Clearing the auth token means later requests need a fresh token for the
                        // organisation now stored.
                        AppPrefs.getInstance(getContext()).setAuthToken(null);
                    } else {

                        mBinding.txtOrgId.setText(mAppPrefs.getOrganisationId());
                    }
                    mainDialog.dismiss();
                }
            });
        }
    }

    /**
     * Runs only after a successful login with mOpenDialog set to DIALOG_CONFIG. The field starts
     * with the stored code, or empty when none is stored.
     */
    void showMobConfigDialog() {
        String configCode = mAppPrefs.getConfigCode();
        MaterialDialog mainDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dialog_mobile_config, true).show();
        if (mainDialog != null) {

            EditText edtCofigCode = (EditText) mainDialog.findViewById(R.id.edtCode);

            if (configCode != null) {
                edtCofigCode.setText(configCode);

            } else {
                edtCofigCode.setText("");
            }
            Button btnCancel = (Button) mainDialog.findViewById(R.id.btnCancel);
            Button btnSave = (Button) mainDialog.findViewById(R.id.btnOk);
            Button btnReset = (Button) mainDialog.findViewById(R.id.btnReset);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mainDialog.dismiss();
                }
            });


            // Reset clears the stored code and config base URL but leaves the web URL and the
            // local database untouched.
            btnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    edtCofigCode.setText("");
                    mAppPrefs.setConfigCode("");
                    mAppPrefs.setConfigBaseUrl(null);
                    mainDialog.dismiss();

                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-empty code is stored as typed, while the job gets an upper-cased copy.
                    // For example, "ab12" is saved as "ab12" and sent as "AB12".
                    String value = edtCofigCode.getText().toString();
                    if (!TextHelper.isEmpty(value)) {
                        mAppPrefs.setConfigCode(value);
                        mainDialog.dismiss();
                        // The job is queued only when checkAndHandleNetworkConnection returns
                        // true. The progress shown here is hidden by onConfigEvent when the job
                        // posts its result.
                        if (checkAndHandleNetworkConnection()) {
                            value = value.toUpperCase();
                            showProgress(true);
                            App.getInstance().getJobManager().addJobInBackground(new ConfigJob(getContext(), value));
                        }
                    } else {
                        // Saving an empty code has the same effect as the Reset button.
                        mAppPrefs.setConfigCode("");
                        mAppPrefs.setConfigBaseUrl(null);
                        mainDialog.dismiss();
                    }
                }
            });
        }
    }
    /**
     * Exports every cached event that does not start after today to its own CSV file. Each
     * attendance scan adds one row for its in time and one for its out time, when present. The
     * summary alert is posted from finally, 2 seconds later, and checks that the fragment is still
     * attached.
     */
    void writeCsvFile() {
        showProgress(true, "Data being exported....");
        ICsvBeanWriter beanWriter = null;
        boolean isFailed = false;
        try {
            final String[] header = new String[]{"FirstName", "LastName", "BadgeID", "Date", "Time", "DataSynced"};
            final CellProcessor[] processors = getProcessors();
            // Events are read again by id. Ids whose event is missing are logged and skipped, and
            // no file is written for them.
            Iterator<Long> iterator = EventUtils.getCachedEventIds().iterator();
            while (iterator.hasNext()) {
                Long schId = iterator.next();
                Event event = EventUtils.getEventDetails(schId);

                if (event != null) {

                    // Both calendars are moved to midnight of their day before comparing, so the
                    // comparison is by day. For example, an event starting tomorrow at 09:00
                    // becomes tomorrow 00:00:00, which is after today 00:00:00, so it is skipped.
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(event.getStartDtTm().getValue());
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);


                    // events that start after today are not exported
                    if (calendar.after(c)) {
                        App.debug("Setting: writeCsvFile = Loop Event " + event.getName() + " with SchId = " + schId + " is in Future");
                        continue;
                    }
                    // Each event gets its own file, named from the event name and its formatted
                    // start date. FileWriter overwrites an existing file with the same name.
                    String fileName = event.getName() + "_" + DtTmUtils.getCsvFileNameDateFormat(event.getStartDtTm().getValue()) + ".csv";


                    File file = new File(Environment.getExternalStorageDirectory(), "com.ixvenix.capture");
                    // mkdirs also returns false when the folder already exists, so this message is
                    // logged on every export after the first. FileWriter fails later only if the
                    // folder really is missing.
                    if(!file.mkdirs()){
                        App.debug("Could not create log directory: "+file.getAbsolutePath());
                    }
                    file = new File(Environment.getExternalStorageDirectory(), "com.ixvenix.capture/" + FOLDER_CSV_NAME);
                    if(!file.mkdirs()){
                        App.debug("Could not create log directory: "+file.getAbsolutePath());
                    }
                    file = new File(file, fileName);
                    App.debug("Opening "+file.getAbsolutePath());
                    // beanWriter is reassigned for each event and closed at the end of that
                    // event's loop. The finally block can only reach the last one.
                    beanWriter = new CsvBeanWriter(new FileWriter(
                            file),
                            CsvPreference.STANDARD_PREFERENCE);
                    beanWriter.writeHeader(header);
                    Iterator<Attendance> attendanceIterator = AttendanceUtils.getCachedAttendance(schId).iterator();
                    while (attendanceIterator.hasNext()) {
                        Attendance attendance = attendanceIterator.next();
                        // The scans are copied into a plain list before iterating, and the
                        // attendee is looked up for each scan. A missing attendee skips that scan
                        // with a log line.
                        List<Scan> scans = new ArrayList<>(attendance.getScans());
                        Iterator<Scan> scanIterator = scans.iterator();
                        while (scanIterator.hasNext()) {
                            Scan scan = scanIterator.next();
                            Attendee attendee = AttendeeUtils.getAttendee(attendance.getAttendeeId());
                            if (attendee != null) {
                                AttendanceScanCsv attendanceCsv;
                                if (scan.getI() != null) {
                                    // Null first and last names become empty strings, because the
                                    // NotNull processors in getProcessors would reject null. The
                                    // badge id can be null because its column uses Optional.
                                    attendanceCsv = new AttendanceScanCsv(attendee.getFname() == null ? "" : attendee.getFname(),
                                            attendee.getLname() == null ? "" : attendee.getLname(), attendee.getBadgeID(),
                                            DtTmUtils.getCsvLocalToUtcDate(scan.getI().getValue()),
                                            DtTmUtils.getCsvLocalToUtcTime(scan.getI().getValue()),
                                            scan.isSynced() ? "Yes" : "No");
                                    beanWriter.write(attendanceCsv, header, processors);
                                }
                                if (scan.getO() != null) {
                                    attendanceCsv = new AttendanceScanCsv(attendee.getFname() == null ? "" : attendee.getFname(),
                                            attendee.getLname() == null ? "" : attendee.getLname(), attendee.getBadgeID(),
                                            DtTmUtils.getCsvLocalToUtcDate(scan.getO().getValue()),
                                            DtTmUtils.getCsvLocalToUtcTime(scan.getO().getValue()),
                                            scan.isSynced() ? "Yes" : "No");
                                    beanWriter.write(attendanceCsv, header, processors);
                                }
                            } else {
                                App.debug("Setting: writeCsvFile = Event of SchId = " + schId + " have Attendee with id = " + attendance.getAttendeeId() + " is null");
                            }
                        }
                    }
                    beanWriter.close();
                } else {

                    App.debug("Setting: writeCsvFile = Event with SchId = " + schId + " is null");

                }
            }
        } catch (Exception e) {
            // Any exception, including a CSV constraint violation, stops the whole export. Files
            // already written stay on disk, and the result alert shows "Something went wrong".
            isFailed = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(false);
                        }
                    });
                }
            }, 2000L);
            App.debug("Setting: writeCsvFile = Exception = " + e.getMessage());
        } finally {
            // A copy is made because the Runnable can only read a final local. Both the catch and
            // finally posts hide the progress, so it also closes on failure.
            final boolean isExported = !isFailed;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(false);
                            showAlert(isExported ? null : "Error", isExported ? "CSV file is available in the CSV folder of the app." : "Something went wrong");
                        }
                    });
                }
            }, 2000L);
            if (beanWriter != null) {
                try {
                    // This closes the writer again if the loop was left by an exception. An
                    // IOException here is only logged and does not change the reported result.
                    beanWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    App.debug("Setting: writeCsvFile = IOException = " + e.getMessage());
                }
            }
        }
    }

    /**
     * There is one processor per header column, in the same order: FirstName, LastName, BadgeID,
     * Date, Time, DataSynced. Only BadgeID may be null, and a null in any other column makes the
     * write throw.
     */
    private CellProcessor[] getProcessors() {

        return new CellProcessor[]{
                new NotNull(),
                new NotNull(),
                new Optional(),
                new NotNull(),
                new NotNull(),
                new NotNull()
        };
    }

    /**
     * Returns 0, because the view is inflated through FragSettingsBinding in onCreateView instead.
     */
    @Override
    public int getResourceView() {
        return 0;
    }
}
