/*
 * Stand-in for Play Games' player (not served): its display name is the Google account's name.
 */
package com.google.android.gms.games;

public class Player {
	private final String displayName;

	Player(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
