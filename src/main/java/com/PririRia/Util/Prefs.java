/*
 * String constants used as keys for the lock, settings, vibrate and sound values.
 */
package com.PririRia.Util;

public class Prefs {
	/*设置文件相关变量*/
	public final static String LOCK="lock";
	public final static String SET="settings";
	
	public final static String VIBRATE="vibrate";
	public final static String SOUND="sound";

}
