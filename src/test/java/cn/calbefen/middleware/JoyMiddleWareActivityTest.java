/*
 * Checks how the middleware page routes by platform: 886 starts the SDK page for a result and
 * passes that result to the game, while other platforms open Duoku's login page.
 */
package cn.calbefen.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.duoku.platform.ui.DKContainerActivity;

@RunWith(RobolectricTestRunner.class)
public class JoyMiddleWareActivityTest {

	@Before
	public void storeSdkFlag() {
		RuntimeEnvironment.getApplication().getSharedPreferences("calbefen", Context.MODE_PRIVATE).edit()
				.putInt("", 1).commit();
	}

	@Test
	public void platform886OpensTheSdkActivityAndHandsItsResultToTheGame() {
		Activity middleware = Game.start(Game.intent("action_login_view").putExtra("platform", 886));

		ShadowActivity.IntentForResult sdk = shadowOf(middleware).getNextStartedActivityForResult();
		assertEquals("action_login_view", sdk.intent.getAction());
		assertEquals("/sdcard/game", sdk.intent.getStringExtra("appdir"));
		assertEquals("/sdcard/game/sdk.dex", sdk.intent.getStringExtra("dexpath"));
		// receiveResult calls onActivityResult with the request code used for the SDK page, so the
		// branch that sets the result and exits runs.
		shadowOf(middleware).receiveResult(sdk.intent, Activity.RESULT_OK, new Intent().putExtra("userid", "42"));

		assertTrue(middleware.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(middleware).getResultCode());
		assertEquals("42", shadowOf(middleware).getResultIntent().getStringExtra("userid"));
	}

	@Test
	public void otherPlatformsGoToDuoku() {
		Activity middleware = Game.start(Game.intent("action_login_view"));

		// Game.intent sends platform 1, which takes this path.
		assertEquals(DKContainerActivity.class.getName(),
				shadowOf(middleware).getNextStartedActivity().getComponent().getClassName());
	}
}
