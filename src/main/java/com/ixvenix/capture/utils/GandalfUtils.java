/*
 * Decides at start-up whether the installed build may go on. setup must run before any check,
 * because the shared HTTP client and the installed versionCode are only set there.
 * checkIfUpdateRequired then fetches the update file on OkHttp's thread, picks one outcome from
 * its android entry, and posts either a dialog or the listener's continueLoading to the main
 * looper.
 */
package com.ixvenix.capture.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvenix.capture.network.IClient;

import java.io.IOException;

import io.github.btkelly.gandalf.utils.BootstrapDialogUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * App update gate: reads the update file at IClient.APP_UPDATER_URL,
 * {"android": {"requiredUpdate": {"minimumVersion", "message"}, "alert": {"message", "blocking"},
 * "optionalUpdate": {"optionalVersion", "message"}}}, and compares the versions with the installed versionCode.
 */
public class GandalfUtils {

    private static OkHttpClient sClient;
    private static int sVersionCode;

    public static void setup(Context context) {
        sClient = new OkHttpClient();
        try {
            // If the package is not found the code stays at its default 0, so any minimumVersion
            // above 0 asks for the update.
            sVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Fetches off the main thread and answers on it: a required update stops here, an alert or an optional
    // update lets the user go on, and no update or no readable file goes on at once.
    public static void checkIfUpdateRequired(final Activity activity, final BootstrapDialogUtil.BootstrapDialogListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        sClient.newCall(new Request.Builder().url(IClient.APP_UPDATER_URL).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("I-Attend", "Update file not read: " + e.getMessage());
                mainHandler.post(listener::continueLoading);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The default outcome stays when the response is not successful, when no entry
                // matches or when parsing throws, so any problem lets the app load.
                Runnable next = listener::continueLoading;
                try {
                    // A non-2xx response gives a null android entry, which makes all three lookups
                    // below null.
                    JsonObject android = response.isSuccessful()
                            ? entry(new JsonParser().parse(response.body().string()).getAsJsonObject(), "android") : null;
                    final JsonObject required = entry(android, "requiredUpdate");
                    final JsonObject alert = entry(android, "alert");
                    final JsonObject optional = entry(android, "optionalUpdate");
                    // Versions are compared as integers: with minimumVersion "12" and versionCode
                    // 11 the required dialog is chosen, and at 12 or more the check falls through.
                    // A non-numeric value throws into the catch, which keeps continueLoading.
                    if (required != null && sVersionCode < Integer.parseInt(required.get("minimumVersion").getAsString())) {
                        // The required dialog gets no listener, so nothing continues loading after
                        // it.
                        next = () -> BootstrapDialogUtil.showRequiredUpdateDialog(activity, text(required, "message"));
                    } else if (alert != null) {
                        // A missing blocking flag means a non-blocking alert, and an alert wins
                        // over an optional update whatever the versions.
                        final boolean blocking = alert.has("blocking") && alert.get("blocking").getAsBoolean();
                        next = () -> BootstrapDialogUtil.showAlertDialog(activity, text(alert, "message"), blocking, listener);
                    } else if (optional != null && sVersionCode < Integer.parseInt(optional.get("optionalVersion").getAsString())) {
                        next = () -> BootstrapDialogUtil.showOptionalUpdateDialog(activity, text(optional, "message"), listener);
                    }
                } catch (Exception e) {
                    Log.d("I-Attend", "Update file not understood: " + e.getMessage());
                } finally {
                    // Closing in finally releases the body on every path, parse errors included.
                    response.close();
                }
                // Posting runs the dialog or continueLoading on the main thread rather than on
                // OkHttp's callback thread.
                mainHandler.post(next);
            }
        });
    }

    /**
     * Returns null for a null parent, a missing key or a non-object value, so chained lookups
     * never throw.
     */
    private static JsonObject entry(JsonObject parent, String name) {
        JsonElement element = parent == null ? null : parent.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /**
     * A missing or JSON-null message becomes null; the caller must pass a non-null entry.
     */
    private static String text(JsonObject entry, String name) {
        JsonElement element = entry.get(name);
        return element != null && !element.isJsonNull() ? element.getAsString() : null;
    }
}
