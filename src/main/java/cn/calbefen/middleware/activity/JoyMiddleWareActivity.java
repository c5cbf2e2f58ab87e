/*
 * Hosts the middleware screen: it publishes itself in the static context field on creation and
 * routes each platform check either to the SDK activity or to DuokuPlatform's login or pay action.
 */
package cn.calbefen.middleware.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.calbefen.common.view.CalbefenActivity;
import cn.calbefen.middleware.platform.duoku.DuokuPlatform;

public class JoyMiddleWareActivity extends CalbefenActivity {
	public static Activity context;

	@Override
	public void checkSdkPlatform(Context ctx, Intent myIntent, int platform,
			String appdir, String dexpath, String action) {
		//通过判断平台和存储标志，跳转的指定的页面
		if (String.valueOf(platform).equals("886") && editor.get("", 0) == 1) {
			showSdkActivity(ctx, appdir, dexpath, action);
		} else {
			DuokuPlatform.getInstance(ctx, myIntent).executeAction();
		}
	}	
	
	/**
	 * 校验平台加密
	 * @param ystr
	 */
	public void setEncryption(String ystr){
		this.ystr= ystr;
	}
	/**
	 * Returns encrystr and then clears both fields, so a repeat call without new values returns an
	 * empty string.
	 */
	public String getEncryption(){
		String encry  = this.encrystr;
		ystr = "";
		encrystr = "";
		return encry;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}	
}
