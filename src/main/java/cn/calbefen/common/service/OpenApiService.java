/*
 * Sends form-encoded POST requests, one background thread each, to paths under the base url from
 * openapi.properties, and answers through a JoyCallbackHandler on the main thread. Each public
 * call builds its body with param and passes it to post. The order call takes the ticket from
 * ClientUtil, so it needs a login first. The single instance also holds a SharePreferencesEditor
 * for the user record.
 */
package cn.calbefen.common.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.model.OtherOrderTO;
import cn.calbefen.common.model.UserTO;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.SharePreferencesEditor;

/**
 * Calbefen Open API 服务端的请求（地址见 openapi.properties）
 */
public class OpenApiService {
	private static OpenApiService instance;
	private String url;
	private SharePreferencesEditor editor;

	public static OpenApiService getInstance(Context ctx) {
		if (instance == null) {
			instance = new OpenApiService();
		}
		// The editor is replaced on every call, so it writes through the Context given last.
		instance.editor = new SharePreferencesEditor(ctx);
		return instance;
	}

	private OpenApiService() {
		Properties config = new Properties();
		try {
			InputStream in = OpenApiService.class.getResourceAsStream("/openapi.properties");
			config.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// post appends paths such as "login" directly to this value, so it must end with the path
		// separator.
		url = config.getProperty("url");
	}

	/**
	 * 第三方平台用户登录，返回用户id和ticket
	 */
	public void thirdUserCommonLogin(String userId, String userName, JoyCallbackHandler handler) {
		// For example, userId 7 and userName "a b" give the body "&userId=7&userName=a+b".
		post("login", param("userId", userId) + param("userName", userName), handler);
	}

	/**
	 * 多酷用户登录
	 */
	public void duokuLogin(String userId, String userName, JoyCallbackHandler handler) {
		thirdUserCommonLogin(userId, userName, handler);
	}

	/**
	 * 为登录用户创建多酷充值订单
	 */
	public void duokuCreateOtherOrder(OtherOrderTO order, JoyCallbackHandler handler) {
		// param drops a null ticket or extInfo, but String.valueOf turns a null id into the text
		// "null", which is still sent; orderId is not sent.
		post("order", param("ticket", ClientUtil.getTicket())
				+ param("gameServerId", String.valueOf(order.getGameServerId()))
				+ param("spId", String.valueOf(order.getSpId()))
				+ param("extInfo", order.getExtInfo()), handler);
	}

	/**
	 * 保存userid与username的对应关系，并记住最新登陆用户
	 */
	public void updateCollectionApp(UserTO user) {
		// The id maps to the name, and lastUserId is overwritten, so the last call wins.
		editor.put(String.valueOf(user.getId()), user.getName());
		editor.put("lastUserId", String.valueOf(user.getId()));
	}

	private static String param(String key, String value) {
		try {
			// A null value gives "", which drops the pair; otherwise the value is UTF-8
			// URL-encoded, so a newline becomes %0A.
			return value == null ? "" : "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 在后台线程请求，在主线程回调
	 */
	private void post(final String path, final String params, final JoyCallbackHandler handler) {
		// The handler is bound to the main looper, so both callbacks run on the main thread
		// whichever thread calls post.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url + path).openConnection();
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(params.getBytes("UTF-8"));
					out.close();
					final int statusCode = conn.getResponseCode();
					// Any status other than 200 goes to onFailure with the status in its message,
					// and the body is not read.
					if (statusCode != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + statusCode);
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					for (int n; (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					in.close();
					final String rspContent = body.toString("UTF-8");
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(rspContent, statusCode);
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(new JoyCallbackException(e.toString()));
						}
					});
				}
			}
		}.start();
	}
}
