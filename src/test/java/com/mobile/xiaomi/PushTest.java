package com.mobile.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.AppUtils;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.mainframe.main.StartTest;
import com.mobile.start.AppDriver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.HashMap;
import java.util.Map;

/** Xiaomi push: registration keeps the token; a tapped alarm notification opens the alarm. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A MIUI phone whose user chose the China area registers for Xiaomi push on the app's next start. */
    @Test
    public void registrationKeepsTheToken() {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        AppDriver d = StartTest.freshLaunch();
        StartTest.menu(d, "Local settings");
        d.tap("Area");
        d.tap("China");
        d.tap("Save");
        d.tap("OK");
        assertTrue("not registered before the app starts again", AppMacro.tokenId.isEmpty());
        d = StartTest.freshLaunch();
        for (int i = 0; i < 150 && AppMacro.tokenId.isEmpty(); i++) {
            d.waitSeconds(0.2);
        }
        assertFalse(AppMacro.tokenId.isEmpty());
        assertEquals(AppMacro.tokenId, AppUtils.getTokenId(d.app()));
    }

    @Test
    public void tappedAlarmNotificationOpensTheAlarm() {
        AppDriver d = StartTest.freshLaunch();
        Map<String, String> extra = new HashMap<>();
        extra.put("alarmId", "a42");
        extra.put("alarmTypeId", "1");
        extra.put("hostId", "h1");
        MiPushMessage message = new MiPushMessage();
        message.setExtra(extra);
        d.app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(d.app().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        d.settle();
        assertTrue(d.top() instanceof MfrmAlarmDetailController);
        assertEquals("a42", d.top().getIntent().getExtras().getString("id"));
    }
}
