/*
 * Builds the Retrofit service used for every server call, and the Gson that both encodes request
 * bodies and decodes replies. getInstance and getInstanceForCinfig first set the static BASE_URL
 * and clear iServer. The private constructor then reads BASE_URL to build an OkHttp client and a
 * Retrofit IServer rooted at BASE_URL plus Api/, and stores it back in the static iServer. The
 * Gson only handles fields marked Expose and turns three Realm wrapper types into plain JSON
 * values, with RealmDate times carried as UTC text without a zone suffix.
 */
package com.ixvenix.capture.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ixvenix.capture.common.AppPrefs;
import com.ixvenix.capture.model.RealmDate;
import com.ixvenix.capture.model.RealmLong;
import com.ixvenix.capture.model.RealmString;
import com.ixvenix.capture.utils.DtTmUtils;

import hirondelle.date4j.DateTime;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IClient {

    public static final String Orirginal_BASE_URL = "https://capture.example/";

    private static String BASE_URL = Orirginal_BASE_URL;
    private static String API_URL = "Api/";

    /**
     * Computed once when the class loads, from the default base URL; later changes to BASE_URL in
     * getInstance update neither this nor APP_UPDATER_URL.
     */
    public static String ATTENDEE_PIC = BASE_URL + "UserDoc/Photo/Medium/";
    public static final String APP_UPDATER_URL = BASE_URL + "AppUpdater/update-changelog.json";
    public static final int UNAUTHORIZED = 401;

    private static IClient iClient;
    private static IServer iServer;
    private static Context mContext;

    /**
     * Must run after BASE_URL is set, because it reads that field to root the service; the result
     * goes into the static iServer.
     */
    private IClient() {
        try {
            OkHttpClient.Builder okClient = new OkHttpClient.Builder();
            okClient.connectTimeout(30, TimeUnit.SECONDS);
            okClient.readTimeout(30, TimeUnit.SECONDS);
            okClient.writeTimeout(30, TimeUnit.SECONDS);

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC logs only request lines and response codes and timings, without headers or
            // bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            okClient.addInterceptor(logging);

            // API_URL ends with a slash, so the base URL handed to Retrofit ends with one as
            // Retrofit requires, and paths such as User/Login resolve below Api/.
            iServer = new Retrofit.Builder().baseUrl(BASE_URL + API_URL).client(okClient.build())
                    .addConverterFactory(GsonConverterFactory.create(getGlobalGson())).build().create(IServer.class);
        } catch (Exception e) {
            // The exception is dropped, so on failure iServer keeps the null set by the caller and
            // the getInstance methods return null.
            e.getMessage();
        }
    }

    public static IServer getInstance(Context mContext) {
        // Clearing iServer first makes the null check below always pass, so each call rebuilds the
        // client for the base URL chosen here.
        iServer=null;
        if (AppPrefs.getInstance(mContext).getConfigBaseUrl() != null) {
            BASE_URL = "https://" + AppPrefs.getInstance(mContext).getConfigBaseUrl() + "/";
        } else {
            if (AppPrefs.getInstance(mContext).getWebURL() != null) {
                // Used as is, so the stored value must include the scheme and end with a slash for
                // Api/ to be added as its own path segment.
                BASE_URL = AppPrefs.getInstance(mContext).getWebURL();
            } else {
                BASE_URL = Orirginal_BASE_URL;
            }
        }

        if (iServer == null) {
            iClient = new IClient();
        }

        return iServer;
    }

    /**
     * Always targets the default base URL, and BASE_URL stays there until the next getInstance
     * call chooses again.
     */
    public static IServer getInstanceForCinfig(Context mContext) {
        iServer=null;
        BASE_URL = Orirginal_BASE_URL;
        if (iServer == null) {
            iClient = new IClient();
        }

        return iServer;
    }

    /**
     * Drops the cached client and service; nothing is rebuilt until one of the getInstance methods
     * runs.
     */
    public static void setSSIClient() {
        iClient = null;
        iServer = null;
    }

    /**
     * Returns a new Gson on each call; the Retrofit service keeps the one built when it was
     * created.
     */
    public static Gson getGlobalGson() {
        GsonBuilder builder = new GsonBuilder();

        builder.registerTypeAdapter(RealmDate.class,
                new RealmDateTypeConverter());
        builder.registerTypeAdapter(RealmString.class,
                new RealmStringTypeConverter());
        builder.registerTypeAdapter(RealmLong.class,
                new RealmLongTypeConverter());
        // Applies only to plain java.util.Date fields; the three wrapper types use the converters
        // registered above.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Fields without Expose are neither read nor written, and an Expose flag set to false
        // blocks that direction, so each model decides per field what crosses the wire.
        builder.excludeFieldsWithoutExposeAnnotation();

        return builder.create();
    }

    private static class RealmDateTypeConverter implements JsonSerializer<RealmDate>,
            JsonDeserializer<RealmDate> {

        @Override
        public RealmDate deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
            try {
                // The text is read as wall-clock time in UTC, and getMilliseconds with the UTC
                // zone turns it into an instant; for example, T08:30:00 in the JSON shows as 10:30
                // on a device at UTC+2.
                DateTime dt = new DateTime(json.getAsString());

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(dt.getMilliseconds(TimeZone.getTimeZone("UTC")));

                Date date = calendar.getTime();

                return new RealmDate(date);

            } catch (Exception e) {
                // Any parse failure becomes a JsonParseException, which Gson propagates, so one
                // bad date fails the whole response.
                throw new JsonParseException(
                        "Unparseable date: \""
                                + json.getAsString()
                                + "\". Supported formats: "
                                + "yyyy-MM-dd'T'HH:mm:ss");
            }
        }

        @Override
        public JsonElement serialize(RealmDate src, Type typeOfSrc,
                                     JsonSerializationContext context) {

            String dateDt = null;

            try {
                Date localTime = src.getValue();
                // DtTmUtils.dateTimeFormat must produce text that date4j can parse; otherwise the
                // catch below logs the error and dateDt stays null.
                String dateTime = DtTmUtils.dateTimeFormat.format(localTime);

                // local time is sent to the server as UTC
                DateTime in = new DateTime(dateTime);
                // The wall time shifts from the device's default zone to UTC, and date4j's hh is
                // the 24-hour field; for example, 10:30:00 at UTC+2 becomes 08:30:00, and the
                // space becomes T, matching the pattern the deserializer names.
                dateDt = in.changeTimeZone(Calendar.getInstance().getTimeZone(), TimeZone.getTimeZone("UTC")).format("YYYY-MM-DD hh:mm:ss").replace(" ", "T");

                Log.d("EventCapture", "Date4j DateTime = " + dateDt);
            } catch (Exception e) {
                Log.d("EventCapture", "Date4j conversion at formatting = " + e.getMessage());
            }

            if (src != null)
                return new JsonPrimitive(dateDt);
            else
                return null;
        }
    }

    private static class RealmStringTypeConverter implements JsonSerializer<RealmString>,
            JsonDeserializer<RealmString> {

        @Override
        public RealmString deserialize(JsonElement json, Type typeOfT,
                                       JsonDeserializationContext context) throws JsonParseException {
            // Maps a bare JSON string to a wrapper, so a JSON array of strings becomes a list of
            // RealmString.
            return new RealmString(json.getAsString());
        }

        @Override
        public JsonElement serialize(RealmString src, Type typeOfSrc,
                                     JsonSerializationContext context) {

            return new JsonPrimitive(src.getValue());
        }
    }

    private static class RealmLongTypeConverter implements JsonSerializer<RealmLong>,
            JsonDeserializer<RealmLong> {

        @Override
        public RealmLong deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
            // getAsLong also parses numeric strings; any other text throws NumberFormatException,
            // which fails the whole parse.
            return new RealmLong(json.getAsLong());
        }

        @Override
        public JsonElement serialize(RealmLong src, Type typeOfSrc,
                                     JsonSerializationContext context) {

            return new JsonPrimitive(src.getValue());
        }
    }
}
