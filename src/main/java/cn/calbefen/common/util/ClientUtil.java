/*
 * Process-wide static state shared by every page and request: the extras a game passed in and the
 * current login ticket.
 */
package cn.calbefen.common.util;

import java.util.HashMap;

/**
 * 客户端状态：游戏传入的参数和登录的ticket
 */
public class ClientUtil {
	private static ConfigMap configMap = new ConfigMap();
	private static String ticket;

	public static ConfigMap getConfigMap() {
		return configMap;
	}

	public static String getTicket() {
		return ticket;
	}

	public static void setTicket(String ticket) {
		ClientUtil.ticket = ticket;
	}

	/**
	 * 游戏传入的参数
	 */
	public static class ConfigMap extends HashMap<String, String> {
		private static final long serialVersionUID = 1L;

		/**
		 * Returns null for a key that was never stored.
		 */
		public String getValue(String key) {
			return get(key);
		}
	}
}
