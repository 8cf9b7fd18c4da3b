package com.mobile.device.remoteplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.common.util.CustomCalendar;
import com.mobile.common.util.CustomCalendarByRemotePlay;
import com.mobile.device.alarm.PbHosts;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Job 1: from the live view to playback, a channel's recordings of today are searched, played on the time shaft, sought by dragging it, paused, and stepped a frame; days before the recordings have none; a tap beside the calendar's month title, not one at its edge, turns the month. */
@RunWith(RobolectricTestRunner.class)
// text is measured, as on a phone, so the calendar's month title has its height and width
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemotePlayTest {

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    private static long shownTime(AppDriver d) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .parse(text(d, "text_remoteplay_timeshaft_date") + " " + text(d, "text_remoteplay_timeshaft_time")).getTime();
    }

    @Test
    public void channelIsSearchedPlayedSeekedAndPaused() throws Exception {
        AppDriver d = new AppDriver();
        String camera = PbHosts.loggedOn(d, "Playback camera").getStrCaption();
        d.open(new Intent(d.app(), MainActivity.class));
        d.waitSeconds(2);
        d.tap("img_video_remoteplay");
        d.waitSeconds(1);
        // the camera records, so playback opens on the channel the live view plays: open the device list to choose
        d.tap("ll_bottom_remoteplay_devicelist");
        d.tap("text_remoteplay_selecthost");
        d.waitSeconds(1);
        PbHosts.scrollTo(d, "ltv_select_hostlist", camera);
        d.tap(camera);
        d.tap("Channel1");
        d.waitSeconds(3);
        d.tap("img_replay_colsehostlist");

        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), text(d, "text_remoteplay_timeshaft_date"));
        long first = shownTime(d);
        d.waitSeconds(2);
        assertTrue("the play time moves on", shownTime(d) > first);

        // dragging the time shaft right by half an hour (300 px an hour) replays from there
        long before = shownTime(d);
        float halfHour = 150f / d.find("timeshaft").getWidth();
        d.drag("timeshaft", new float[][] {{0.1f, 0.5f}, {0.1f + halfHour, 0.5f}});
        d.waitSeconds(3);
        long minutesBack = (before - shownTime(d)) / 60000;
        assertTrue("played " + minutesBack + " minutes back", minutesBack >= 25 && minutesBack <= 30);

        d.tap("img_remoteplay_videoplay");
        d.waitSeconds(1);
        String paused = text(d, "text_remoteplay_timeshaft_time");
        d.waitSeconds(2);
        assertEquals("paused, the play time stays", paused, text(d, "text_remoteplay_timeshaft_time"));

        // played on, a single frame is stepped and held
        d.tap("img_remoteplay_videoplay");
        d.waitSeconds(1);
        d.tap("img_remoteplay_singleframeremoteplay");
        d.waitSeconds(1);
        String stepped = text(d, "text_remoteplay_timeshaft_time");
        d.waitSeconds(2);
        assertEquals("one frame on, the play time stays", stepped, text(d, "text_remoteplay_timeshaft_time"));

        // three days back, before the recordings on the camera's card begin, nothing is found: the
        // calendar's day is tapped (its listener hears the day, as from a finger on it)
        d.tap("linear_remoteplay_timeshaft_root");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        Field listener = CustomCalendar.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((CustomCalendar.onCustomCalendarClickListener) listener.get(d.find("calendar")))
                .onDayClick(day.get(Calendar.DAY_OF_MONTH), new SimpleDateFormat("yyyy-MM-d", Locale.CHINA).format(day.getTime()));
        d.waitSeconds(3);
        assertNotNull(d.find("No recordings found"));

        // a tap on the calendar's month title near its left edge keeps the month; one just right of the title's text shows the next month
        d.tap("linear_remoteplay_timeshaft_root");
        CustomCalendarByRemotePlay calendar = (CustomCalendarByRemotePlay) d.find("calendar");
        int month = calendar.getCurrentSelectMonth();
        d.drag("calendar", new float[][] {{0.02f, 0.1f}});
        assertEquals(month, calendar.getCurrentSelectMonth());
        d.drag("calendar", new float[][] {{0.78f, 0.1f}});
        assertEquals(month % 12 + 1, calendar.getCurrentSelectMonth());
    }
}
