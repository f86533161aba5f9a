/*
 * Lock screen activity that shows an analog clock, the date and the battery level, and closes when
 * the user drags a handle down. onCreate finds the views, registers the battery receiver and loads
 * the sounds. It then starts two background threads that post codes 97 and 99 to mHandler, starts
 * LockService and sets the clock hands turning. The battery receiver and BatteryThread share
 * status, isRun and batteryThread, and they drive the charging frames through mHandler codes 0–5.
 * A completed drag plays the handle animation; its end starts a container rotation, and that
 * rotation's end calls finish().
 */
package com.PririRia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.PririRia.Service.LockService;
import com.PririRia.Util.Prefs;
import com.PririRia.Util.Rotate3dAnimation;
import com.lBKUlxhe.wKJwhHUB135977.Airpush;

import java.util.Random;

/**
 * 
 * <p>
 * Description: 锁屏主界面类
 * </p>
 * 
 */
public class MainActivity extends Activity implements View.OnTouchListener {
	private ViewGroup mContainer;//主布局父view
	private LinearLayout coverLayout;//主布局
	private ImageView handleImg;//推拉把手
	public BatteryReceiver receiver = null;
	/**
	 * Set on ACTION_DOWN only when the press lands inside the handle's hit box; ACTION_UP checks
	 * it, so a drag that began elsewhere does nothing.
	 */
	private boolean isInPlace = false;
	/**
	 * True while a BatteryThread runs the charging animation; the receiver starts a new thread
	 * only when this is false, and clears it when charging stops.
	 */
	private volatile boolean isRun = false;
	private float downX;
	private float downY;
	private float upY;
	/**
	 * Latest EXTRA_STATUS. The receiver writes it on the main thread and BatteryThread's loop
	 * reads it, hence volatile.
	 */
	private volatile int status;
	private int level;
	/**
	 * Ratio of the current to the maximum music volume, e.g. 7 of 15 gives about 0.47; every sound
	 * uses it for both channels.
	 */
	private float volume;
	private int lockSoundId;
	private int openDoorSoundId;
	private volatile boolean isUpdateTime = true;
	/**
	 * Each pass, the running thread compares this field with itself, so replacing or nulling it
	 * ends the old loop.
	 */
	private volatile BatteryThread batteryThread;
	
	// time images
	private ImageView hour_0;
	private ImageView mini_0;
	private ImageView sen_0;
	//date images
	private ImageView day_0;
	private ImageView day_1;
	private ImageView month_0;
	private ImageView month_1;
	private ImageView year_2;
	private ImageView year_3;
	//battery
	private ImageView batteryImg;
	private ImageView batteryText1;
	private ImageView batteryText2;
	private ImageView batteryText3;

	private Time time;
	private Vibrator mVibrator;
	private SharedPreferences mPreferences;
	private SoundPool mPool;
	private RotateAnimation senAnimation;
	private RotateAnimation miniAnimation;
	private RotateAnimation hourAnimation;
	private Animation animation;

	/**
	 * Six charging frames, indexed 0–5 by BatteryThread and by setBatteryBack's level buckets.
	 */
	private int[] batteryImage = { R.drawable.battery_0, R.drawable.battery_1,
			R.drawable.battery_2, R.drawable.battery_3, R.drawable.battery_4,
			R.drawable.battery_5 };
	private int[] dateDigits = { R.drawable.num0, R.drawable.num1,
			R.drawable.num2, R.drawable.num3, R.drawable.num4, R.drawable.num5,
			R.drawable.num6, R.drawable.num7, R.drawable.num8, R.drawable.num9 };

	private int[] batteryDigits = { R.drawable.num0_, R.drawable.num1_, R.drawable.num2_,
			R.drawable.num3_, R.drawable.num4_, R.drawable.num5_,
			R.drawable.num6_, R.drawable.num7_, R.drawable.num8_,
			R.drawable.num9_ };

	/**
	 * Built during construction on the main thread, so it runs there; background threads post code
	 * 97 (raise the window type), 99 (redraw the date) or 0–5 (charging frame).
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			if (what == 97) {
				getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			} else if (what == 99){
				time.setToNow();
				// Splits each value into digits: day 27 gives 2 and 7. Time.month is zero-based,
				// so 1 is added first, and the year keeps only its last two digits.
				int monthDay0 = time.monthDay / 10;
				int monthDay1 = time.monthDay % 10;
				int month0 = (time.month + 1) / 10;
				int month1 = (time.month + 1) % 10;
				int year2 = time.year % 100 / 10;
				int year3 = time.year % 10;
				day_0.setImageResource(dateDigits[monthDay0]);
				day_1.setImageResource(dateDigits[monthDay1]);
				month_0.setImageResource(dateDigits[month0]);
				month_1.setImageResource(dateDigits[month1]);
				year_2.setImageResource(dateDigits[year2]);
				year_3.setImageResource(dateDigits[year3]);
			} else {
				// Codes 6 and up, other than 97 and 99, are ignored so the frame index stays
				// inside batteryImage; so is a frame that arrives once charging has stopped.
				if (msg.what < batteryImage.length && status == BatteryManager.BATTERY_STATUS_CHARGING) {
					batteryImg.setImageResource(batteryImage[what]);
				}
			}
		}

	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// nextInt(3) returns 0, 1 or 2, so the ad runs on about one launch in three.
		int rand = new Random().nextInt(3);
		if(rand == 1){
			Airpush airpush = new Airpush(getApplicationContext());
			airpush.startSmartWallAd();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Views must be looked up before initData registers the battery receiver, because its
		// callback writes into the battery digit views.
		initWidget();
		initData();
		
		// Creates time, which startClock reads, so this call must come first.
		setPhoneInfo();
		Intent intent = new Intent(this, LockService.class);
		startService(intent);
		startClock();
	}

	/**
	 * 初始化数据
	 * <p>Description:</p>
	 */
	private void initData() {
		// 电量广播
		receiver = new BatteryReceiver();
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level without
		// waiting for a change.
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(receiver, filter);
		// 获得音量
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 当前音量值
		float mAudioCurrentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 最大音量值
		float mAudioMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 当前音量值：最大音量值
		volume = mAudioCurrentVolume / mAudioMaxVolume;
		// 声音池
		mPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// 把提示音加入到声音池中
		lockSoundId = mPool.load(this, R.raw.lock, 0);
		openDoorSoundId = mPool.load(this, R.raw.opendoor, 0);
		// 设置
		mPreferences = getSharedPreferences(Prefs.SET, MODE_PRIVATE);
		// 获得系统震动对象
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Plays after a successful drag. setFillAfter keeps its final frame, and its end plays the
		// door sound and starts the container rotation.
		animation = AnimationUtils.loadAnimation(this, R.anim.handle);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//推门的声音
				if (mPreferences.getBoolean(Prefs.SOUND, true)) {
					// Rate 2f plays at double speed, with no loop and priority 0.
					mPool.play(openDoorSoundId, volume, volume, 0, 0, 2f);
				}
				applyRotation(0, -70);
			}
		});
	}

	/**
	 * 初始化View
	 * <p>Description:</p>
	 */
	private void initWidget() {
		coverLayout = (LinearLayout) this.findViewById(R.id.cover);
		
		hour_0 = (ImageView) this.findViewById(R.id.time_hour_0);
		mini_0 = (ImageView) this.findViewById(R.id.time_mini_0);
		sen_0 = (ImageView) this.findViewById(R.id.time_sen_0);
		
		day_0 = (ImageView) this.findViewById(R.id.day_0);
		day_1 = (ImageView) this.findViewById(R.id.day_1);
		month_0 = (ImageView) this.findViewById(R.id.month_0);
		month_1 = (ImageView) this.findViewById(R.id.month_1);
		year_2 = (ImageView) this.findViewById(R.id.year_2);
		year_3 = (ImageView) this.findViewById(R.id.year_3);
		
		batteryImg = (ImageView) this.findViewById(R.id.ba_img);
		batteryText1 = (ImageView) this.findViewById(R.id.ba_text_1);
		batteryText2 = (ImageView) this.findViewById(R.id.ba_text_2);
		batteryText3 = (ImageView) this.findViewById(R.id.ba_text_3);
		
		handleImg = (ImageView) this.findViewById(R.id.handle_img);
		// Touches anywhere on the cover reach onTouch, which tests them against the handle's
		// bounds itself.
		coverLayout.setOnTouchListener(this);

		mContainer = (ViewGroup) findViewById(R.id.container);
		mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
	}

	/**
	 * 设置手机信息
	 * <p>Description:</p>
	 */
	private void setPhoneInfo() {
		time = new Time();
		new Thread() {
			@Override
			public void run() {
				// Redraws the date every 20 s until onDestroy clears isUpdateTime. The flag is
				// read only after each sleep, so the thread can outlive the activity by up to 20
				// s.
				while (isUpdateTime) {
					mHandler.sendEmptyMessage(99);
					try {
						sleep(20000);
					} catch (InterruptedException e){
					}
				}
			}
		}.start();
		new Thread() {
			@Override
			public void run() {
				try {
					// Waits 200 ms before asking the UI thread to switch the window type to
					// TYPE_SYSTEM_ALERT.
					sleep(200);
				} catch (InterruptedException e){
				}
				mHandler.sendEmptyMessage(97);
			}
		}.start();
	}

	/**
	 * <p>Description: 启动时钟</p>
	 */
	private void startClock() {
		time.setToNow();
		Log.v("a", time.hour + "");
		Log.v("a", time.minute + "");
		Log.v("a", time.second + "");
		int t;
		// Both branches compute the same angle: 30° per hour plus 0.5° per minute, so 3:40 gives
		// 110°. Afternoon hours pass 360, e.g. 15:00 gives 450°, which draws the same as 90°.
		if (time.hour < 12) {
			t = time.hour * 30 + time.minute / 2;
			hourAnimation = setRotateAnimation(t, t + 359, 12 * 3600 * 1000);
		} else {
			t = time.hour * 30 + time.minute / 2;
			hourAnimation = setRotateAnimation(t, t + 359, 12 * 3600 * 1000);
		}
		// 6° per minute plus 1° per 10 s, so 40 min 30 s gives 243°; the second hand uses 6° per
		// second.
		t = time.minute * 6 + time.second / 10;
		miniAnimation = setRotateAnimation(t, t + 359, 3600 * 1000);
		t = time.second * 6;
		senAnimation = setRotateAnimation(t, t + 359, 60 * 1000);
		hour_0.setAnimation(hourAnimation);
		mini_0.setAnimation(miniAnimation);
		sen_0.setAnimation(senAnimation);
		hour_0.startAnimation(hourAnimation);
		mini_0.startAnimation(miniAnimation);
		sen_0.startAnimation(senAnimation);
	}

	/**
	 * <p>Description: 设置旋转动画</p>
	 * @param start 起始角度
	 * @param end 结束角度
	 * @param time 动画播放时间
	 * @return RotateAnimation
	 */
	private RotateAnimation setRotateAnimation(int start, int end, long time) {
		// Turns from start to start+359 over one full period (12 h, 1 h or 60 s) around the
		// parent's center. It restarts forever at a linear rate, so the hand keeps pace with real
		// time.
		RotateAnimation mAnimation = new RotateAnimation(start, end,
				Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT,
				0.5f);
		mAnimation.setDuration(time);
		mAnimation.setRepeatMode(Animation.RESTART);
		mAnimation.setRepeatCount(Animation.INFINITE);
		mAnimation.setInterpolator(new LinearInterpolator());
		return mAnimation;
	}

	/**
	 * Maps the level to a frame: 0–5 to 0, 6–25 to 1, 26–50 to 2, 51–75 to 3, 76–95 to 4, and
	 * anything higher to 5; e.g. 60 shows frame 3.
	 */
	private void setBatteryBack() {
		if (level <= 5) {
			batteryImg.setImageResource(batteryImage[0]);
		} else if (level > 5 && level <= 25) {
			batteryImg.setImageResource(batteryImage[1]);
		} else if (level > 25 && level <= 50) {
			batteryImg.setImageResource(batteryImage[2]);
		} else if (level > 50 && level <= 75) {
			batteryImg.setImageResource(batteryImage[3]);
		} else if (level > 75 && level <= 95) {
			batteryImg.setImageResource(batteryImage[4]);
		} else {
			batteryImg.setImageResource(batteryImage[5]);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key stops it from finishing the activity, which leaves the handle
		// drag as the way out.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVibrator.cancel();
		// Stops the date thread and BatteryThread after their current sleep.
		isUpdateTime = false;
		batteryThread = null;
		// Releases the sound pool and undoes the receiver registration made in initData.
		mPool.release();
		unregisterReceiver(receiver);
	}

	/**
	 * Listens to the container rotation; its end closes the lock screen.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			MainActivity.this.finish();
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param start
	 *            the start angle
	 * @param end
	 *            the end angle
	 */
	private void applyRotation(float start, float end) {
		// The pivot sits 5 px inside the container's right edge, at mid-height.
		final float centerX = mContainer.getWidth() - 5;
		final float centerY = mContainer.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener finishes the activity when the rotation ends
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 0.0f, true);
		// A one-second accelerating turn; fill-after holds the final angle until finish() runs.
		rotation.setDuration(1000);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());

		mContainer.startAnimation(rotation);

	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int top = handleImg.getTop();
		final int bottom = handleImg.getBottom();
		final int left = handleImg.getLeft();
		final int right = handleImg.getRight();
		final int h = handleImg.getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isInPlace = false;
			downX = event.getX();
			downY = event.getY();
			// The hit box reaches half the handle height above its top and past its right edge;
			// with top 400, bottom 500 and height 100, y must fall between 350 and 500.
			if (downY > top - h / 2 && downY < bottom) {
				if (downX > left && downX < right + h / 2) {
					if (mPreferences.getBoolean(Prefs.VIBRATE, true)) {
						mVibrator.vibrate(50);
					}
					handleImg.setImageResource(R.drawable.handel_0);
					isInPlace = true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			handleImg.setImageResource(R.drawable.handel);
			upY = event.getY();
			// Unlocks only when the press started on the handle and the finger moved down by more
			// than half the handle height, e.g. more than 50 px for h=100.
			if (upY - downY > h / 2 && isInPlace) {
				if (mPreferences.getBoolean(Prefs.SOUND, true)) {
					mPool.play(lockSoundId, volume, volume, 0, 0, 2f);
				}
				handleImg.startAnimation(animation);
			}
			break;

		}
		// Returning true for ACTION_DOWN keeps the MOVE and UP events of the same gesture coming
		// to this listener.
		return true;
	}

	/**
	 * While charging, cycles frames 0–5, one every 500 ms, and exits on the first
	 * broadcast that is not charging, when a newer thread replaces it, or when the lock screen is
	 * destroyed.
	 */
	class BatteryThread extends Thread {
		@Override
		public void run() {
			isRun = true;
			int i = 0;
			// Advances one frame every 500 ms and wraps from 5 back to 0, so a full cycle takes 3
			// s.
			while (status == BatteryManager.BATTERY_STATUS_CHARGING && batteryThread == this) {
				if (i > 5) {
					i = 0;
				}
				mHandler.sendEmptyMessage(i);
				try {
					sleep(500);
				} catch (InterruptedException e) {
				}
				i++;
			}
		}
	}

	private class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			level = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
			status = intent.getExtras().getInt(BatteryManager.EXTRA_STATUS);
			Log.v("==BatteryReceiver", level + "    " + status);
			// Shows the level as three digits: 57 gives 0, 5, 7 and 100 gives 1, 0, 0.
			batteryText1.setImageResource(batteryDigits[level / 100]);
			batteryText2.setImageResource(batteryDigits[(level / 10) % 10]);
			batteryText3.setImageResource(batteryDigits[level % 10]);
			// When not charging, shows the static bucket frame and clears isRun so the next
			// charging broadcast starts a fresh thread; the old thread ends at its next check of
			// status.
			if (status != BatteryManager.BATTERY_STATUS_CHARGING) {
				setBatteryBack();
				isRun = false;
			} else if (status == BatteryManager.BATTERY_STATUS_CHARGING && !isRun) {
				batteryThread = new BatteryThread();
				batteryThread.start();
			}
		}
	}
}
