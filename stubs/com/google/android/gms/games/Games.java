/*
 * Stand-in for Play Games (not served), a sign-in service: only what Activity calls. The player is
 * the device's Google account; see GamesClient.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.ArrayList;

public final class Games {
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	private static final Api.ClientKey<GamesClient> CLIENT_KEY = new Api.ClientKey<>();

	public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Games.API",
			new Api.AbstractClientBuilder<GamesClient, Api.ApiOptions.NoOptions>() {
				@Override
				public GamesClient buildClient(Context context, Looper looper, ClientSettings settings,
						Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
						GoogleApiClient.OnConnectionFailedListener listener) {
					return new GamesClient(context, looper, callbacks);
				}
			}, CLIENT_KEY);

	public static final class Players {
		public static Player getCurrentPlayer(GoogleApiClient client) {
			GamesClient games = client.getClient(CLIENT_KEY);
			return games.isConnected() ? new Player(games.playerName) : null;
		}
	}

	public static final class Achievements {
		/** The achievements screen, carrying the ids unlocked by the connected player; needs a connection. */
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			if (!client.isConnected()) {
				throw new IllegalStateException("GoogleApiClient is not connected");
			}
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
					.putStringArrayListExtra("unlocked", new ArrayList<>(client.getClient(CLIENT_KEY).unlocked));
		}

		/**
		 * Unlocking only adds the id to the client's in-memory set, which getAchievementsIntent
		 * reads back; the real Play Games call submits it to the service.
		 */
		public static void unlock(GoogleApiClient client, String id) {
			client.getClient(CLIENT_KEY).unlocked.add(id);
		}
	}
}
