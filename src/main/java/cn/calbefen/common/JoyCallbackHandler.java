/*
 * Receives either the response body and its status, or the failure.
 */
package cn.calbefen.common;

/**
 * 请求的回调
 */
public interface JoyCallbackHandler {

	void onSuccess(String rspContent, int statusCode);

	void onFailure(JoyCallbackException exp);
}
