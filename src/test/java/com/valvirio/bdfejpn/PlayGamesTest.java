/*
 * Drives Play Games sign-in through the GamesClient stub, which connects on the GoogleApiClient's
 * looper. signInOnDevice adds a Google account so that connecting succeeds; without one,
 * connecting fails with a resolution. Because results arrive on another thread, tests wait with
 * await before checking what the game was told and which activities or intent senders were
 * started.
 */
package com.valvirio.bdfejpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Play Games sign-in, achievements and the other activity results. */
public class PlayGamesTest extends ActivityTestBase {

	void signInOnDevice() {
		// The stub signs in the first com.google account it finds, so the account must exist
		// before connecting.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
	}

	@Test
	public void signedInPlayerUnlocksEachAchievementAndReconnectsAfterStop() throws Exception {
		signInOnDevice();
		// This is sent before login and is expected to be dropped, since the later intent carries
		// only first and second.
		activity.SendAchievement("dropped");
		activity.GameCenterLogin();
		await(activity::IsGameCenterLogin);
		activity.SendAchievement("first");
		activity.SendAchievement("second");
		activity.OpenGameService();
		idle();
		ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, achievements.requestCode);
		// The stub copies the ids into "unlocked" in insertion order, because its set is a
		// LinkedHashSet.
		assertEquals(List.of("first", "second"), achievements.intent.getStringArrayListExtra("unlocked"));
		activity.onConnectionSuspended(1);
		assertTrue(gameGot("GameCenterLoginCheck(1)"));

		// After stop the client is expected to be disconnected, and after restart OpenGameService
		// must connect again before the screen starts, hence the await.
		controller.pause().stop();
		assertFalse(activity.IsGameCenterLogin());
		controller.restart().resume();
		activity.OpenGameService();
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
	}

	@Test
	public void signedOutPlayerIsAskedThenRetriesWithTheResolution() throws Exception {
		activity.GameCenterLogin();
		// With no account the stub reports SIGN_IN_REQUIRED, which should reach the game as
		// GameCenterLoginCheck(2).
		await(() -> gameGot("GameCenterLoginCheck(2)"));
		assertFalse(activity.IsGameCenterLogin());

		activity.TryToGameCenterLogin();
		// The retry starts the failure's resolution with request code 100; a cancel is saved as
		// state 1, while RESULT_OK after an account is added connects.
		assertEquals(100, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
		assertTrue(gameGot("SaveGameCenterState(1)"));

		signInOnDevice();
		activity.onActivityResult(100, Activity.RESULT_OK, null);
		await(activity::IsGameCenterLogin);
	}

	@Test
	public void retryWithoutAFailureDoesNothing() {
		activity.TryToGameCenterLogin();
		// Without an earlier failed connection there is no resolution, so nothing is started.
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
	}

	@Test
	public void openGameServiceWhileSignedOutConnectsFirst() throws Exception {
		signInOnDevice();
		activity.OpenGameService();
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void openGameServiceWithoutAnAccountStartsTheResolutionAtOnce() throws Exception {
		activity.OpenGameService();
		await(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
		assertFalse(gameGot("GameCenterLoginCheck(2)"));
	}

	@Test
	public void gameCenterResultCodesAreSavedAndOthersGoToTheGame() {
		Intent data = new Intent();
		// 10001 and 10009 on request 1 are saved as state 1; 10000, or any code on another
		// request, goes to the game, with null data shown as null.
		activity.onActivityResult(1, 10001, data);
		activity.onActivityResult(1, 10009, data);
		activity.onActivityResult(1, 10000, null);
		activity.onActivityResult(7, 10010, data);
		// subList(2, 6) skips the CreateCallback() and ResumeCallback() logged during launch.
		assertEquals(List.of("SaveGameCenterState(1)", "SaveGameCenterState(1)", "ActivityResultCallback(1, 10000, null)",
				"ActivityResultCallback(7, 10010, intent)"), game().subList(2, 6));
	}
}
