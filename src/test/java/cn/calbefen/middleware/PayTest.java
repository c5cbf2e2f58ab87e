/*
 * Tests the pay page. After a login, the middleware gets an order and opens Duoku's pay centre
 * with it, and paying there returns to the game. Without a ticket, the page goes back without
 * opening Duoku.
 */
package cn.calbefen.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;

import com.duoku.platform.ui.DKPaycenterActivity;

import cn.calbefen.common.util.ClientUtil;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	@Rule
	public Game.OpenApi openApi = new Game.OpenApi();

	@After
	public void unpaid() {
		// paid is static, so it is reset after each test.
		DKPaycenterActivity.setPaid(false);
	}

	private static Intent payment() {
		return Game.intent("action_pay_view").putExtra("proid", "12").putExtra("serverSeq", "3")
				.putExtra("extinfo", "role=9\nlevel=3").putExtra("amount", "6").putExtra("itemName", "Gold");
	}

	@Test
	public void payOpensDuokuPayCentreWithTheServersOrder() {
		Game.login("alice");
		Activity middleware = Game.start(payment());
		DKPaycenterActivity payCentre = Game.duoku(middleware, DKPaycenterActivity.class);

		Intent pay = payCentre.getIntent();
		assertEquals(2001, pay.getIntExtra("function_code", 0));
		assertEquals("6", pay.getStringExtra("cp_amount"));
		assertEquals("10", pay.getStringExtra("cp_exchange_ratio"));
		assertEquals("Gold", pay.getStringExtra("cp_gamebi_name"));
		assertNotNull(pay.getStringExtra("cp_order_id"));
		// The latest dialog must no longer be showing once the pay centre is open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		DKPaycenterActivity.setPaid(true);
		payCentre.pay.performClick();

		assertTrue(middleware.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(middleware).getResultCode());
		// The game gets its own proid back.
		assertEquals("12", shadowOf(middleware).getResultIntent().getStringExtra("proid"));
	}

	@Test
	public void refusedOrderReturnsToTheGame() {
		// The ticket is static and may remain from another test, so it is cleared first.
		ClientUtil.setTicket(null);
		Activity middleware = Game.start(payment());
		Game.await(middleware::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(middleware).getResultCode());
		assertNull(shadowOf(middleware).getNextStartedActivity());
	}
}
