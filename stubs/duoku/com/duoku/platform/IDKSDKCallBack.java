/*
 * 多酷SDK（Duoku）的替身（stand-in）：真正的SDK无法获取，这里只有中间件调用的成员。
 */
package com.duoku.platform;

/**
 * 多酷的回调，参数是JSON
 */
public interface IDKSDKCallBack {

	void onResponse(String json);
}
