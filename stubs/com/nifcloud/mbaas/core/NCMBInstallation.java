/*
 * Replacement for the push SDK's installation: its device token is made once, at random, and kept
 * in the app's SharedPreferences, so a relaunch gets the same one.
 */
package com.nifcloud.mbaas.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class NCMBInstallation {
	private static final NCMBInstallation currentInstallation = new NCMBInstallation();

	public static NCMBInstallation getCurrentInstallation() {
		return currentInstallation;
	}

	/** Hands the token to the callback later, on the main thread. */
	public void getDeviceTokenInBackground(TokenCallback callback) {
		Handler main = new Handler(Looper.getMainLooper());
		if (NCMB.context == null) {
			main.post(() -> callback.done(null, new NCMBException("NCMB.initialize was not called")));
			return;
		}
		SharedPreferences preferences = NCMB.context.getSharedPreferences("ncmb_" + NCMB.applicationKey, Context.MODE_PRIVATE);
		String token = preferences.getString("deviceToken", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			preferences.edit().putString("deviceToken", token).apply();
		}
		String deviceToken = token;
		main.post(() -> callback.done(deviceToken, null));
	}
}
