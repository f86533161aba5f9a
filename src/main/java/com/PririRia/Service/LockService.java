package com.PririRia.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.PririRia.MainActivity;
import com.PririRia.Util.Prefs;

/**
 * Brings up the lock screen each time the screen turns off while the saved lock switch is on.
 * SettingActivity does not stop this service when lock is switched off, so the switch is read at
 * every screen-off.
 */
public class LockService extends Service {

	// ACTION_SCREEN_OFF reaches only receivers registered at run time.
	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getSharedPreferences(Prefs.SET, MODE_PRIVATE).getBoolean(Prefs.LOCK, false)) {
				Intent lock = new Intent(LockService.this, MainActivity.class);
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(lock);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenOffReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
