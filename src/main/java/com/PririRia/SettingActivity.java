/*
 * Settings screen with three on/off switches for locking, sound and vibration, saved under
 * Prefs.SET in shared preferences; MainActivity reads the sound and vibration values from the same
 * place. init must call setView first, because getdata loads the values and setData then draws and
 * wires the switches. Turning locking on, or opening the screen with it already on, starts
 * LockService. onCreate also starts Airpush push notifications and icon ads, plus a smart-wall ad
 * on about one launch in three.
 */
package com.PririRia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.PririRia.Service.LockService;
import com.PririRia.Util.Prefs;
import com.lBKUlxhe.wKJwhHUB135977.Airpush;

import java.util.Random;

public class SettingActivity extends Activity{
	
	private ImageButton lockImage;
	private ImageButton soundImage;
	private ImageButton vibrateImage;
	private Intent mIntent;
	
	private boolean lock = false;
	/**
	 * These defaults match the ones used when loading and in MainActivity, so an unset preference
	 * shows as on.
	 */
	private boolean sound = true;
	private boolean vibrate = true;
	
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Airpush airpush = new Airpush(getApplicationContext());
        airpush.startPushNotification(false);
        airpush.startIconAd();
        int rand = new Random().nextInt(3);
		if(rand == 1){
			Airpush airpush1 = new Airpush(getApplicationContext());
			airpush1.startSmartWallAd();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		init();
	}

	private void init() {
		setView();
		getdata();
		setData();
	}

	private void setView() {
		lockImage = (ImageButton) findViewById(R.id.open_lock);
		soundImage = (ImageButton) findViewById(R.id.open_sound);
		vibrateImage = (ImageButton) findViewById(R.id.open_vibrate);
	}
	
	/**
	 * Loads the saved switches and starts the lock service if locking is on.
	 */
	private void getdata() {
		// The lock switch reuses this intent.
		mIntent = new Intent(this, LockService.class);
		mPreferences = getSharedPreferences(Prefs.SET, MODE_PRIVATE);
		mEditor = mPreferences.edit();
		// A missing LOCK key reads as false, so locking stays off until the switch is first turned
		// on.
		lock = mPreferences.getBoolean(Prefs.LOCK, false);
		sound = mPreferences.getBoolean(Prefs.SOUND, true);
		vibrate = mPreferences.getBoolean(Prefs.VIBRATE, true);
		if(lock){
			startService(new Intent(this, LockService.class));
		}
	}

	private void setData() {
		lockImage.setImageResource(lock ?  R.drawable.switch_on : R.drawable.switch_off);
		soundImage.setImageResource(sound ?  R.drawable.switch_on : R.drawable.switch_off);
		vibrateImage.setImageResource(vibrate ?  R.drawable.switch_on : R.drawable.switch_off);
		lockImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only switching on starts the service; switching off just stores false.
				if(lock){
					lock = false;
				}else{
					startService(mIntent);
					lock = true;
				}
				lockImage.setImageResource(lock ?  R.drawable.switch_on : R.drawable.switch_off);
				// commit writes synchronously, so MainActivity sees the new value the next time it
				// reads the preference.
				mEditor.putBoolean(Prefs.LOCK, lock);
				mEditor.commit();
			}
		});
		soundImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(sound){
					sound = false;
				}else{
					sound = true;
				}
				soundImage.setImageResource(sound ?  R.drawable.switch_on : R.drawable.switch_off);
				mEditor.putBoolean(Prefs.SOUND, sound);
				mEditor.commit();
			}
		});
		vibrateImage.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				if(vibrate){
					vibrate = false;
				}else{
					vibrate = true;
				}
				vibrateImage.setImageResource(vibrate ?  R.drawable.switch_on : R.drawable.switch_off);
				mEditor.putBoolean(Prefs.VIBRATE, vibrate);
				mEditor.commit();
			}
		});
	}
}
