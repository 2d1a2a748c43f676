/*
 * Uploads the pending attendance changes for one schedule of one event and applies the server's
 * answer to the local Realm store. onRun gathers deleted attendances and unsynced deleted scans
 * for deletion, and unsynced attendances with their remaining scans for saving. It sends these
 * with the already-synced server ids and the stored last sync time in one blocking call. It then
 * writes back scan server ids and errors, merges new attendances, removes deleted scans and stores
 * the returned sync time. The outcome is posted as a SyncAttendanceEvent, or only logged when the
 * job is silent.
 */
package com.ixvenix.capture.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.ixvenix.capture.EventBus.SyncAttendanceEvent;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.model.Attendance;
import com.ixvenix.capture.model.AttendanceReqRes;
import com.ixvenix.capture.model.Event;
import com.ixvenix.capture.model.Scan;
import com.ixvenix.capture.network.IClient;
import com.ixvenix.capture.utils.TextHelper;

import io.realm.Realm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SyncAttendanceJob extends Job {

	private final Context mContext;
	long mSchId;
	long mEventID;
	/**
	 * When true, results are only logged and no SyncAttendanceEvent is posted.
	 */
	private boolean mIsSilentSync = false;
	/**
	 * Server ids of deleted attendances and of deleted, unsynced scans. The list is pruned of ids
	 * the server reports as failed before the matching local scans are removed.
	 */
	ArrayList<Long> mDeletedAttendee;

    public SyncAttendanceJob(Context context,long evtId,long schId) {
        // Priority 1, runs only when a network is available, tagged sync_attendance.
        super(new Params(1).requireNetwork().addTags("sync_attendance"));
        mContext = context;
        mEventID = evtId;
        mSchId = schId;
    }

	public SyncAttendanceJob(Context context,long evtId,long schId,boolean isSilentSync) {
		super(new Params(1).requireNetwork().addTags("sync_attendance"));
		mContext = context;
		mEventID = evtId;
		mSchId = schId;
		mIsSilentSync = isSilentSync;
	}

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        ArrayList<Attendance> attendanceArrayList = AttendanceUtils.getCachedAttendance(mSchId);
        AttendanceReqRes attendanceReqRes = new AttendanceReqRes();
		mDeletedAttendee = new ArrayList<>();
		for (Attendance attendance : attendanceArrayList) {
			// A deleted attendance contributes its own server id as well as the ids of any
			// deleted, unsynced scans it holds.
			if (attendance.isDeleted()) {
				mDeletedAttendee.add(attendance.getServerId());
			}
			for (Scan scan : attendance.getScans()) {
				if (scan.isDeleted() && !scan.isSynced()) {
					mDeletedAttendee.add(scan.getServerId());
				}
			}
		}
        attendanceReqRes.setDelete(mDeletedAttendee);
		ArrayList<Attendance> tempArrayList = new ArrayList<>();
		// An unsynced, non-deleted attendance is saved with only the scans not in the delete list.
		// j steps back after a removal because later scans shift down one place, and an attendance
		// left with no scans is dropped.
		for (int i = 0; i < attendanceArrayList.size(); i++) {
			Attendance attendance = attendanceArrayList.get(i);
			if (!attendance.isSynced() && !attendance.isDeleted()) {
				for (int j = 0; j < attendanceArrayList.get(i).getScans().size(); j++) {
					Scan scan = attendanceArrayList.get(i).getScans().get(j);
					for (Long aLong : mDeletedAttendee) {
						if (aLong.equals(scan.getServerId())) {
							attendanceArrayList.get(i).getScans().remove(scan);
							j--;
							break;
						}
					}
				}
				if (attendanceArrayList.get(i).getScans().size() != 0) {
					tempArrayList.add(attendance);
				}
			}
		}
		attendanceReqRes.setSave(tempArrayList);
        // Server ids of attendances already synced for this schedule go with the request.
        attendanceReqRes.setSavedIds(AttendanceUtils.syncedAttendanceServerIdList(mSchId));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The stored last sync time is sent, and a successful call replaces it with the returned
        // time at the end.
        attendanceReqRes.setSyncDtTm(realm.where(Event.class).equalTo("schId",mSchId).findFirst().getLastSyncedOn());
        realm.commitTransaction();
        realm.close();

        AppPrefs appPrefs = AppPrefs.getInstance(mContext);
        String error = null;
        try {
            Call<AttendanceReqRes> syncAllAttendance = IClient.getInstance(mContext).syncAttendance(appPrefs.getAuthToken(), mEventID, mSchId, attendanceReqRes);
            Response<AttendanceReqRes> attendanceReqResResponse = syncAllAttendance.execute();
            if (attendanceReqResResponse.isSuccessful()) {
                AttendanceReqRes data = attendanceReqResResponse.body();
                realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                // Returned scans are matched by localRef. An error stores the message and marks
                // the scan and its attendance unsynced; otherwise the scan takes its server id, is
                // marked synced with the error cleared, and its attendance is marked synced.
                for (Scan scan : data.getSaveRes()) {
					if (!TextHelper.isEmpty(scan.getError())) {
						realm.where(Scan.class).equalTo("localRef", scan.getLocalRef()).findFirst().setError(scan.getError());
						realm.where(Scan.class).equalTo("localRef", scan.getLocalRef()).findFirst().setSynced(false);
						String localAttendanceRef = realm.where(Scan.class).equalTo("localRef", scan.getLocalRef()).findFirst().getLocalAttendanceRef();
						realm.where(Attendance.class).equalTo("localRef", localAttendanceRef).findFirst().setSynced(false);
					} else {
						realm.where(Scan.class).equalTo("localRef", scan.getLocalRef()).findFirst().setServerId(scan.getServerId());
						realm.where(Scan.class).equalTo("localRef", scan.getLocalRef()).findFirst().setSynced(true);
						realm.where(Scan.class).equalTo("localRef", scan.getLocalRef()).findFirst().setError(null);
						String localAttendanceRef = realm.where(Scan.class).equalTo("localRef", scan.getLocalRef()).findFirst().getLocalAttendanceRef();
						realm.where(Attendance.class).equalTo("localRef", localAttendanceRef).findFirst().setSynced(true);
					}
                }
				for (Attendance attendance : data.getDeleteRes()) {
					realm.where(Attendance.class).equalTo("serverId",attendance.getServerId()).findFirst().setError("Error while deleting at server");
					// The cast makes remove(Object) run, so the id value is dropped rather than
					// the element at that index.
					mDeletedAttendee.remove((Long) attendance.getServerId());
				}
				for (Long attendee : mDeletedAttendee) {
					// A deleted attendance's own server id names no scan.
					if (realm.where(Scan.class).equalTo("serverId", attendee).findFirst() != null) {
						realm.where(Scan.class).equalTo("serverId", attendee).findFirst().deleteFromRealm();
					}
				}
				realm.commitTransaction();
                realm.close();
                // Attendance the server returns as new is merged before the status pass below, so
                // that pass can also reach merged rows.
                AttendanceUtils.addOrUpdateAttendanceList(data.getNewAtn(), mEventID, mSchId);
				realm = Realm.getDefaultInstance();
				realm.beginTransaction();
				// Each returned scan's server id finds the attendance holding that scan, and the
				// scan's error decides its synced flag; a server id found in no attendance is
				// skipped.
				for (Scan scan : data.getSaveRes()) {
					if (realm.where(Attendance.class).equalTo("scans.serverId", scan.getServerId()).findFirst() != null) {
						if(TextHelper.isEmpty(scan.getError())) {
							realm.where(Attendance.class).equalTo("scans.serverId", scan.getServerId()).findFirst().setSynced(true);
						} else {
							realm.where(Attendance.class).equalTo("scans.serverId", scan.getServerId()).findFirst().setSynced(false);
						}
					}
				}
				realm.commitTransaction();
				// The same Realm instance stays open through this call and the optional delete
				// transaction, and is closed once after both.
				AttendanceUtils.setAttendanceSyncStatus(attendanceArrayList);
				// Scans the server names for local deletion are removed; a null list means none,
				// and an id with no matching scan is skipped.
				if (data.getDeleteLocal() != null) {
					realm.beginTransaction();
					for (Long deleteId : data.getDeleteLocal()) {
						if (realm.where(Scan.class).equalTo("serverId", deleteId).findFirst() != null) {
							realm.where(Scan.class).equalTo("serverId", deleteId).findFirst().deleteFromRealm();
						}
					}
					realm.commitTransaction();
				}
				realm.close();
				AttendanceUtils.deleteAttendances(attendanceArrayList);
				realm = Realm.getDefaultInstance();
				realm.beginTransaction();
                realm.where(Event.class).equalTo("schId",mSchId).findFirst().setLastSyncedOn(data.getSyncDtTm());
                realm.commitTransaction();
                realm.close();
				if(!mIsSilentSync) {
					EventBus.getDefault().post(new SyncAttendanceEvent(true, null));
				} else {
					Log.d("I-Attend","Sync Success: evtId = "+mEventID+" schId = "+mSchId);
				}
            } else {
                JSONObject jsonObject = null;
                // An unauthorized response is not parsed, so error stays null, and the posted
                // event carries a flag set from the unauthorized code.
                if(attendanceReqResResponse.code() != IClient.UNAUTHORIZED) {
                    jsonObject = new JSONObject(attendanceReqResResponse.errorBody().string());
                    error = jsonObject.getString("message");
                }
				if(!mIsSilentSync) {
					EventBus.getDefault().post(new SyncAttendanceEvent(false, error, attendanceReqResResponse.code() == IClient.UNAUTHORIZED));
				} else {
					Log.d("I-Attend","Sync Success: evtId = "+mEventID+" schId = "+mSchId + " error :- " + error);
				}

            }
        } catch (Exception e) {
			// A failure while the response is applied leaves no write transaction open.
			realm.close();
			// Any exception, including a non-JSON error body, ends in a failed event carrying the
			// exception message.
			if(!mIsSilentSync) {
				EventBus.getDefault().post(new SyncAttendanceEvent(false, e.getMessage()));
			} else {
				Log.d("I-Attend","Sync Success: evtId = "+mEventID+" schId = "+mSchId + " error :- " + e.getMessage());
			}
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
