/*
 * Declares the Retrofit endpoints that IClient turns into an implementation, each path resolved
 * against the base URL plus Api/. Login sends the device id in the Authorization header, and every
 * other call except the config lookup passes the access token in a Token header. The list, sync
 * and add calls post bodies serialized by IClient's Expose-only Gson, so only annotated fields
 * reach the server.
 */
package com.ixvenix.capture.network;

import com.google.gson.JsonObject;
import com.ixvenix.capture.model.AttendanceReqRes;
import com.ixvenix.capture.model.Attendee;
import com.ixvenix.capture.model.Client;
import com.ixvenix.capture.model.FailedSyncReqRes;
import com.ixvenix.capture.model.MobileConfig;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.model.ReqResEvent;
import com.ixvenix.capture.model.ReqResParticipants;
import com.ixvenix.capture.model.ResPrivateAttende;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IServer {
    @POST("User/Login")
    Call<Client> getAccessToken(@Header("Authorization") String deviceId, @Query("fcmRegId") String fcmRegId);

    /**
     * Needs no token, so it can run before login, against the base URL that getInstanceForCinfig
     * fixes to the default.
     */
    @GET("Config/GetConfig")
    Call<MobileConfig> config(@Query("configCode") String configCode);

    /**
     * The reply is a JSON array of date strings, each turned into a RealmDate by IClient's
     * converter, which reads it as UTC.
     */
    @GET("Events/ListDates")
    Call<ArrayList<RealmDate>> getEventDates(@Header("Token") String accessToken, @Query("startDate") String startDate, @Query("endDate") String endDate);

    @POST("Events/List")
    Call<ReqResEvent> getEventList(@Header("Token") String accessToken, @Body ReqResEvent reqBody);

    @POST("Attendee/List")
    Call<ReqResParticipants> getAttendees(@Header("Token") String accessToken, @Body ReqResParticipants reqBody);

    @POST("Attendance/Sync")
    Call<AttendanceReqRes> syncAttendance(@Header("Token") String accessToken, @Query("eventId") long eventId, @Query("scheduleId") long scheduleId, @Body AttendanceReqRes reqBody);

    @POST("FailedScan/Sync")
    Call<FailedSyncReqRes> syncFailedAttendance(@Header("Token") String accessToken, @Query("eventId") long eventId, @Query("scheduleId") long scheduleId, @Body FailedSyncReqRes reqBody);

    /**
     * Returns a raw JsonObject, so the reply is not mapped to a model and Expose rules do not
     * filter it.
     */
    @POST("Attendee/Add")
    Call<JsonObject> addAttendee(@Header("Token") String accessToken, @Body Attendee att);

    /**
     * The event details go as a raw JsonObject body, while eventId and lastSyncDt go in the query
     * string.
     */
    @POST("Attendee/ListPrivateAttendee")
    Call<ResPrivateAttende> getPrivateEventAttendees(@Header("Token") String accessToken, @Query("eventId") long eventId, @Query("lastSyncDt") String lastSyncDt, @Body JsonObject jsonEventDetails);
}
