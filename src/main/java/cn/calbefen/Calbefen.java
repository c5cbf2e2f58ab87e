/*
 * A subclass initialises the platform SDK and names the page the game opens for login and pay; the
 * base logout only clears the ticket kept in ClientUtil.
 */
package cn.calbefen;

import android.content.Context;
import android.content.Intent;

import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.util.ClientUtil;

/**
 * 中间件平台的统一入口
 */
public abstract class Calbefen {

	/**
	 * 初始化平台SDK
	 */
	public abstract void initPlatformSdk(Context ctx, Intent intent,
			JoyCallbackHandler handler);

	/**
	 * 游戏登录或充值时启动的页面
	 */
	public abstract Class<?> getActivityClass();

	/**
	 * 注销平台登录（丢弃ticket）
	 */
	public void logout(Context ctx, Intent intent) {
		ClientUtil.setTicket(null);
	}
}
