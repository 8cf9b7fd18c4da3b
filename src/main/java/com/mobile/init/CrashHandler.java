package com.mobile.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.mobile.common.macro.AppMacro;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught exception handler registered by InitApplication: logs the exception, writes a crash
 * report (app version, device, stack trace) to AppMacro.CRASH_MESSAGE_PATH, then hands the
 * exception on to the handler that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * A single handler per process, created on first use.
     */
    private static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Must run before any uncaught exception reaches this handler, since saveCrashInfo reads
     * context.
     */
    public void init(Context context) {
        this.context = context;
        // Registering twice must not chain this handler to itself.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        // The report is written before the previous handler runs, because that handler may end the
        // process.
        saveCrashInfo(thread, ex);
        // On Android the previous handler is the system's, which ends the process. Without one
        // the thread just dies, as in a plain JVM.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }

    /**
     * Writes crash-yyyyMMdd-HHmmss.log; a failure to write is only logged.
     */
    private void saveCrashInfo(Thread thread, Throwable ex) {
        // One Date serves both the time line and the file name, so the two always match.
        Date now = new Date();
        StringWriter report = new StringWriter();
        PrintWriter printWriter = new PrintWriter(report);
        // Locale.US keeps the digits ASCII whatever the device locale.
        printWriter.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
        // If the package info cannot be read, the report simply goes on without the version lines.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            printWriter.println("versionName=" + packageInfo.versionName);
            printWriter.println("versionCode=" + packageInfo.versionCode);
        } catch (Exception e) {
            Log.e(TAG, "package info: " + e.getMessage());
        }
        printWriter.println("model=" + Build.MODEL);
        printWriter.println("manufacturer=" + Build.MANUFACTURER);
        printWriter.println("sdk=" + Build.VERSION.SDK_INT);
        printWriter.println("thread=" + thread.getName());
        ex.printStackTrace(printWriter);
        printWriter.flush();

        FileWriter writer = null;
        try {
            File dir = new File(AppMacro.CRASH_MESSAGE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Names have one-second resolution. A crash in the same second as an earlier one
            // replaces that file, since FileWriter truncates.
            String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now) + ".log";
            writer = new FileWriter(new File(dir, name));
            writer.write(report.toString());
        } catch (Throwable e) {
            Log.e(TAG, "save crash info: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    Log.e(TAG, "close: " + e.getMessage());
                }
            }
        }
    }
}
