package com.valvirio.bdfejpn;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Finds another app by its package name and gives its launch intent.
 */
class ApkLauncher {

	private PackageManager pPackageManager;

	ApkLauncher(Context context) {
		pPackageManager = context.getPackageManager();
	}

	/**
	 * @return	true when the package is installed
	 */
	boolean isInstall(String packageName) {
		try {
			pPackageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	Intent getIntent(String packageName) {
		return pPackageManager.getLaunchIntentForPackage(packageName);
	}
}
