package com.mobile.start;

import com.mobile.init.InitApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start's application: InitApplication with the app's settings (its shared preferences) kept in
 * the phone's data folder from one start to the next, as a phone keeps them; Robolectric gives each
 * run a new data folder.
 */
public class StartApplication extends InitApplication {

    private static File kept() {
        return new File(System.getenv("ANDROID_DATA"), "shared_prefs");
    }

    @Override
    public void onCreate() {
        copy(kept(), new File(getDataDir(), "shared_prefs"));
        super.onCreate();
    }

    /** Keeps the settings written so far for the next start. */
    static void keep(android.content.Context context) {
        android.app.QueuedWork.waitToFinish();
        copy(new File(context.getDataDir(), "shared_prefs"), kept());
    }

    private static void copy(File from, File to) {
        File[] files = from.listFiles();
        to.mkdirs();
        for (File f : files == null ? new File[0] : files) {
            try {
                Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (java.nio.file.NoSuchFileException e) {
                // a backup file that the app's settings removed while they were listed
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
