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
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Xiaomi push: registration keeps the token; a tapped alarm notification opens the alarm. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void registrationKeepsTheToken() {
        AppDriver d = new AppDriver();
        MiPushClient.registerPush(d.app(), AppMacro.XIAOMI_PUSH_APP_ID, AppMacro.XIAOMI_PUSH_APP_KEY);
        d.settle();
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
