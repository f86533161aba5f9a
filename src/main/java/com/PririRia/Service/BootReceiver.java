/*
 * Starts LockService whenever any broadcast reaches this receiver, because the intent's action is
 * never checked.
 */
package com.PririRia.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// An explicit intent names LockService by class.
		Intent i= new Intent().setClass(context, LockService.class);
		context.startService(i);
		

	}



}
