// Stands in for BootstrapDialogUtil of the Gandalf update-check library (io.github.btkelly.gandalf, not served):
// the listener told when loading may go on and the three dialogs shown for the bootstrap file.
package io.github.btkelly.gandalf.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class BootstrapDialogUtil {

    public interface BootstrapDialogListener {
        void continueLoading();
    }

    // The app may not be used: the user can only go to the store or close the app
    public static void showRequiredUpdateDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle("Update Required")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Update", (dialog, which) -> openStore(activity))
                .setNegativeButton("Close App", (dialog, which) -> activity.finish())
                .show();
    }

    public static void showOptionalUpdateDialog(final Activity activity, String message, final BootstrapDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Update Available")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Update", (dialog, which) -> openStore(activity))
                .setNegativeButton("Skip", (dialog, which) -> listener.continueLoading())
                .show();
    }

    // A blocking alert only lets the user close the app
    public static void showAlertDialog(final Activity activity, String message, final boolean blocking, final BootstrapDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(blocking ? "Close App" : "OK", (dialog, which) -> {
                    if (blocking)
                        activity.finish();
                    else
                        listener.continueLoading();
                })
                .show();
    }

    private static void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
