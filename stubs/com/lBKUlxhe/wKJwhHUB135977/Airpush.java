package com.lBKUlxhe.wKJwhHUB135977;

import android.content.Context;

/**
 * Stand-in for the Airpush ad SDK, which cannot be had here: it has only the members that the
 * activities call, shows no ads and lets them run.
 */
public class Airpush {

	public Airpush(Context context) {
	}

	public void startSmartWallAd() {
	}

	public void startPushNotification(boolean test) {
	}

	public void startIconAd() {
	}
}
