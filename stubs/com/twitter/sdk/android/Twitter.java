/*
 * Replacement for the tweet kit (not served): holds its app's key and secret.
 */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
	final TwitterAuthConfig authConfig;

	public Twitter(TwitterAuthConfig authConfig) {
		this.authConfig = authConfig;
	}
}
