/*
 * onCreate registers the page, copies every extra into ClientUtil, then calls the subclass's
 * checkSdkPlatform with the platform, paths and action. A page started through showSdkActivity
 * reports back to onActivityResult.
 */
package cn.calbefen.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.calbefen.common.app.CalbefenApplication;
import cn.calbefen.common.util.Base64;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.SharePreferencesEditor;

/**
 * 游戏启动的中间件页面：保存游戏传入的参数，再按平台跳转
 */
public abstract class CalbefenActivity extends Activity {
	private static final int SDK_REQUEST_CODE = 886;
	protected SharePreferencesEditor editor;
	// 待校验的字符串和它的加密结果
	public String ystr = "";
	public String encrystr = "";

	public abstract void checkSdkPlatform(Context ctx, Intent myIntent,
			int platform, String appdir, String dexpath, String action);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CalbefenApplication.getInstance().addActivity(this);
		editor = new SharePreferencesEditor(this);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				// Each extra is stored as text (int platform 1 becomes "1"); keys from earlier
				// launches stay in the shared map unless overwritten.
				ClientUtil.getConfigMap().put(key, String.valueOf(extras.get(key)));
			}
			if (extras.containsKey("proid")) {
				// For example, a proid of "12" is stored as "MTI=".
				editor.put("proid", Base64.encode(ClientUtil.getConfigMap().getValue("proid").getBytes()));
			}
		}
		// A missing platform gives 0; missing strings give null.
		checkSdkPlatform(this, intent, intent.getIntExtra("platform", 0),
				intent.getStringExtra("appdir"), intent.getStringExtra("dexpath"),
				intent.getStringExtra("action"));
	}

	/**
	 * 打开SDK自己的页面
	 */
	public void showSdkActivity(Context ctx, String appdir, String dexpath, String action) {
		Intent intent = new Intent(action);
		intent.putExtra("appdir", appdir);
		intent.putExtra("dexpath", dexpath);
		((Activity) ctx).startActivityForResult(intent, SDK_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SDK页面的结果直接返回给游戏
		if (requestCode == SDK_REQUEST_CODE) {
			// The result is set before exit, so the finishing page carries it to the game.
			setResult(resultCode, data);
			CalbefenApplication.getInstance().exit();
		}
	}
}
