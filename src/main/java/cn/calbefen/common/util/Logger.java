/*
 * Log lines go only to standard output.
 */
package cn.calbefen.common.util;

/**
 * 日志
 */
public class Logger {

	public static void sysLog(String msg) {
		System.out.println(msg);
	}
}
