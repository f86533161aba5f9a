/*
 * Drives the lock screen activity under Robolectric with the choreographer paused, so frames and
 * view animations move only when frames() steps the main looper. Each test gets a new MainActivity
 * opened at today's time and destroyed afterwards unless the test already did so. Views are
 * checked by the drawable resource they were built from, using SettingActivityTest.shown. Battery
 * state comes in through ACTION_BATTERY_CHANGED broadcasts, and touches go to the cover view.
 * waitMs sleeps the test thread so the activity's own threads can post their updates, then runs a
 * frame so those posts are handled.
 */
package com.PririRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.PririRia.Service.LockService;
import com.PririRia.Util.Rotate3dAnimation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so this is read again for every test and matches
	 * the clock set in openLockScreen.
	 */
	private final Calendar now = Calendar.getInstance();
	private ActivityController<MainActivity> controller;
	private MainActivity lock;

	@Before
	public void openLockScreen() {
		// Robolectric's clock starts near 1970: set it to today.
		SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
		// Frames come only as the clock moves on: the clock hands' endless animations would
		// otherwise draw frame after frame at each idle.
		ShadowChoreographer.setPaused(true);
		// setup() takes the activity through create, start, resume and visible; the frame after it
		// lets the first layout and drawing happen.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		lock = controller.get();
		frames(1);
	}

	/**
	 * Runs n frames and what is due on the main thread between them. A pending frame holds back
	 * all else, and view animations move on by a frame at a time.
	 */
	private static void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Advances the clock by one frame interval and runs every task that has become due.
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		}
	}

	@After
	public void stopThreads() {
		// Skips activities that a test has already destroyed, as
		// chargingCyclesTheFramesUntilNotCharging does.
		if (!lock.isDestroyed()) {
			controller.destroy();
		}
	}

	private int shown(int id) {
		return SettingActivityTest.shown((ImageView) lock.findViewById(id));
	}

	/** Lets the app's threads run for a while, then handles what they posted. */
	private static void waitMs(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interruption turns into a test failure instead of a silent early return.
			throw new AssertionError(e);
		}
		frames(1);
	}

	private void battery(int level, int status) {
		// "level" and "status" are the keys named by BatteryManager.EXTRA_LEVEL and EXTRA_STATUS;
		// the frame afterwards lets the activity's receiver update its views.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("status", status));
		frames(1);
	}

	@Test
	public void lockScreenShowsTodaysDateSwallowsBackAndRaisesItsWindow() {
		// Gives the activity's threads time to fill in the date before the digits are read.
		waitMs(600);
		int day = now.get(Calendar.DAY_OF_MONTH);
		int month = now.get(Calendar.MONTH) + 1;
		int year = now.get(Calendar.YEAR);
		// Two digits each for day and month, and year % 100 keeps only the last two year digits; a
		// day of 7 gives 0 and 7.
		int[] digits = { day / 10, day % 10, month / 10, month % 10, year % 100 / 10, year % 10 };
		int[] views = { R.id.day_0, R.id.day_1, R.id.month_0, R.id.month_1, R.id.year_2, R.id.year_3 };
		// R numbers numN two apart, with numN_ between them.
		for (int i = 0; i < views.length; i++) {
			// A digit d is expected as num0 + 2d, so 7 must show num0 + 14.
			assertEquals(R.drawable.num0 + 2 * digits[i], shown(views[i]));
		}
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, lock.getWindow().getAttributes().type);
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A full back press, down then up; the activity must not be finishing afterwards, so back
		// is swallowed.
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(lock.isFinishing());
	}

	@Test
	public void batteryShowsLevelDigitsAndBand() {
		// level, its band's frame: the edges of each band
		int[][] cases = { { 5, 0 }, { 6, 1 }, { 25, 1 }, { 26, 2 }, { 50, 2 }, { 51, 3 }, { 75, 3 }, { 76, 4 },
				{ 95, 4 }, { 96, 5 }, { 100, 5 } };
		for (int[] c : cases) {
			// Discharging, so the band frame is shown and not the charging cycle.
			battery(c[0], BatteryManager.BATTERY_STATUS_DISCHARGING);
			// The level shows as three digits with the numN_ drawables: 57 gives 0, 5, 7 and 100
			// gives 1, 0, 0.
			assertEquals(R.drawable.num0_ + 2 * (c[0] / 100), shown(R.id.ba_text_1));
			assertEquals(R.drawable.num0_ + 2 * (c[0] / 10 % 10), shown(R.id.ba_text_2));
			assertEquals(R.drawable.num0_ + 2 * (c[0] % 10), shown(R.id.ba_text_3));
			// The edges give the bands: 5 or less is frame 0, 6–25 frame 1, 26–50 frame 2, 51–75
			// frame 3, 76–95 frame 4 and 96–100 frame 5.
			assertEquals("level " + c[0], R.drawable.battery_0 + c[1], shown(R.id.ba_img));
		}
	}

	@Test
	public void chargingCyclesTheFramesUntilNotCharging() {
		battery(57, BatteryManager.BATTERY_STATUS_CHARGING);
		List<Integer> frames = new ArrayList<>();
		// Fifteen polls 100 ms apart; a frame is recorded only when it differs from the last one,
		// so repeats collapse and the list keeps the order of change.
		for (int i = 0; i < 15; i++) {
			waitMs(100);
			int frame = shown(R.id.ba_img) - R.drawable.battery_0;
			if (frames.isEmpty() || frames.get(frames.size() - 1) != frame) {
				frames.add(frame);
			}
		}
		// Charging must start cycling from the empty frame upwards, whatever the level.
		assertEquals(List.of(0, 1, 2), frames.subList(0, 3));

		battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
		// When charging stops, 57 falls in the 51–75 band and shows at once; it must still show
		// 1200 ms later, so the cycle has stopped.
		assertEquals(R.drawable.battery_3, shown(R.id.ba_img));
		waitMs(1200);
		assertEquals(R.drawable.battery_3, shown(R.id.ba_img));

		// Closing the lock screen while charging stops the cycling thread.
		battery(57, BatteryManager.BATTERY_STATUS_CHARGING);
		controller.destroy();
		waitMs(700);
		// After destroy and 700 ms, no live thread may still be a BatteryThread.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			assertFalse(t instanceof MainActivity.BatteryThread);
		}
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// One pointer at (x, y) in the cover's coordinates, with press and event time both now and
		// no meta state.
		lock.findViewById(R.id.cover).dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private ImageView handle() {
		return lock.findViewById(R.id.handle_img);
	}

	private ShadowSoundPool sounds() {
		// The activity's sound pool is private, so it is read by reflection.
		return shadowOf((SoundPool) ReflectionHelpers.getField(lock, "mPool"));
	}

	private long vibrated() {
		// The duration of the last vibration the shadow vibrator recorded; 0 when there was none.
		return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** Presses at (x, y), moves pull pixels down and lets go, then lets the animations run. */
	private void pull(float x, float y, float pull) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y + pull);
		touch(MotionEvent.ACTION_UP, x, y + pull);
		// Enough frames for any unlock animation to finish, as pullingTheHandleDownUnlocks shows.
		frames(120);
	}

	@Test
	public void pullingTheHandleDownUnlocks() {
		ImageView handle = handle();
		// The handle's centre in its parent's coordinates, used directly as cover coordinates.
		float x = (handle.getLeft() + handle.getRight()) / 2f;
		float y = (handle.getTop() + handle.getBottom()) / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Pressing the handle alone swaps in the pressed drawable and vibrates for 50 ms.
		assertEquals(R.drawable.handel_0, shown(R.id.handle_img));
		assertEquals(50, vibrated());

		// Letting go more than half the handle's height below the press unlocks even with no MOVE
		// event; the lock sound plays at once and the door sound only after the animations.
		touch(MotionEvent.ACTION_UP, x, y + handle.getHeight() / 2 + 1);
		assertEquals(R.drawable.handel, shown(R.id.handle_img));
		assertTrue(sounds().wasResourcePlayed(R.raw.lock));
		assertFalse(sounds().wasResourcePlayed(R.raw.opendoor));

		frames(120);
		assertTrue(sounds().wasResourcePlayed(R.raw.opendoor));
		assertTrue(lock.findViewById(R.id.container).getAnimation() instanceof Rotate3dAnimation);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void aShortPullOrAPressOffTheHandleLeavesTheLockScreenOpen() {
		ImageView handle = handle();
		// A pull of exactly half the height is too short, since 302 shows half + 1 is enough.
		int half = handle.getHeight() / 2;
		float y = (handle.getTop() + handle.getBottom()) / 2f;
		pull((handle.getLeft() + handle.getRight()) / 2f, y, half);
		// Presses exactly on the left edge, half a height past the right edge, or exactly half a
		// height above the top miss the handle; the pull at 330 from left + 1 and half a height
		// minus one above the top still hits it.
		pull(handle.getLeft(), y, half + 1);
		pull(handle.getRight() + half, y, half + 1);
		pull(handle.getLeft() + 1, handle.getTop() - half, half + 1);
		assertFalse(sounds().wasResourcePlayed(R.raw.lock));
		assertFalse(lock.isFinishing());
	}

	@Test
	public void withSoundAndVibrateOffTheUnlockIsSilent() {
		// The keys match Prefs.SET, SOUND and VIBRATE; they are saved after the lock screen
		// opened, so the activity has to read them at unlock time.
		app.getSharedPreferences("settings", 0).edit().putBoolean("sound", false).putBoolean("vibrate", false).commit();
		ImageView handle = handle();
		pull(handle.getLeft() + 1, handle.getTop() - handle.getHeight() / 2 + 1, handle.getHeight() / 2 + 1);
		assertEquals(0, vibrated());
		assertFalse(sounds().wasResourcePlayed(R.raw.lock));
		assertFalse(sounds().wasResourcePlayed(R.raw.opendoor));
		assertTrue(lock.isFinishing());
	}
}
