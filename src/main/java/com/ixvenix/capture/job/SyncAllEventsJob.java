/*
 * Uploads each cached schedule's pending attendance changes to the server, one schedule at a time,
 * and applies the server's answer to the local Realm store. For each schedule, onRun builds a
 * request that holds deleted but unsynced scans and unsynced attendances with their remaining
 * scans. It sends the request in a blocking call, then writes back server ids, errors, new and
 * removed records and the new sync time. Failed schedules collect in a list shared across
 * iterations. After the last schedule, the outcome either goes to the stored app sync log, with an
 * attendee list job queued, or is posted on the event bus.
 */
package com.ixvenix.capture.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.ixvenix.capture.EventBus.SyncAllEventBus;
import com.ixvenix.capture.EventBus.SyncAttendanceEvent;
import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.dbUtils.AttendanceUtils;
import com.ixvenix.capture.model.AppSyncLog;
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

public class SyncAllEventsJob extends Job {

	private final Context mContext;
	/**
	 * Server ids of scans to delete for the schedule being processed. The list is rebuilt for each
	 * schedule, then pruned of ids the server reports as failed, before local scans with the
	 * remaining ids are removed.
	 */
	private ArrayList<Long> mDeletedAttendee;

	/**
	 * Schedule ids whose request failed or threw during the run; only whether the list is empty is
	 * read, after the last schedule.
	 */
	private ArrayList<Long> mEventFailedToSyncList = new ArrayList<>();

	/**
	 * When true, the result goes to the stored app sync log and an attendee list job is queued
	 * instead of event bus posts.
	 */
	private boolean mIsSyncApp;

	/**
	 * Event ids read at the same index as the schedule ids in mAsycSchIdList; onRun builds this
	 * list from that one.
	 */
	private ArrayList<Long> mAsycEventIdList;
	private ArrayList<Long> mAsycSchIdList;
	/**
	 * Index of the current schedule; it equals the last index only in the final iteration, which
	 * triggers the overall report.
	 */
	int mNoOfEvent;

	public SyncAllEventsJob(Context context) {
		// Priority 1, runs only when a network is available, and carries a tag the queue can use
		// to find these jobs.
		super(new Params(1).requireNetwork().addTags("Sync all events"));
		mContext = context;
	}

	/**
	 * Same job, with isSyncApp choosing app sync log reporting over event bus posts.
	 */
	public SyncAllEventsJob(Context context, boolean isSyncApp) {
		super(new Params(1).requireNetwork().addTags("Sync all events"));
		mContext = context;
		mIsSyncApp = isSyncApp;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		// The event id list is derived from the schedule id list, so the loop below reads both at
		// the same index.
		mAsycSchIdList = AttendanceUtils.allSchIdList();
		mAsycEventIdList = AttendanceUtils.asyncEventIdList(mAsycSchIdList);

		Log.d("I-Attend", "Sync all Attendance Events list size = " + mAsycSchIdList.size());
		for (long i : mAsycSchIdList) {
			Log.d("I-Attend", "Event sch Id :- " + i);
		}

		// With nothing to sync, the else branches at the end report full success at once.
		if(mAsycSchIdList.size() != 0 && mAsycEventIdList.size() != 0) {

			for (int i = 0; i < mAsycSchIdList.size(); i++) {
				mNoOfEvent = i;
				long schId = mAsycSchIdList.get(i);
				long evtId = mAsycEventIdList.get(i);
				ArrayList<Attendance> attendanceArrayList = AttendanceUtils.getCachedAttendance(mAsycSchIdList.get(i));
				AttendanceReqRes attendanceReqRes = new AttendanceReqRes();
				// Only deleted scans that are not yet synced are sent for deletion here; deleted
				// attendances add no ids of their own.
				mDeletedAttendee = new ArrayList<>();
				for (Attendance attendance : attendanceArrayList) {
					for (Scan scan : attendance.getScans()) {
						if (scan.isDeleted() && !scan.isSynced()) {
							mDeletedAttendee.add(scan.getServerId());
						}
					}
				}
				attendanceReqRes.setDelete(mDeletedAttendee);
				ArrayList<Attendance> tempArrayList = new ArrayList<>();
				// Builds the save list: an unsynced, non-deleted attendance goes in with only the
				// scans that are not in the delete list, and is left out if no scans remain.
				for (int j = 0; j < attendanceArrayList.size(); j++) {
					Attendance attendance = attendanceArrayList.get(j);
					if (!attendance.isSynced() && !attendance.isDeleted()) {
						for (int k = 0; k < attendanceArrayList.get(j).getScans().size(); k++) {
							Scan scan = attendanceArrayList.get(j).getScans().get(k);
							for (Long aLong : mDeletedAttendee) {
								if (aLong.equals(scan.getServerId())) {
									attendanceArrayList.get(j).getScans().remove(scan);
									// Removing a scan shifts later scans down by one, so k steps
									// back to revisit the same index; with scans A, B, C and B
									// removed at k = 1, k becomes 0 and the next pass reads C at
									// index 1.
									k--;
									break;
								}
							}
						}
						if (attendanceArrayList.get(j).getScans().size() != 0) {
							tempArrayList.add(attendance);
						}
					}
				}
				attendanceReqRes.setSave(tempArrayList);
				Realm realm = Realm.getDefaultInstance();
				realm.beginTransaction();
				// Sends the schedule's stored last sync time, which the time returned by a
				// successful call replaces at the end. If no Event row has this schId, findFirst
				// yields null and the call throws outside the try.
				attendanceReqRes.setSyncDtTm(realm.where(Event.class).equalTo("schId", schId).findFirst().getLastSyncedOn());
				realm.commitTransaction();
				realm.close();

				try {
					// execute runs the call on the job's thread and blocks until the response
					// arrives.
					Call<AttendanceReqRes> syncAllAttendance = IClient.getInstance(mContext).syncAttendance(AppPrefs.getInstance(mContext).getAuthToken(), evtId, schId, attendanceReqRes);
					Response<AttendanceReqRes> attendanceReqResResponse = syncAllAttendance.execute();
					if (attendanceReqResResponse.isSuccessful()) {
						Log.d("I-Attend", "Response of Event sch:- " + schId);
						AttendanceReqRes data = attendanceReqResResponse.body();
						realm = Realm.getDefaultInstance();
						realm.beginTransaction();
						// Each returned scan is matched to its local row by localRef. An error
						// stores the message and marks the scan and its parent attendance
						// unsynced. Otherwise the scan takes its server id, is marked synced with
						// the error cleared, and its attendance is marked synced.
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
						// Attendances the server reports back here are flagged with an error, and
						// their ids leave the delete list, so the loop below keeps local scans
						// with those ids.
						for (Attendance attendance : data.getDeleteRes()) {
							realm.where(Attendance.class).equalTo("serverId", attendance.getServerId()).findFirst().setError("Error while deleting at server");
							mDeletedAttendee.remove(attendance.getServerId());
						}
						// Each id still in the list removes the local scan with that server id.
						for (Long attendee : mDeletedAttendee) {
							realm.where(Scan.class).equalTo("serverId", attendee).findFirst().deleteFromRealm();
						}
						realm.commitTransaction();
						realm.close();
						// Attendance the server returns as new is merged into the store for this
						// event and schedule.
						AttendanceUtils.addOrUpdateAttendanceList(data.getNewAtn(), evtId, schId);
						AttendanceUtils.setAttendanceSyncStatus(attendanceArrayList);
						// The server may name scans to delete locally; an id with no matching scan
						// is skipped.
						if (data.getDeleteLocal() != null) {
							realm = Realm.getDefaultInstance();
							realm.beginTransaction();
							for (Long deleteId : data.getDeleteLocal()) {
								if (realm.where(Scan.class).equalTo("serverId", deleteId).findFirst() != null) {
									realm.where(Scan.class).equalTo("serverId", deleteId).findFirst().deleteFromRealm();
								}
							}
							realm.commitTransaction();
							realm.close();
						}
						AttendanceUtils.deleteAttendances(attendanceArrayList);
						realm = Realm.getDefaultInstance();
						realm.beginTransaction();
						// The returned sync time is stored last, so it advances only when every
						// step above has finished without throwing.
						realm.where(Event.class).equalTo("schId", schId).findFirst().setLastSyncedOn(data.getSyncDtTm());
						realm.commitTransaction();
						realm.close();
						App.debug("OneByOne Attendance Sync = For Event " + evtId + " Attendance Synced = " + false + ".");
					} else {
						mEventFailedToSyncList.add(schId);
						JSONObject jsonObject = null;
						String error = null;
						// An unauthorized response is not parsed and leaves error null. Any other
						// error body is read as JSON for its message field, and a body that is not
						// JSON throws into the catch below.
						if (attendanceReqResResponse.code() != IClient.UNAUTHORIZED) {
							jsonObject = new JSONObject(attendanceReqResResponse.errorBody().string());
							error = jsonObject.getString("message");
						}

						App.debug("OneByOne Attendance Sync = For Event " + evtId + " Attendance Synced = " + false + ". Error ? = " + error);
					}
				} catch (Exception ex) {
					// A failure while the response is applied leaves no write transaction open.
					realm.close();
					// The schedule may already be in the list from the else branch; a second entry
					// changes nothing, since only emptiness is checked.
					mEventFailedToSyncList.add(schId);
					App.debug("OneByOne Attendance Sync = For Event " + evtId + " Attendance Synced = " + false + ". Error ? = " + ex.getMessage());
				}
				// The report runs once, in the last iteration, after every schedule has been
				// tried.
				if(mNoOfEvent == mAsycSchIdList.size() - 1) {
					if(mEventFailedToSyncList.isEmpty()) {
						if (mIsSyncApp) {
							AppSyncLog appSyncLog = AppPrefs.getInstance(mContext).getAppSyncLog();
							if (appSyncLog == null) {
								appSyncLog = new AppSyncLog();
							}
							appSyncLog.setAllAttendanceSynced(true);
							AppPrefs.getInstance(mContext).setAppSyncLog(appSyncLog);
							App.debug("AppSync = All Attendance Synced = true");
							// The attendee list job is queued on both outcomes of the app sync
							// path.
							App.getInstance().getJobManager().addJobInBackground(new AttendeeListJob(mContext, true));
						} else {
							Log.d("I-Attend", "EventBus at last event response :- " + schId);
							EventBus.getDefault().post(new SyncAllEventBus(true));
							EventBus.getDefault().post(new SyncAttendanceEvent(true, null));
						}
					} else {
						if (mIsSyncApp) {
							AppSyncLog appSyncLog = AppPrefs.getInstance(mContext).getAppSyncLog();
							if (appSyncLog == null) {
								appSyncLog = new AppSyncLog();
							}
							appSyncLog.setAllAttendanceSynced(false);
							AppPrefs.getInstance(mContext).setAppSyncLog(appSyncLog);
							App.debug("AppSync = All Attendance Synced = " + false + ". Error ? = Some events attendance did not synced");
							App.getInstance().getJobManager().addJobInBackground(new AttendeeListJob(mContext, true));
						} else {
							// On partial failure the first event still carries true, with a
							// message, while the attendance event carries false.
							EventBus.getDefault().post(new SyncAllEventBus(true, "There are some events did not synced. Try again later"));
							EventBus.getDefault().post(new SyncAttendanceEvent(false, "There are some events did not synced. Try again later"));
						}
					}
				}
			}
		} else if (!mIsSyncApp) {
			EventBus.getDefault().post(new SyncAllEventBus(true));
			EventBus.getDefault().post(new SyncAttendanceEvent(true, null));
		} else {
			AppSyncLog appSyncLog = AppPrefs.getInstance(mContext).getAppSyncLog();
			if (appSyncLog == null) {
				appSyncLog = new AppSyncLog();
			}
			appSyncLog.setAllAttendanceSynced(true);
			AppPrefs.getInstance(mContext).setAppSyncLog(appSyncLog);
			App.debug("AppSync = All Attendance Synced = true");
			App.getInstance().getJobManager().addJobInBackground(new AttendeeListJob(mContext, true));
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
