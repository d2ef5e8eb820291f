/*
 * Replacement for the tweet kit's app key and secret (not served).
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
	final String consumerKey;
	final String consumerSecret;

	public TwitterAuthConfig(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}
}
