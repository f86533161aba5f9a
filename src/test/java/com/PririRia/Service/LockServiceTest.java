/*
 * Runs LockService under Robolectric and sends screen-off broadcasts, reading the next started
 * activity to tell whether the lock screen came up. The "settings" file and "lock" key match
 * Prefs.SET and Prefs.LOCK. The last test sends a boot broadcast with no receiver registered by
 * the test itself.
 */
package com.PririRia.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.PririRia.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idling delivers the broadcast to the service's receiver before the check.
		shadowOf(Looper.getMainLooper()).idle();
		// null when no activity was started.
		return shadowOf(app).getNextStartedActivity();
	}

	private void saveLock(boolean lock) {
		app.getSharedPreferences("settings", 0).edit().putBoolean("lock", lock).commit();
	}

	@Test
	public void screenOffWithLockOnBringsUpTheLockScreenUntilDestroyed() {
		saveLock(true);
		// startCommand with flags 0 and start id 1.
		ServiceController<LockService> service = Robolectric.buildService(LockService.class).create().startCommand(0, 1);
		Intent started = screenOff();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		service.destroy();
		// Destroying the service unregisters its receiver, so screen-off starts nothing.
		assertNull(screenOff());
	}

	@Test
	public void screenOffWithLockOffBringsUpNothing() {
		saveLock(false);
		Robolectric.setupService(LockService.class);
		assertNull(screenOff());
	}

	@Test
	public void bootCompletedStartsLockService() {
		// Only a receiver declared in the manifest can answer this.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
