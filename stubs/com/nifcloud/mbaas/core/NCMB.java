/*
 * Replacement for the push SDK (not served; its servers can't be reached): keeps the application
 * context and keys that NCMBInstallation registers under.
 */
package com.nifcloud.mbaas.core;

import android.content.Context;

public class NCMB {
	static Context context;
	static String applicationKey;
	static String clientKey;

	public static void initialize(Context context, String applicationKey, String clientKey) {
		NCMB.context = context;
		NCMB.applicationKey = applicationKey;
		NCMB.clientKey = clientKey;
	}
}
