package com.ixvenix.capture;

import com.ixvenix.capture.common.App;
import com.ixvenix.capture.common.AppPrefs;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as Robolectric hosts it: a device gives every app a native library folder (Fresco's SoLoader reads it)
 * and plays its raw sounds, and each test starts a fresh process, so the statics the app keeps start empty.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(AppPrefs.class, "sAppPrefs", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        super.onCreate();
    }
}
