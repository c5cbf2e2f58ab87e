/*
 * Tests JoyPlatform's calls into Duoku. It checks what initPlatformSdk passes to DkPlatform.init
 * and how the floating-window callback reacts. It also checks what logout tells its handler, and
 * that destroy clears Duoku's settings and callback. JUnit makes one instance per test method, so
 * game is built afresh each time.
 */
package cn.calbefen.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.middleware.platform.JoyPlatform;

@RunWith(RobolectricTestRunner.class)
public class JoyPlatformTest {
	@Rule
	public Game.OpenApi openApi = new Game.OpenApi();
	private Activity game = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void initGivesDuokuTheGameIdsAndReportsUserChange() {
		JoyPlatform.getInstance().initPlatformSdk(game, new Intent(), null);

		DkPlatformSettings settings = DkPlatform.getSettings();
		assertEquals("5170", settings.getAppid());
		assertEquals("", settings.getAppkey());
		assertEquals(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE, settings.getOrient());
		assertEquals(DkPlatformSettings.GameCategory.ONLINE_Game, settings.getGameCategory());
		// State 1001 prints nothing and 2005 prints DK_CHANGE_USER, read back from standard
		// output.
		assertEquals("", floatingWindowSays("{\"state_code\":1001}"));
		assertEquals("DK_CHANGE_USER", floatingWindowSays("{\"state_code\":2005}"));
	}

	private String floatingWindowSays(String response) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush sends the printed text to the buffer; finally restores System.out even if the
		// callback throws.
		System.setOut(new PrintStream(printed, true));
		try {
			DkPlatform.getDKSuspendWindowCallBack().onResponse(response);
		} finally {
			System.setOut(out);
		}
		return printed.toString().trim();
	}

	@Test
	public void logoutEndsBothLoginsAndTellsTheHandler() {
		// Logs in first, so the first logout has a ticket and a Duoku login to end.
		Game.login("carol");
		StringBuilder heard = new StringBuilder();
		JoyCallbackHandler handler = new JoyCallbackHandler() {
			@Override
			public void onSuccess(String rspContent, int statusCode) {
				heard.append("success ").append(statusCode).append(';');
			}

			@Override
			public void onFailure(JoyCallbackException exp) {
				heard.append("failure ").append(exp).append(';');
			}
		};

		JoyPlatform.getInstance().logout(game, new Intent(), handler);
		assertNull(ClientUtil.getTicket());
		JoyPlatform.getInstance().logout(game, new Intent(), handler);
		// The first call gives onSuccess with status 1; the second gives onFailure with a null
		// exception, which append writes as "null".
		assertEquals("success 1;failure null;", heard.toString());
	}

	@Test
	public void destroyReleasesDuoku() {
		JoyPlatform.getInstance().initPlatformSdk(game, new Intent(), null);
		JoyPlatform.getInstance().destroy(game);
		assertNull(DkPlatform.getSettings());
		assertNull(DkPlatform.getDKSuspendWindowCallBack());
	}
}
