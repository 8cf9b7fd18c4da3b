/*
 * Exercises the app lock: setting a gesture pattern, unlocking at start, the lockout after wrong
 * patterns, changing and clearing the pattern, and the fingerprint check screen. The draw helper
 * turns point numbers into touch events on the lock pad. The stored pattern reads back as those
 * numbers joined, so drawing 1, 2, 3, 6 saves "1236". The fingerprint tests prepare the shadow
 * sensor, and where needed the key store provider, before the check screen opens.
 */
package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mobile.common.util.CommonUtil;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** App lock: the gesture password is set, checked and unlocked through the lock pad. */
@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {

	/** Drags a finger over the pad's points, numbered 1 to 9 row by row, then lets go. */
	static void draw(AppDriver d, int... points) {
		LockView pad = (LockView) d.find("lock_view");
		// The cell is a third of the pad's shorter side, so the 3 by 3 grid is a square centred in
		// the pad; on a 300 by 450 pad the cell is 100 and the grid starts 75 down.
		float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int p = points[i] - 1;
			// Column is p % 3 and row p / 3, aimed at the cell's centre: point 6 gives p = 5,
			// column 2, row 1, so on that pad x = 0 + 200 + 50 = 250 and y = 75 + 100 + 50 = 225.
			float x = (pad.getWidth() - 3 * cell) / 2 + cell * (p % 3) + cell / 2;
			float y = (pad.getHeight() - 3 * cell) / 2 + cell * (p / 3) + cell / 2;
			// The first point puts the finger down and the rest drag it; event times rise one
			// millisecond per point from the same down time t.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			// The finger lifts at the last point's position, ending the pattern; a single point
			// gives only down and up, and no points send nothing.
			if (i == points.length - 1) {
				pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Lets the pad's response to the finished pattern, a tip or a toast, run before the caller
		// reads it.
		d.waitSeconds(0.3);
	}

	private static String text(AppDriver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	@Test
	public void setPatternTwiceSavesItAndOpensTheMenu() {
		AppDriver d = new AppDriver();
		d.open(new Intent(d.app(), MfrmSettingGesturePasswordLockActivity.class));
		draw(d, 1, 2);
		// Two points are under the minimum, so the pad refuses them with a toast and records
		// nothing.
		assertEquals("Connect at least 3 points", ShadowToast.getTextOfLatestToast());
		draw(d, 1, 2, 3, 6);
		assertEquals("Draw the pattern again to confirm", text(d, "tv_setting_gesturepassword_tip"));
		draw(d, 1, 5, 9);
		assertEquals("The patterns differ, draw again", text(d, "tv_setting_gesturepassword_tip"));
		// The mismatch keeps the first pattern, so one more draw of it confirms and saves.
		draw(d, 1, 2, 3, 6);
		assertEquals("1236", CommonUtil.getGesturePassword(d.app()));
		assertTrue(d.top() instanceof MfrmGesturePasswordLockMenuActivity);
	}

	/** The start asks for the pattern; six wrong ones lock the screen for a minute, then the right one opens the app. */
	@Test
	public void theStartAsksForThePatternAndSixWrongOnesLockItForAMinute() {
		AppDriver d = new AppDriver();
		CommonUtil.saveGesturePassword(d.app(), "159");
		d.launch();
		assertTrue(d.top() instanceof MfrmGesturePasswordUnLockActivity);
		// By the sixth wrong pattern the lock flag is set, while the tip still shows the plain
		// wrong-pattern message.
		for (int i = 0; i < 6; i++) {
			draw(d, 1, 2, 3);
		}
		assertEquals("Wrong pattern, try again", text(d, "tv_setting_gesture_text"));
		assertTrue(CommonUtil.isGestureLock(d.app()));
		// While locked, even the stored pattern 1, 5, 9 is refused with the lockout toast and the
		// unlock screen stays.
		draw(d, 1, 5, 9);
		assertEquals("Too many wrong patterns. Try again in 60 seconds", ShadowToast.getTextOfLatestToast());
		assertTrue(d.top() instanceof MfrmGesturePasswordUnLockActivity);
		// Moves the main looper's clock 61 seconds ahead, past the 60 second lockout, without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		draw(d, 1, 5, 9);
		assertTrue(d.top() instanceof MainActivity);
		assertTrue(!CommonUtil.isGestureLock(d.app()));
	}
	@Test
	public void theOldPatternOpensChangingAndClearing() {
		AppDriver d = new AppDriver();
		CommonUtil.saveGesturePassword(d.app(), "147");
		d.open(new Intent(d.app(), MfrmLocalSettingGeneralController.class));
		assertEquals("Set", text(d, "txt_already_setting_localsetting_password"));
		d.tap("Gesture password");
		draw(d, 1, 2, 3);
		assertEquals("Wrong pattern, try again", text(d, "tv_setting_gesture_text"));
		// The stored pattern 1, 4, 7 opens the menu that offers changing and clearing.
		draw(d, 1, 4, 7);
		d.tap("Change gesture password");
		// The new pattern is drawn twice to confirm it, replacing "147".
		draw(d, 3, 5, 7);
		draw(d, 3, 5, 7);
		assertEquals("357", CommonUtil.getGesturePassword(d.app()));
		d.tap("Clear gesture password");
		d.tap("dialog_ok");
		assertEquals("Gesture password cleared", ShadowToast.getTextOfLatestToast());
		assertEquals("Not set", text(d, "txt_already_setting_localsetting_password"));
	}

	@Test
	public void withoutAnEnrolledFingerprintTheSetPatternIsOffered() {
		AppDriver d = new AppDriver();
		// Fingerprint unlock is on but the shadow sensor has no enrolled fingerprint, so the start
		// opens the check screen with that message.
		CommonUtil.setFingerPrintEnable(d.app(), true);
		CommonUtil.saveGesturePassword(d.app(), "258");
		d.launch();
		assertTrue(d.top() instanceof MfrmFingerPrintCheckViewController);
		assertEquals("No fingerprint is enrolled on this phone", text(d, "title_info"));
		d.tap("Other method");
		assertTrue(d.find("Fingerprint") == null && d.find("Account sign-in") != null);
		d.tap("Gesture password");
		assertTrue(d.top() instanceof MfrmGesturePasswordUnLockActivity);
	}

	@Test
	public void aRecognisedFingerprintUnlocksTheApp() {
		AppDriver d = new AppDriver();
		// The JVM has no "AndroidKeyStore" provider, so the in-memory one goes in before the check
		// screen opens.
		PhoneKeyStore.install();
		ShadowFingerprintManager sensor = Shadow.extract(d.app().getSystemService(Context.FINGERPRINT_SERVICE));
		// Hardware present and one enrolled fingerprint let the screen go on to ask for a touch.
		sensor.setIsHardwareDetected(true);
		sensor.setDefaultFingerprints(1);
		CommonUtil.setFingerPrintEnable(d.app(), true);
		d.open(new Intent(d.app(), MfrmFingerPrintCheckViewController.class).putExtra("from", "RegeisterUnlockBridge"));
		// Kept so its finishing state and result can be read after it may have left the top.
		Activity check = d.top();
		assertEquals("Touch the fingerprint sensor", text(d, "txt_verification_fingerprint"));
		// The shadow delivers a failed match, then a successful one; settling between them lets
		// the screen update its text.
		sensor.authenticationFails();
		d.settle();
		assertEquals("Fingerprint not recognised, try again", text(d, "txt_verification_fingerprint"));
		sensor.authenticationSucceeds();
		d.settle();
		assertTrue(check.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
	}
}
