/*
 * Acts as the game for the tests and GameExample. intent and start open the middleware page, duoku
 * waits for the Duoku page that the middleware launches and builds it, and await runs the main
 * looper, where server callbacks arrive. login chains these into one full Duoku login.
 */
package cn.calbefen.middleware;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.URL;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.duoku.platform.ui.DKContainerActivity;
import com.sun.net.httpserver.HttpServer;

import cn.calbefen.middleware.platform.JoyPlatform;
import openapi.OpenApiServer;

/**
 * 测试和示例共用：像游戏一样启动中间件页面，等它把结果交回
 */
public class Game {

	/**
	 * 每个测试在openapi.properties给出的端口上启动Open API替身，测试后停止
	 */
	public static class OpenApi extends ExternalResource {
		public HttpServer server;

		@Override
		protected void before() throws IOException {
			Properties config = new Properties();
			config.load(Game.class.getResourceAsStream("/openapi.properties"));
			// The port is taken from the same url that OpenApiService reads, so requests reach
			// this server.
			server = OpenApiServer.start(new URL(config.getProperty("url")).getPort());
		}

		@Override
		protected void after() {
			server.stop(0);
		}
	}

	/**
	 * 游戏启动中间件页面时的Intent
	 */
	public static Intent intent(String action) {
		// Platform 1 is the default; tests replace extras with putExtra where they need to.
		return new Intent(RuntimeEnvironment.getApplication(), JoyPlatform.getInstance().getActivityClass())
				.putExtra("action", action).putExtra("platform", 1).putExtra("appdir", "/sdcard/game")
				.putExtra("dexpath", "/sdcard/game/sdk.dex").putExtra("promptChannel", "7");
	}

	public static Activity start(Intent intent) {
		// asSubclass fails at once if getActivityClass is not an Activity.
		return Robolectric.buildActivity(JoyPlatform.getInstance().getActivityClass().asSubclass(Activity.class), intent)
				.setup().get();
	}

	/**
	 * 等中间件打开多酷页面
	 */
	public static <T extends Activity> T duoku(Activity middleware, Class<T> type) {
		// peek leaves the intent queued; get then takes it, so each started page is built once.
		await(() -> shadowOf(middleware).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(type, shadowOf(middleware).getNextStartedActivity()).setup().get();
	}

	/**
	 * 在多酷登录页面输入用户名并登录，等中间件返回游戏
	 */
	public static Activity login(String name) {
		Activity middleware = start(intent("action_login_view"));
		DKContainerActivity duoku = duoku(middleware, DKContainerActivity.class);
		duoku.userName.setText(name);
		duoku.login.performClick();
		await(middleware::isFinishing);
		return middleware;
	}

	/**
	 * 一边处理主线程的消息，一边等后台请求的回调
	 */
	public static void await(BooleanSupplier done) {
		// At most 1000 rounds of idle plus a 10 ms sleep, about 10 seconds, before the final
		// check.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
