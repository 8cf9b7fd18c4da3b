package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.lang.reflect.Field;

import com.mobile.mainframe.main.MainActivity;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the device list of a cloud account synchronised, as the add screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSyncTest {

    @Test
    public void syncNeedsTheAccountAndReportsTheResult() throws Exception {
        // a new process: the main screen asks for the server's state once it is up
        Field active = MainActivity.class.getDeclaredField("isActive");
        active.setAccessible(true);
        active.set(null, false);
        AppDriver d = new AppDriver().launch();
        d.waitSeconds(1);
        d.open(DeviceSteps.addForm(d));
        d.tap("imgbtn_sync");
        Activity sync = d.top();
        assertEquals(MfrmDeviceSyncController.class, sync.getClass());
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
