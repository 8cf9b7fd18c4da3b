/*
 * Stands in for Acp (com.mylhyl.acp), a permission-request library that no registry serves. It
 * answers from the permissions the app holds (ContextCompat.checkSelfPermission), at once and on
 * the calling thread: onGranted when all are held, else onDenied with the missing ones. It shows
 * no dialog of its own.
 */
package com.mylhyl.acp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {

    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            // Missing ones are never requested, unlike Acp, which asks the user first.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
