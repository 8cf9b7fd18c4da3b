/*
 * Stands in for Xiaomi push's MiPushClient (com.xiaomi.mipush.sdk), which no registry serves: a
 * plain stand-in for the push service. registerPush gives this install a registration id (made
 * once and kept in the app's preferences) and hands the "register" result to the app's
 * PushMessageReceiver by broadcast, as the service would.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_REG_ID = "regId";

    private MiPushClient() {
    }

    /**
     * appId and appKey are ignored here; MiPushClient registers with them at Xiaomi's service.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REG_ID, regId).apply();
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_COMMAND);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushCommandMessage("register", Collections.singletonList(regId), 0L));
        context.sendBroadcast(intent);
    }
}
