/*
 * Strings and ints live in one private SharedPreferences file named "calbefen", which the tests
 * also open directly.
 */
package cn.calbefen.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 中间件的存储（一个SharedPreferences文件）
 */
public class SharePreferencesEditor {
	private static final String NAME = "calbefen";
	private SharedPreferences preferences;

	public SharePreferencesEditor(Context ctx) {
		preferences = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public int get(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public String get(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void put(String key, String value) {
		// commit writes synchronously, so the value is stored before put returns.
		preferences.edit().putString(key, value).commit();
	}
}
