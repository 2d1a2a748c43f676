/*
 * Stores settings and session values under fixed keys through one PrefUtils, behind a singleton
 * created on first use. Each getter passes its own default for an unset key. Unset strings read as
 * null, the location id as -1, plus days as 20, and first launch and employee fetch as true; the
 * other booleans read false and the other ints 0. Client and AppSyncLog objects are stored as Gson
 * JSON text, and the selected date as text in DtTmUtils.dateTimeFormat.
 */
package com.ixvenix.capture.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvenix.capture.model.AppSyncLog;
import com.ixvenix.capture.model.Client;
import com.ixvenix.capture.utils.DtTmUtils;
import com.ixvenix.capture.utils.PrefUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * Saves the local User data here
 */
public class AppPrefs {

    /**
     * These strings are the stored key names. Changing one makes the value already saved under the
     * old name unreachable.
     */
    private static final String KEY_PERMISSION_GRANTED = "permission_granted";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LOCATION_ID = "location_id";
    private static final String KEY_SYNC = "sync_data";
    private static final String KEY_CLIENT = "key_client";
    private static final String KEY_USER = "user";
    private static final String KEY_FETCH_EMPLOYEE = "fetch_employee";
    private static final String KEY_ATTENDEE_LAST_FETCHED = "attendee_last_fetched";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_ATTENDEE_RECORDS_SIZE = "attendee_records_size";
    private static final String KEY_PLUS_DAYS = "PlusDays";
    private static final String KEY_SYNC_FREQ = "sync_frequency";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_ORG_ID = "organisation_id";
    private static final String KEY_LOCK_SCREEN = "lock_screen";
    private static final String KEY_LOCK_PIN = "lock_pin";
    private static final String KEY_WEB_URL = "WEB_URL";
    private static final String KEY_MOBILE_CONFIG_CODE = "config_code";
    private static final String KEY_CONFIG_MOBILE_BASE_URL = "config_base_url";
    private static final String KEY_ATTENDANCE_CONFIRMATION = "attendance confirmation";
    private static final String KEY_PLAY_SOUND_SUCCESS = "play_sound_success";
    private static final String KEY_PLAY_SOUND_FAILURE = "play_sound_failure";
    private static final String KEY_ALL_DATA_SYNC = "all_data_sync_log";
    private static final String KEY_SELECTED_DATE_FOR_EVENTS = "selected_date_for_events";
    private static AppPrefs sAppPrefs;
    private PrefUtils mPrefUtils;

    private AppPrefs(Context context) {
        mPrefUtils = new PrefUtils(context);
    }

    /**
     * Builds the instance from the first caller's context; later calls return it and ignore their
     * own context.
     */
    public static AppPrefs getInstance(Context context) {
        if (sAppPrefs == null) {
            sAppPrefs = new AppPrefs(context);
        }
        return sAppPrefs;
    }

    /**
     * Returns false until true is stored. App.onCreate reads this to decide whether to rebuild its
     * logger.
     */
    public Boolean getIsPermissionGranted() {
        return mPrefUtils.getBoolean(KEY_PERMISSION_GRANTED, false);
    }

    public void setIsPermissionGranted(Boolean permissionGranted) {
        mPrefUtils.putBoolean(KEY_PERMISSION_GRANTED, permissionGranted);
    }

    public String getUserId() {
        return mPrefUtils.getString(KEY_USER_ID, null);
    }

    public void setUserId(String id) {
        mPrefUtils.putString(KEY_USER_ID, id);
    }

    /**
     * -1 means no location has been saved.
     */
    public Long getLocationId() {
        return mPrefUtils.getLong(KEY_LOCATION_ID, -1L);
    }

    public void setLocationId(Long id) {
        mPrefUtils.putLong(KEY_LOCATION_ID, id);
    }

    public boolean isSynced() {
        return mPrefUtils.getBoolean(KEY_SYNC, false);
    }

    public void setIsSynced(boolean sync) {
        mPrefUtils.putBoolean(KEY_SYNC, sync);
    }

    /**
     * Defaults to true, so a fresh install reports that employees need fetching until false is
     * stored.
     */
    public boolean isEmployeeToFetch() {
        return mPrefUtils.getBoolean(KEY_FETCH_EMPLOYEE, true);
    }

    public void setIsEmployeeToFetch(boolean fetchEmployee) {
        mPrefUtils.putBoolean(KEY_FETCH_EMPLOYEE, fetchEmployee);
    }

    /**
     * Decodes the stored JSON with a new Gson on each call, and returns null when nothing or null
     * was stored. Malformed text makes Gson throw JsonSyntaxException.
     */
    public Client getClient() {
        Client client = null;
        String string = mPrefUtils.getString(KEY_CLIENT, null);
        if (string != null) {
            Gson gson = new GsonBuilder().create();
            client = gson.fromJson(string, Client.class);
        }
        return client;
    }

    /**
     * A null client stores a null string, which getClient then reads back as null.
     */
    public void setClient(Client client) {
        String string = null;
        if (client != null) {
            Gson gson = new GsonBuilder().create();
            string = gson.toJson(client);
        }
        mPrefUtils.putString(KEY_CLIENT, string);
    }

    public String getAttendeeLastFetched() {
        return mPrefUtils.getString(KEY_ATTENDEE_LAST_FETCHED, null);
    }

    public void setAttendeeLastFetched(String time) {
        mPrefUtils.putString(KEY_ATTENDEE_LAST_FETCHED, time);
    }

    public String getDeviceToken() {
        return mPrefUtils.getString(DEVICE_TOKEN, null);
    }

    public void setDeviceToken(String deviceToken) {
        mPrefUtils.putString(DEVICE_TOKEN, deviceToken);
    }

    public String getAuthToken() {
        return mPrefUtils.getString(KEY_AUTH_TOKEN, null);
    }

    public void setAuthToken(String authToken) {
        mPrefUtils.putString(KEY_AUTH_TOKEN, authToken);
    }

    public int getAttendeeRecordsSize() {
        return mPrefUtils.getInt(KEY_ATTENDEE_RECORDS_SIZE, 0);
    }

    public void setAttendeeRecordsSize(int sizeOfRecords) {
        mPrefUtils.putInt(KEY_ATTENDEE_RECORDS_SIZE, sizeOfRecords);
    }

    /**
     * Reads 0 when never set.
     */
    public int getSyncFreq() {
        return mPrefUtils.getInt(KEY_SYNC_FREQ, 0);
    }

    public void setSyncFreq(int syncFreq) {
        mPrefUtils.putInt(KEY_SYNC_FREQ, syncFreq);
    }

    /**
     * True until setFirstLaunch(false) has been stored.
     */
    public boolean isFirstLaunch() {
        return mPrefUtils.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        mPrefUtils.putBoolean(KEY_FIRST_LAUNCH, firstLaunch);
    }

    public void setOrganisationId(String orgId) {
        mPrefUtils.putString(KEY_ORG_ID, orgId);
    }

    public String getOrganisationId() {
        return mPrefUtils.getString(KEY_ORG_ID, null);
    }

    public String getWebURL() {
        return mPrefUtils.getString(KEY_WEB_URL, null);
    }

    public void setWebURL(String webURL) {
        mPrefUtils.putString(KEY_WEB_URL, webURL);
    }

    /**
     * Takes a short but stores it as an int. getPlusDays returns 20 when nothing has been stored.
     */
    public void setPlusDays(short plusDays) {
        mPrefUtils.putInt(KEY_PLUS_DAYS, plusDays);
    }

    public int getPlusDays() {
        return mPrefUtils.getInt(KEY_PLUS_DAYS, 20);
    }

    public boolean getIsLockScreen() {
        return mPrefUtils.getBoolean(KEY_LOCK_SCREEN, false);
    }

    public void setLockScreen(boolean lock) {
        mPrefUtils.putBoolean(KEY_LOCK_SCREEN, lock);
    }

    public String getLockPin() {
        return mPrefUtils.getString(KEY_LOCK_PIN, null);
    }

    public void setLockPin(String pin) {
        mPrefUtils.putString(KEY_LOCK_PIN, pin);
    }

    public String getConfigCode() {
        return mPrefUtils.getString(KEY_MOBILE_CONFIG_CODE, null);
    }

    public void setConfigCode(String code) {
        mPrefUtils.putString(KEY_MOBILE_CONFIG_CODE, code);
    }

    public String getConfigBaseUrl() {
        return mPrefUtils.getString(KEY_CONFIG_MOBILE_BASE_URL, null);
    }

    public void setConfigBaseUrl(String baseUrl) {
        mPrefUtils.putString(KEY_CONFIG_MOBILE_BASE_URL, baseUrl);
    }

    public boolean getAttencanceConfirmation() {
        return mPrefUtils.getBoolean(KEY_ATTENDANCE_CONFIRMATION, false);
    }

    public void setAttencanceConfirmation(boolean confirmation) {
        mPrefUtils.putBoolean(KEY_ATTENDANCE_CONFIRMATION, confirmation);
    }

    /**
     * Both sound flags default to false, so App.playSound stays silent until one is enabled.
     */
    public boolean canPlaySoundSuccess() {
        return mPrefUtils.getBoolean(KEY_PLAY_SOUND_SUCCESS, false);
    }

    public void setCanPlaySoundSuccess(boolean canPlay) {
        mPrefUtils.putBoolean(KEY_PLAY_SOUND_SUCCESS, canPlay);
    }

    public boolean canPlaySoundFailure() {
        return mPrefUtils.getBoolean(KEY_PLAY_SOUND_FAILURE, false);
    }

    public void setCanPlaySoundFailure(boolean canPlay) {
        mPrefUtils.putBoolean(KEY_PLAY_SOUND_FAILURE, canPlay);
    }

    /**
     * Same JSON round trip as getClient: null when unset, and a JsonSyntaxException from Gson on
     * malformed text.
     */
    public AppSyncLog getAppSyncLog() {
        AppSyncLog appSyncLog = null;
        String string = mPrefUtils.getString(KEY_ALL_DATA_SYNC, null);
        if (string != null) {
            Gson gson = new GsonBuilder().create();
            appSyncLog = gson.fromJson(string, AppSyncLog.class);
        }
        return appSyncLog;
    }

    /**
     * A null log stores a null string, which reads back as null.
     */
    public void setAppSyncLog(AppSyncLog appSyncLog) {
        String string = null;
        if (appSyncLog != null) {
            Gson gson = new GsonBuilder().create();
            string = gson.toJson(appSyncLog);
        }
        mPrefUtils.putString(KEY_ALL_DATA_SYNC, string);
    }

    /**
     * Parses with DtTmUtils.dateTimeFormat. It returns null when nothing is stored or when the
     * text fails to parse; in that case the ParseException is only printed.
     */
    public Date getSelectedDate() {
        String dateText = mPrefUtils.getString(KEY_SELECTED_DATE_FOR_EVENTS, null);
        Date date = null;
        try {
            if (dateText != null)
                date = DtTmUtils.dateTimeFormat.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Writes the date in the same format that getSelectedDate parses, so the two round-trip at
     * that format's precision.
     */
    public void setSelectedDate(Date date) {
        String dateText = DtTmUtils.dateTimeFormat.format(date);
        mPrefUtils.putString(KEY_SELECTED_DATE_FOR_EVENTS, dateText);
    }
}
