package com.ixvenix.capture.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception to the log file, then lets the platform's handler end the process
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public ExceptionHandler(Activity activity) {
        mContext = activity.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // every activity installs a new handler: keep the platform's one, not the previous activity's
        mDefaultHandler = current instanceof ExceptionHandler ? ((ExceptionHandler) current).mDefaultHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));
            Logger logger = new Logger(mContext);
            logger.setLevel(Logger.Level.DEBUG);
            logger.debug("CRASH in thread " + thread.getName() + ": " + stackTrace);
        } catch (Throwable t) {
            Log.e("I-Attend", "Could not log the crash", t);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }
}
