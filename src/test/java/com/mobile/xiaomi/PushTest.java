package com.mobile.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.AppUtils;
import com.mobile.device.device.DeviceSteps;
import com.mobile.mainframe.main.StartTest;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/** Xiaomi push: registration keeps the token (a tapped alarm notification: device/push/PushMessageTest). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A MIUI phone whose user chose the China area registers for Xiaomi push on the app's next start. */
    @Test
    public void registrationKeepsTheToken() {
        // This is set before the first launch, so the app sees a MIUI phone from the start.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        AppDriver d = StartTest.freshLaunch();
        DeviceSteps.chinaArea(d);
        // The area is chosen while the app runs, so registration waits for the next start.
        assertTrue("not registered before the app starts again", AppMacro.tokenId.isEmpty());
        d = StartTest.freshLaunch();
        // This polls for at most 150 × 0.2 s = 30 s and stops as soon as a token arrives.
        for (int i = 0; i < 150 && AppMacro.tokenId.isEmpty(); i++) {
            d.waitSeconds(0.2);
        }
        assertFalse(AppMacro.tokenId.isEmpty());
        // The token kept in the app's storage must equal the one held in memory.
        assertEquals(AppMacro.tokenId, AppUtils.getTokenId(d.app()));
    }
}
