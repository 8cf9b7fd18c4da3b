package com.mobile.common.util;

import android.Manifest;
import android.content.Context;

import com.mobile.EasyLiveInDZ.R;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;


public class CheckAudioPermission {


    /**
     * The request runs through Acp with the configured denial and rationale texts.
     */
    public static Boolean isHasAudioRecordPermission(Context context){
        final boolean[] isHasPermession = {false};
        Acp.getInstance(context).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.RECORD_AUDIO)
                .setDeniedMessage(context.getResources().getString(R.string.permission_reason))
                .setDeniedCloseBtn(context.getResources().getString(R.string.permission_close))
                .setDeniedSettingBtn(context.getResources().getString(R.string.permission_setting))
                .setRationalMessage(context.getResources().getString(R.string.permission_refuse))
                .setRationalBtn(context.getResources().getString(R.string.permission_reason_i_know)).build(), new AcpListener() {
            @Override
            public void onGranted() {
                isHasPermession[0] = true;
            }

            @Override
            public void onDenied(List<String> permissions) {
                isHasPermession[0] = false;
            }
        });
        // Returns whatever the listener has set by the time request returns. If the callback
        // arrives later, this result is false.
        return isHasPermession[0];
    }

}
