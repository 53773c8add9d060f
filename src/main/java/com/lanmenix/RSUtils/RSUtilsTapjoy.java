package com.lanmenix.RSUtils;

import android.app.Activity;

/**
 * The Tapjoy object the game's native side gets from RSUtils.getTapjoyObject.
 */
public class RSUtilsTapjoy {

	Activity activity = null;

	public RSUtilsTapjoy() {

	}

	// must call this function
	public void setActivity(Activity newActivity) {
		activity = newActivity;
	}
}
