/*
 * Tests login against the Open API server: the result on success, on cancel and on back, with the
 * server down, and the encryption value read after login. result also requires RESULT_OK on every
 * path.
 */
package cn.calbefen.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.duoku.platform.ui.DKContainerActivity;

import cn.calbefen.middleware.activity.JoyMiddleWareActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public Game.OpenApi openApi = new Game.OpenApi();

	private static Intent result(Activity middleware) {
		assertEquals(Activity.RESULT_OK, shadowOf(middleware).getResultCode());
		return shadowOf(middleware).getResultIntent();
	}

	@Test
	public void loginReturnsTicketAndUserIdToTheGame() {
		Activity middleware = Game.login("alice");

		Intent first = result(middleware);
		assertEquals(1, first.getIntExtra("code", -1));
		assertEquals("action_login_view", first.getStringExtra("action"));
		assertNotNull(first.getStringExtra("ticket"));
		// Duoku's user id is the name's hash with the sign bit cleared, and the middleware is
		// expected to store it under memsn.
		String duokuUserId = String.valueOf("alice".hashCode() & Integer.MAX_VALUE);
		assertEquals(duokuUserId, middleware.getSharedPreferences("calbefen", Context.MODE_PRIVATE)
				.getString("memsn", null));

		// A second login as alice keeps the user id but gets a new ticket; bob gets a different
		// id.
		Intent again = result(Game.login("alice"));
		assertEquals(first.getStringExtra("userid"), again.getStringExtra("userid"));
		assertNotEquals(first.getStringExtra("ticket"), again.getStringExtra("ticket"));
		assertNotEquals(first.getStringExtra("userid"), result(Game.login("bob")).getStringExtra("userid"));
	}

	@Test
	public void cancelAndCloseReturnTheirCodes() {
		Activity cancelled = Game.start(Game.intent("action_login_view"));
		Game.duoku(cancelled, DKContainerActivity.class).cancel.performClick();
		assertEquals(1003, result(cancelled).getIntExtra("code", -1));

		Activity closed = Game.start(Game.intent("action_login_view"));
		Game.duoku(closed, DKContainerActivity.class).onBackPressed();
		// Back still ends with RESULT_OK, but without a code extra, unlike cancel's 1003.
		assertFalse(result(closed).hasExtra("code"));
	}

	@Test
	public void unreachableServerReturnsCode0() {
		// With the server stopped before login, the failed request comes back as code 0.
		openApi.server.stop(0);
		assertEquals(0, result(Game.login("alice")).getIntExtra("code", -1));
	}

	@Test
	public void encryptionSetBeforeLoginComesBackOnce() {
		Activity middleware = Game.start(Game.intent("action_login_view"));
		JoyMiddleWareActivity activity = (JoyMiddleWareActivity) JoyMiddleWareActivity.context;
		activity.setEncryption("abc");
		DKContainerActivity duoku = Game.duoku(middleware, DKContainerActivity.class);
		duoku.userName.setText("alice");
		duoku.login.performClick();
		Game.await(middleware::isFinishing);

		// The first read gives a 32-digit lowercase hex value, the form EncryptionThread produces;
		// the second gives "", so the value is handed out only once.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", activity.getEncryption());
		assertEquals("", activity.getEncryption());
	}
}
