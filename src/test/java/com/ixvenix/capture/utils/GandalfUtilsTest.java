package com.ixvenix.capture.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.gson.JsonParser;

import io.github.btkelly.gandalf.utils.BootstrapDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CaptureServer;

// The update gate of the splash screen against the update file of https://capture.example/ (installed versionCode 0)
@RunWith(RobolectricTestRunner.class)
public class GandalfUtilsTest {

    private int mContinued;

    // Runs the check from a screen (App.onCreate has set it up) and waits for its answer on the main thread
    private int check() throws InterruptedException {
        mContinued = 0;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GandalfUtils.checkIfUpdateRequired(activity, new BootstrapDialogUtil.BootstrapDialogListener() {
            @Override
            public void continueLoading() {
                mContinued++;
            }
        });
        for (int i = 0; i < 200 && mContinued == 0 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return mContinued;
    }

    @Test
    public void loadingGoesOnUnlessAnUpdateIsRequired() throws Exception {
        // no server yet (a JVM per test class): the file cannot be had
        assertEquals(1, check());

        CaptureServer.start();
        CaptureServer.reset(); // the seed asks for nothing
        assertEquals(1, check());
        assertNull(ShadowDialog.getLatestDialog());

        CaptureServer.store().updateChangelog = new JsonParser().parse(
                "{\"android\": {\"requiredUpdate\": {\"minimumVersion\": \"1\", \"message\": \"Please update to continue\"}}}")
                .getAsJsonObject();
        assertEquals(0, check());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please update to continue", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
