/*
 * Drives the middleware from the game's side. open starts the middleware page for a result through
 * the game field, which play must set first. backToGame waits until that page finishes and hands
 * its result to GameActivity.onActivityResult, which prints it. Unlike the tests, no Game.OpenApi
 * rule is registered here, so login and pay reach whatever answers at the url in
 * openapi.properties.
 */
package cn.calbefen.middleware;

import static org.robolectric.Shadows.shadowOf;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.middleware.platform.JoyPlatform;

/**
 * 示例（不是测试）：扮演游戏一方，在Robolectric里初始化、登录、充值、注销，打印游戏收到的结果。
 * 用户名和金额来自命令行：-DuserName=... -Damount=...（见README的启动一节）
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	/**
	 * 游戏的页面：打印中间件交回的结果
	 */
	public static class GameActivity extends Activity {
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			Bundle extras = data.getExtras();
			// Copying the extras into a TreeMap makes them print sorted by key.
			TreeMap<String, Object> result = new TreeMap<String, Object>();
			for (String key : extras.keySet()) {
				result.put(key, extras.get(key));
			}
			// Any result code other than RESULT_OK is printed as its number.
			System.out.println("game got " + (resultCode == RESULT_OK ? "RESULT_OK " : resultCode + " ") + result);
		}
	}

	private GameActivity game;

	@Test
	public void play() {
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		JoyPlatform.getInstance().initPlatformSdk(game, game.getIntent(), null);

		Activity middleware = open(Game.intent("action_login_view"));
		DKContainerActivity login = Game.duoku(middleware, DKContainerActivity.class);
		login.userName.setText(System.getProperty("userName"));
		login.login.performClick();
		backToGame(middleware);

		// The same extras as PayTest.payment, except that amount comes from -Damount.
		middleware = open(Game.intent("action_pay_view").putExtra("proid", "1").putExtra("serverSeq", "1")
				.putExtra("extinfo", "").putExtra("amount", System.getProperty("amount")).putExtra("itemName", "Gold"));
		Game.duoku(middleware, DKPaycenterActivity.class).pay.performClick();
		backToGame(middleware);

		JoyPlatform.getInstance().logout(game, new Intent(), new JoyCallbackHandler() {
			@Override
			public void onSuccess(String rspContent, int statusCode) {
				System.out.println("logout success " + statusCode);
			}

			@Override
			public void onFailure(JoyCallbackException exp) {
				System.out.println("logout failure " + exp);
			}
		});
		JoyPlatform.getInstance().destroy(game);
	}

	/**
	 * 游戏启动中间件页面，等它的结果
	 */
	private Activity open(Intent intent) {
		// Under Robolectric, startActivityForResult only records the intent, so Game.start takes
		// it and builds and resumes the middleware page itself.
		game.startActivityForResult(intent, 1);
		return Game.start(shadowOf(game).getNextStartedActivity());
	}

	private void backToGame(Activity middleware) {
		// Waits until the page finishes, then replays its result code and intent to the game's
		// onActivityResult.
		Game.await(middleware::isFinishing);
		shadowOf(game).receiveResult(middleware.getIntent(), shadowOf(middleware).getResultCode(),
				shadowOf(middleware).getResultIntent());
	}
}
