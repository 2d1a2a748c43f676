/*
 * Starts a one-off event list sync when the device has a network connection. getSyncServiceIntent
 * stores the caller's context and sync id in static fields before returning the intent;
 * onStartCommand reads neither and works with the service's own context.
 */
package com.ixvenix.capture.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.job.EventListJob;

import java.util.Date;

public class SyncService extends Service {

    public static final int SERVICE_ID = 2000;
    private static Context mContext;
    private static int mSyncId;

    public static Intent getSyncServiceIntent(Context context, int syncId) {
        mContext = context;
        mSyncId = syncId;
        return new Intent(context, SyncService.class);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a connection nothing is queued and the service returns at once.
        if (App.isNetworkAvailable(this)) {
            App.debug("BACKGROUND SYNC TIME = " + new Date());
            short plusDays = (short) AppPrefs.getInstance(this).getPlusDays();
            App.getInstance().getJobManager().addJobInBackground(new EventListJob(getApplication(), new Date(), plusDays, true));
        }

        // The work is queued, so the service ends; with START_NOT_STICKY, the system does not
        // recreate it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
