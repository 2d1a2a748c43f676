package com.ixvenix.capture.utils;

import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;

import io.realm.Realm;

/**
 * Erases the local data: the whole Realm and the preferences that describe it. The server, the
 * organisation and the device settings stay; the callers set the login that follows.
 */
public class ClearAppUtil {

    public static void resetApp() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        realm.close();

        AppPrefs appPrefs = AppPrefs.getInstance(App.getInstance());
        appPrefs.setAttendeeLastFetched(null);
        appPrefs.setAttendeeRecordsSize(0);
        appPrefs.setIsEmployeeToFetch(true);
        appPrefs.setIsSynced(false);
        appPrefs.setAppSyncLog(null);
    }
}
