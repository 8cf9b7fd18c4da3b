/*
 * Activity hosting the failed-connection screen. onCreate inflates the layout, registers itself as
 * that view's delegate and reads the Wi-Fi credentials, search type, local MAC and origin tag from
 * the launching intent. Reconnect passes these on to MfrmSmartConCloudSuccGuideController and
 * finishes this screen. Back, cancel and the hardware back key return to MainActivity. onResume
 * and onPause report page start and end to MobclickAgent in pairs.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.util.L;
import com.umeng.analytics.MobclickAgent;

public class MfrmSmartConCloudFailGuideController extends Activity implements
        MfrmSmartConCloudFailGuide.ConCloudFailGuideDelegate {

    private MfrmSmartConCloudFailGuide mfrmSmartConCloudFailGuide;
    private String wlanUserName;
    private String wlanPassWord;
    private int searchType;
    private String localMacAddress;
    /**
     * Origin tag read from the "from" extra; activitySkipToMain treats 1 differently from every
     * other value.
     */
    private int fromTag;
    private String TAG = "MfrmSmartConCloudFailGuideController";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concloudfailguide_controller);
        mfrmSmartConCloudFailGuide = (MfrmSmartConCloudFailGuide) this
                .findViewById(R.id.ConCloudFailGuide);
        mfrmSmartConCloudFailGuide.setDelegate(this);
        getBundleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("配置向导-连接小天失败");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("配置向导-连接小天失败");
        MobclickAgent.onPause(this);
    }

    private void getBundleData() {
        Bundle mBundle = this.getIntent().getExtras();
        // Without extras every field keeps its default, so fromTag stays 0.
        if (mBundle == null) {
            L.e(TAG, "bundle == null");

        } else {
            wlanUserName = mBundle.getString("wlanUser");
            wlanPassWord = mBundle.getString("wlanpassword");
            searchType = mBundle.getInt("searchType");
            localMacAddress = mBundle.getString("localMacAddress");
            fromTag = mBundle.getInt("from");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickBack() {
        activitySkipToMain(fromTag);
    }

    @Override
    public void onClickReconnection() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("wlanUser", wlanUserName);
        bundle.putString("wlanPassword", wlanPassWord);
        bundle.putInt("searchType", searchType);
        bundle.putString("localMacAddress", localMacAddress);
        // 通知跳转自哪里
        bundle.putInt("from", fromTag);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmSmartConCloudSuccGuideController.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving the next screen does not
        // come back here.
        this.finish();
    }

    @Override
    public void onClickCancleConnection() {
        activitySkipToMain(fromTag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            activitySkipToMain(fromTag);
            // Returning true consumes the first back press so the default back handling does not
            // also run; repeats fall through to the superclass.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void activitySkipToMain(int where) {
        Intent intent = new Intent(this, MainActivity.class);
        // Sets the static switch on MainActivity before starting it. Origin 1 gives 1; any other
        // origin, including the 0 left when extras are missing, gives 10.
        if (where == 1) {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        this.startActivity(intent);
        this.finish();
    }

}
