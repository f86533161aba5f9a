/*
 * Launches SettingActivity the way a launcher would, then checks its three switch buttons against
 * the saved settings and against which services were started. Settings live in "settings" under
 * "lock", "sound" and "vibrate"; with nothing saved, lock shows off and sound and vibrate show on.
 * shown is also used by MainActivityTest to read which drawable an ImageView holds.
 */
package com.PririRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.PririRia.Service.LockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("settings", 0);

	/** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
	private SettingActivity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Resolving the launcher intent within this package makes the test fail if the manifest
		// names another entry activity.
		ResolveInfo entry = app.getPackageManager().resolveActivity(main, 0);
		assertEquals(SettingActivity.class.getName(), entry.activityInfo.name);
		main.setClassName(app, entry.activityInfo.name);
		return Robolectric.buildActivity(SettingActivity.class, main).setup().get();
	}

	static int shown(ImageView view) {
		// The resource id the view's drawable was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private Intent startedService() {
		// Each call takes the next recorded service start off the queue, so a second call cannot
		// see the same start; null once none are left.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void tapsFlipTheSwitchesAndSaveThem() {
		SettingActivity settings = launch();
		ImageButton lock = settings.findViewById(R.id.open_lock);
		ImageButton sound = settings.findViewById(R.id.open_sound);
		assertEquals(R.drawable.switch_off, shown(lock));
		assertEquals(R.drawable.switch_on, shown(sound));
		assertEquals(R.drawable.switch_on, shown((ImageButton) settings.findViewById(R.id.open_vibrate)));
		// With lock saved off, opening the settings starts no service.
		assertNull(startedService());

		lock.performClick();
		assertEquals(R.drawable.switch_on, shown(lock));
		assertTrue(prefs.getBoolean("lock", false));
		// Switching lock on saves it and starts LockService.
		assertEquals(LockService.class.getName(), startedService().getComponent().getClassName());

		sound.performClick();
		assertEquals(R.drawable.switch_off, shown(sound));
		assertFalse(prefs.getBoolean("sound", true));

		lock.performClick();
		assertEquals(R.drawable.switch_off, shown(lock));
		assertFalse(prefs.getBoolean("lock", true));
		// Switching lock off saves it and starts no further service.
		assertNull(startedService());
	}

	@Test
	public void openingWithLockSavedOnShowsItAndStartsLockService() {
		// Saved before launch so the activity finds them as it opens.
		prefs.edit().putBoolean("lock", true).putBoolean("vibrate", false).commit();
		SettingActivity settings = launch();
		assertEquals(R.drawable.switch_on, shown((ImageButton) settings.findViewById(R.id.open_lock)));
		assertEquals(R.drawable.switch_off, shown((ImageButton) settings.findViewById(R.id.open_vibrate)));
		assertEquals(LockService.class.getName(), startedService().getComponent().getClassName());
	}
}
