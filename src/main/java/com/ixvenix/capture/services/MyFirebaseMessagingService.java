/*
 * Receives Firebase Cloud Messaging data messages and turns them into background sync work.
 * onMessageReceived reads the numeric "sync" value from the data payload and queues one job on the
 * application's shared job manager. That job fetches the attendee list, the event list, attendance
 * for one event schedule, or a private event's attendees. Messages with an empty data map are only
 * logged. A separate path builds a tap-to-open notification that launches ActSplash:
 * sendNotification prepares the intent, and setPendingIntent posts the notification with an icon
 * chosen by getNotificationIcon.
 */
package com.ixvenix.capture.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvenix.capture.R;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.job.AttendeeListJob;
import com.ixvenix.capture.job.EventListJob;
import com.ixvenix.capture.job.FetchPrivateEventAttendee;
import com.ixvenix.capture.job.SyncAttendanceJob;
import com.ixvenix.capture.ui.ActSplash;

import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "I-Attend";
    public static final String KEY_SYNC = "sync";
    public static final String KEY_EVENT_ID = "evtId";
    public static final String KEY_SCHEDULE_ID = "schId";

    /**
     * These are the values accepted under KEY_SYNC; any other number matches no case in
     * onMessageReceived, so the message is ignored.
     */
    public static final int SYNC_PARTICIPANTS = 1;
    public static final int SYNC_EVENTS = 2;
    public static final int SYNC_ATTENDANCE = 3;
    public static final int SYNC_PRIVATE_ATTENDEE = 4;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Data size= " + remoteMessage.getData().size());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "sync participant = " + Boolean.valueOf(remoteMessage.getData().get(MyFirebaseMessagingService.KEY_SYNC)));
            // The "sync" entry must be a decimal integer string, because Integer.valueOf throws
            // NumberFormatException when it is missing or not numeric.
            int sync = Integer.valueOf(remoteMessage.getData().get(MyFirebaseMessagingService.KEY_SYNC));

            switch (sync) {
                case SYNC_PARTICIPANTS:
                    Log.d(TAG, "In FCM Background Sync Participants");
                    App.getInstance().getJobManager().addJobInBackground(new AttendeeListJob(getApplication()));
                    break;

                case SYNC_EVENTS:
                    Log.d(TAG, "In FCM Background Sync Events");
                    // The length of the event window comes from saved preferences; the job gets
                    // today's date and this day count, narrowed to short.
                    short plusDays = (short) AppPrefs.getInstance(getApplicationContext()).getPlusDays();
                    App.getInstance().getJobManager().addJobInBackground(new EventListJob(getApplication(), new Date(), plusDays, false));
                    break;

                case SYNC_ATTENDANCE:
                    Log.d(TAG, "In FCM Background Sync Attendance");
                    // Attendance sync needs both evtId and schId in the payload. Each is parsed
                    // with Long.valueOf, so a missing or non-numeric value throws before any job
                    // is queued.
                    long eventIdAtt = Long.valueOf(remoteMessage.getData().get(KEY_EVENT_ID));
                    long scheduleIdAtt = Long.valueOf(remoteMessage.getData().get(KEY_SCHEDULE_ID));
                    App.getInstance().getJobManager().addJobInBackground(new SyncAttendanceJob(getApplicationContext(), eventIdAtt, scheduleIdAtt));
                    break;

                case SYNC_PRIVATE_ATTENDEE:
                    Log.d(TAG, "In FCM Background Sync Private Attendee");
                    // Only the event id is read for this case; schId is not used when fetching
                    // private attendees.
                    long eventId = Long.valueOf(remoteMessage.getData().get(KEY_EVENT_ID));
                    App.getInstance().getJobManager().addJobInBackground(new FetchPrivateEventAttendee(getApplicationContext(), eventId));
                    break;
            }
        }
    }


    private void sendNotification(boolean isPersist, boolean isShowNotification, boolean isLaunchActivity, String text) {
        Intent intent = new Intent(this, ActSplash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.setPendingIntent(text, intent);
    }

    void setPendingIntent(String text, Intent intent) {
        // The request code is the current time in milliseconds cast to int, which keeps the low 32
        // bits and may be negative. It differs between calls, so each notification gets its own
        // PendingIntent rather than reusing an earlier one. setFlags replaces any flags already on
        // the intent, so the CLEAR_TOP added by sendNotification survives only because it is
        // listed again here. FLAG_ONE_SHOT lets the intent fire once.
        PendingIntent pending = PendingIntent.getActivity(this, (int) (new Date().getTime()), intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_ONE_SHOT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle("i-Attend CAPTURE")
                        .setSmallIcon(getNotificationIcon())
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setContentIntent(pending)
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The same time-based value serves as the notification id, so a new notification replaces
        // an earlier one only when both truncate to the same int.
        notificationManager.notify((int) (new Date().getTime()) /* ID of notification */, notificationBuilder.build());
    }

    private int getNotificationIcon() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // From API 21 the small icon is the ic_launcher_app drawable; older versions reuse the
        // launcher mipmap.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.ic_launcher_app;
        } else {
            return R.mipmap.ic_launcher;
        }
    }
}
