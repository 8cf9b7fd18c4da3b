package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the device list of a cloud account synchronised, as the add screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSyncTest {

    @Test
    public void syncNeedsTheAccountAndReportsTheResult() {
        AppDriver d = new AppDriver();
        d.open(new Intent(d.app(), MfrmDeviceSyncController.class));
        Activity sync = d.top();
        d.type("edit_device_number", "13800000000");
        d.tap("btn_sync");
        assertEquals("This field can't be empty", ShadowToast.getTextOfLatestToast());
        d.type("edit_device_password", "Pass1234");
        d.tap("btn_sync");
        d.waitSeconds(1);
        assertEquals("Synchronised", ShadowToast.getTextOfLatestToast());
        assertEquals(10, shadowOf(sync).getResultCode());
    }
}
