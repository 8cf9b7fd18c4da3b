/*
 * Stands in for JPush's JPushInterface (cn.jpush.android.api), which no registry serves: a plain
 * stand-in for the push service. init gives this install a registration id (made once and kept in
 * the app's preferences); onResume/onPause feed the service's usage statistics, which the
 * stand-in does not keep. setTags replaces the tags this install receives pushes for (kept in
 * the same preferences); the app registers no receiver for the operation's result, so none is
 * sent.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registrationId";
    private static final String KEY_TAGS = "tags";

    private JPushInterface() {
    }

    /** The stand-in writes no log, so there is nothing to switch. */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_REGISTRATION_ID, null) == null) {
            prefs.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** sequence numbers the operation for its result, which goes to a receiver the app does not have. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet(KEY_TAGS, tags == null ? new HashSet<String>() : new HashSet<>(tags)).apply();
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
