/*
 * Replacement for the kit loader (not served): keeps the kits it is handed.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	static Kit[] kits = new Kit[0];

	public static void with(Context context, Kit... kits) {
		Fabric.kits = kits;
	}
}
