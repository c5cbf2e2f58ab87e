/*
 * 多酷SDK（Duoku）的替身（stand-in）：真正的SDK无法获取，这里只有中间件调用的成员。
 * 多酷自己的浮动窗口不重做：它的回调留在这里，由调用者触发。
 */
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 多酷SDK的入口
 */
public class DkPlatform {
	private static DkPlatformSettings settings;
	private static IDKSDKCallBack suspendWindowCallBack;
	private static IDKSDKCallBack activityCallBack;
	// 登录页面登录后为true
	public static boolean loggedIn;

	public static void init(Activity activity, DkPlatformSettings appInfo) {
		settings = appInfo;
	}

	public static DkPlatformSettings getSettings() {
		return settings;
	}

	public static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
		suspendWindowCallBack = callBack;
	}

	public static IDKSDKCallBack getDKSuspendWindowCallBack() {
		return suspendWindowCallBack;
	}

	/**
	 * 打开多酷页面，页面的回答交给callBack
	 */
	public static void invokeActivity(Context ctx, Intent intent, IDKSDKCallBack callBack) {
		activityCallBack = callBack;
		ctx.startActivity(intent);
	}

	/**
	 * 多酷页面的回答
	 */
	public static void respond(String json) {
		activityCallBack.onResponse(json);
	}

	public static boolean doDKUserLogout() {
		boolean logout = loggedIn;
		loggedIn = false;
		return logout;
	}

	public static void destroy(Context ctx) {
		settings = null;
		suspendWindowCallBack = null;
	}
}
