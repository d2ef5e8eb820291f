/*
 * Stand-in for the Play Games client that Games.API builds for GoogleApiClient. Connecting signs in
 * the device's first Google account; without one it fails with SIGN_IN_REQUIRED and a resolution
 * that opens the add-account screen. Results go back on the GoogleApiClient's looper.
 */
package com.google.android.gms.games;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

final class GamesClient implements Api.Client {
	private final Context context;
	private final Handler handler;
	private final GoogleApiClient.ConnectionCallbacks callbacks;
	private volatile boolean connected;
	volatile String playerName;
	final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<>());

	GamesClient(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
		this.context = context;
		this.handler = new Handler(looper);
		this.callbacks = callbacks;
	}

	@Override
	public void connect(BaseGmsClient.ConnectionProgressReportCallbacks report) {
		handler.post(() -> {
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			if (accounts.length == 0) {
				PendingIntent addAccount = PendingIntent.getActivity(context, 0,
						new Intent(Settings.ACTION_ADD_ACCOUNT), PendingIntent.FLAG_IMMUTABLE);
				report.onReportServiceBinding(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, addAccount));
			} else {
				playerName = accounts[0].name;
				report.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
			}
		});
	}

	@Override
	public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
		handler.post(() -> {
			connected = true;
			callbacks.onConnected(null);
		});
	}

	@Override public void disconnect() { connected = false; }
	@Override public void disconnect(String reason) { disconnect(); }
	@Override public boolean isConnected() { return connected; }
	/**
	 * Always false in this stub, even while connect's posted work is pending; a real Play Services
	 * client reports true while a connection is in progress.
	 */
	@Override public boolean isConnecting() { return false; }
	@Override public boolean requiresSignIn() { return false; }
	@Override public boolean providesSignIn() { return false; }
	@Override public boolean requiresAccount() { return false; }
	@Override public boolean requiresGooglePlayServices() { return false; }
	@Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) { }
	@Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
	@Override public int getMinApkVersion() { return 0; }
	@Override public Intent getSignInIntent() { return null; }
	@Override public IBinder getServiceBrokerBinder() { return null; }
	@Override public String getEndpointPackageName() { return null; }
	@Override public String getLastDisconnectMessage() { return null; }
	@Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
	@Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
	@Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
}
