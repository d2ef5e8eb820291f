package com.valvirio.bdfejpn;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

/** The start: mvn -q test -Dtest=Launch. Launches the app, shows what the game was told and what shows. */
public class Launch extends ActivityTestBase {
	@Test
	public void start() {
		adIdExecutor.runAll();
		idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View view = content.getChildAt(i);
			System.out.println(view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? " shows" : " hidden"));
		}
		activity.onBackPressed();
		controller.pause().stop().destroy();
		game().forEach(call -> System.out.println("game: " + call));
	}
}
