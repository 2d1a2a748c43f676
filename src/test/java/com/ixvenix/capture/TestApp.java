package com.ixvenix.capture;

import com.ixvenix.capture.common.App;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app as Robolectric hosts it: a device gives every app a native library folder (Fresco's SoLoader reads it)
 * and plays its raw sounds; Robolectric's host needs both said.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        super.onCreate();
    }
}
