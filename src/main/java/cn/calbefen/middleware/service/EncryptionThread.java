/*
 * Hashes JoyMiddleWareActivity.context's ystr as UTF-8 with MD5 and stores 32 lowercase hex digits
 * in encrystr; on any exception it prints the trace and leaves encrystr unchanged.
 */
package cn.calbefen.middleware.service;

import java.security.MessageDigest;

import cn.calbefen.middleware.activity.JoyMiddleWareActivity;

/**
 * 平台加密：把当前页面的ystr做MD5，结果放进encrystr
 */
public class EncryptionThread extends Thread {

	@Override
	public void run() {
		JoyMiddleWareActivity activity = (JoyMiddleWareActivity) JoyMiddleWareActivity.context;
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(activity.ystr.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			activity.encrystr = hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
