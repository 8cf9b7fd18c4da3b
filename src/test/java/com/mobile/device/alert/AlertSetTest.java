package com.mobile.device.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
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

import java.util.List;

/**
 * Job 4: the guard of a channel is switched on and kept by the device, a plan is chosen, saving
 * without a guard area drawn gets the screen's message, and an area drawn is saved and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertSetTest {

    private static void open(AppDriver d, Host host) {
        Bundle b = new Bundle();
        b.putSerializable("host", host);
        // The guard screen is opened for the host's first channel; the host must have at least
        // one.
        b.putSerializable("channel", host.getChannels().get(0));
        d.open(new Intent(d.app(), MfrmAlertSetController.class).putExtras(b));
        d.waitSeconds(2);
    }

    /** The area that the guard surface shows, once its drawing thread has drawn it. */
    private static List<Point> area(AppDriver d) {
        DrawViewSurface surface = (DrawViewSurface) d.find("DrawViewSurface");
        for (int i = 0; i < 100 && surface.getCopyListPoint() == null; i++) {
            d.waitSeconds(0.1);
        }
        return surface.getCopyListPoint();
    }

    @Test
    public void guardIsSwitchedOnAndItsAreaDrawnAndKept() {
        AppDriver d = new AppDriver();
        Host host = PbHosts.loggedOn(d, "Guard camera");
        open(d, host);
        assertEquals(View.VISIBLE, d.find("ll_alert_enable").getVisibility());

        d.tap("imgbtn_alert_enable");
        d.waitSeconds(1);
        assertEquals(View.VISIBLE, d.find("ll_alert_able").getVisibility());
        // The plan is picked from the list by its "Sound" label, then read back from the main plan
        // field.
        d.tap("txt_alert_plan_main");
        d.tap("Sound");
        assertEquals("Sound", ((TextView) d.find("txt_alert_plan_main")).getText().toString());
        // Save is tried before any area is drawn, so the screen's refusal message is expected.
        d.tap("img_save");
        assertEquals("Draw the guard area first", ShadowToast.getTextOfLatestToast());

        // a finger draws the area over the video (its surface has no id) and Save stores it
        d.drag("DrawViewSurface", new float[][] {{0.2f, 0.2f}, {0.8f, 0.2f}, {0.8f, 0.8f}, {0.2f, 0.8f}});
        List<Point> drawn = area(d);
        d.tap("img_save");
        d.waitSeconds(1);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        d.tap("img_back");
        d.waitSeconds(1);
        // A new screen for the same channel reads the guard state and area back from the device.
        open(d, host);
        assertEquals("the device keeps the guard on", View.VISIBLE, d.find("ll_alert_able").getVisibility());
        // shown again as saved (to a pixel)
        List<Point> shown = area(d);
        assertEquals(drawn.size(), shown.size());
        // Corners are compared in order; each may be off by at most 1 pixel in x and in y.
        for (int i = 0; i < shown.size(); i++) {
            assertTrue(Math.abs(drawn.get(i).x - shown.get(i).x) <= 1 && Math.abs(drawn.get(i).y - shown.get(i).y) <= 1);
        }
    }
}
