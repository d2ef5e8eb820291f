/*
 * Sets up the NCMB push library with fixed keys and fetches the device token in the background for
 * the caller's callback; SendPushOpened records an app open from the launch intent.
 */
package com.valvirio.bdfejpn;

import com.nifcloud.mbaas.core.NCMB;
import com.nifcloud.mbaas.core.NCMBInstallation;
import com.nifcloud.mbaas.core.NCMBPush;
import com.nifcloud.mbaas.core.TokenCallback;

class NiftyNotification {

    NiftyNotification(android.app.Activity activity, TokenCallback f) {
		// ここからNCMB
		NCMB.initialize(activity.getApplicationContext(),
				"YOUR_NCMB_APPLICATION_KEY",
				"YOUR_NCMB_CLIENT_KEY");

		NCMBInstallation.getCurrentInstallation().getDeviceTokenInBackground(f);
	}

	public void SendPushOpened(android.app.Activity activity){
        NCMBPush.trackAppOpened(activity.getIntent());
	}
}
