/*
 * Binds the Calbefen base class to the Duoku implementation: a lazily created singleton names
 * JoyMiddleWareActivity as the activity to launch and forwards init, logout and destroy to
 * DuokuPlatform. Each forwarded call refreshes that shared instance with the given context and
 * intent.
 */
package cn.calbefen.middleware.platform;

import android.content.Context;
import android.content.Intent;

import cn.calbefen.Calbefen;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.middleware.activity.JoyMiddleWareActivity;
import cn.calbefen.middleware.platform.duoku.DuokuPlatform;

public class JoyPlatform extends Calbefen {
	private static JoyPlatform instance;

	public static JoyPlatform getInstance() {
		// Created on the first call; later calls return the same object.
		if(instance == null){
			instance =  new JoyPlatform();
		} 
		return instance;
	}

	@Override
	public void initPlatformSdk(Context ctx, Intent intent,
			JoyCallbackHandler handler) {
		DuokuPlatform.getInstance(ctx, intent).init();
		
	}

	@Override
	public Class<?> getActivityClass() {
		return JoyMiddleWareActivity.class;
	}

	public void logout(Context ctx,Intent intent,JoyCallbackHandler handler) {
	   super.logout(ctx, intent);
	   DuokuPlatform.getInstance(ctx, intent).logout(ctx, handler);
	}

	public void destroy(Context ctx){
		// getInstance reads the intent's extras, so an empty intent is passed where none is given.
		Intent intent = new Intent();
		DuokuPlatform.getInstance(ctx, intent).destroy(ctx);
	}
}
