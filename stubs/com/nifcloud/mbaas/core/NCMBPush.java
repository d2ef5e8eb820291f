/*
 * Replacement for the push SDK's open tracking: logs the push id that a notification's intent carries.
 */
package com.nifcloud.mbaas.core;

import android.content.Intent;
import android.util.Log;

public class NCMBPush {
	public static void trackAppOpened(Intent intent) {
		String pushId = intent == null ? null : intent.getStringExtra("com.nifcloud.mbaas.PushId");
		if (pushId != null) {
			Log.i("NCMB", "opened by push " + pushId);
		}
	}
}
