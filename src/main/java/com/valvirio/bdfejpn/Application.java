/*
 * A multidex-enabled application class with no extra startup work.
 */
package com.valvirio.bdfejpn;

import android.support.multidex.MultiDexApplication;

public class Application extends MultiDexApplication {
	/**
	 * onCreate.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
}
