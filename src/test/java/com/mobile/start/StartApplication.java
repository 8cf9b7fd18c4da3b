package com.mobile.start;

import com.mobile.init.InitApplication;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

/**
 * The start's application: InitApplication with the app's settings (its shared preferences) kept in
 * the phone's data folder from one start to the next, as a phone keeps them; Robolectric gives each
 * run a new data folder. Before the app starts, the phone takes the start's settings: its language
 * and country (start.locale, e.g. zh-CN) and, for a phone named in start.phone, its own id and model.
 */
public class StartApplication extends InitApplication {

    /**
     * If ANDROID_DATA is unset, the parent is null and this is shared_prefs in the working folder.
     */
    private static File kept() {
        return new File(System.getenv("ANDROID_DATA"), "shared_prefs");
    }

    @Override
    public void onCreate() {
        // The copy is done before super.onCreate, so the app reads the kept settings. On the first
        // start the kept folder is missing and nothing is copied.
        copy(kept(), new File(getDataDir(), "shared_prefs"));
        String locale = System.getProperty("start.locale", "");
        if (!locale.isEmpty()) {
            Locale.setDefault(Locale.forLanguageTag(locale));
            // A language-region tag becomes a resource qualifier: zh-CN gives +zh-rCN, and a tag
            // with no region, such as fr, gives +fr.
            RuntimeEnvironment.setQualifiers("+" + locale.replace("-", "-r"));
        }
        String phone = System.getProperty("start.phone", "");
        if (!phone.isEmpty()) {
            // The same name serves as both the ANDROID_ID and the Build model.
            android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, phone);
            org.robolectric.shadows.ShadowBuild.setModel(phone);
        }
        // This runs last, so the app starts with the locale, the id and the model already set.
        super.onCreate();
    }

    /** Keeps the settings written so far for the next start. */
    static void keep(android.content.Context context) {
        // Preference writes made with apply() finish in the background. Waiting here lets them
        // reach the files before the copy.
        android.app.QueuedWork.waitToFinish();
        copy(new File(context.getDataDir(), "shared_prefs"), kept());
    }

    /** Copies the files of a folder; one that vanishes meanwhile (a library rewriting its backup) is skipped. */
    private static void copy(File from, File to) {
        File[] files = from.listFiles();
        // The target folder is created even when the source has no files.
        to.mkdirs();
        for (File f : files == null ? new File[0] : files) {
            try {
                // Files are overwritten, never deleted: a file that is only in the target stays
                // there.
                Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (NoSuchFileException e) {
                // gone since the listing
            } catch (IOException e) {
                // Any other I/O failure ends the start.
                throw new IllegalStateException(e);
            }
        }
    }
}
