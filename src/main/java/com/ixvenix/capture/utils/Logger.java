package com.ixvenix.capture.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug log: each line goes to logcat and to a log file of the day in the app's folder
 * 'com.ixvenix.capture' on the external storage
 */
public class Logger {

    private static final String FOLDER_NAME = "com.ixvenix.capture";
    private static final String TAG = "I-Attend";

    public enum Level {
        DEBUG
    }

    private final File mFolder;
    private Level mLevel;

    public Logger(Context context) {
        mFolder = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
    }

    public void setLevel(Level level) {
        mLevel = level;
    }

    public void debug(String message, Object... args) {
        if (mLevel != Level.DEBUG)
            return;
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        Log.d(TAG, text);
        write(text);
    }

    // Appends a time-stamped line; without the storage permission the line stays in logcat only.
    // Jobs log from their own threads and App may hold a new Logger at any time, so one lock serves all.
    private void write(String text) {
        synchronized (Logger.class) {
            Date now = new Date();
            if (!mFolder.isDirectory() && !mFolder.mkdirs())
                return;
            File file = new File(mFolder, "log_" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".txt");
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + text + "\n");
            } catch (IOException e) {
                Log.e(TAG, "Could not write log file " + file.getAbsolutePath(), e);
            }
        }
    }
}
