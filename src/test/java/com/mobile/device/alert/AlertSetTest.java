package com.mobile.device.alert;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.device.alarm.PbHosts;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: the guard of a channel is switched on and kept by the device, a plan is chosen, and
 * saving without a guard area drawn gets the screen's message.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertSetTest {

    private static void open(AppDriver d, Host host) {
        Bundle b = new Bundle();
        b.putSerializable("host", host);
        b.putSerializable("channel", host.getChannels().get(0));
        d.open(new Intent(d.app(), MfrmAlertSetController.class).putExtras(b));
        d.waitSeconds(2);
    }

    @Test
    public void guardIsSwitchedOnAndAPlanChosen() {
        AppDriver d = new AppDriver();
        Host host = PbHosts.loggedOn(d, "Guard camera");
        open(d, host);
        assertEquals(View.VISIBLE, d.find("ll_alert_enable").getVisibility());

        d.tap("imgbtn_alert_enable");
        d.waitSeconds(1);
        assertEquals(View.VISIBLE, d.find("ll_alert_able").getVisibility());
        d.tap("txt_alert_plan_main");
        d.tap("Sound");
        assertEquals("Sound", ((TextView) d.find("txt_alert_plan_main")).getText().toString());
        d.tap("img_save");
        assertEquals("Draw the guard area first", ShadowToast.getTextOfLatestToast());

        d.tap("img_back");
        d.waitSeconds(1);
        open(d, host);
        assertEquals("the device keeps the guard on", View.VISIBLE, d.find("ll_alert_able").getVisibility());
    }
}
