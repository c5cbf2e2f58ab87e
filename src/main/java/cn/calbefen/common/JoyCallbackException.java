/*
 * A checked exception whose message carries a request's failure reason.
 */
package cn.calbefen.common;

/**
 * 请求失败的原因
 */
public class JoyCallbackException extends Exception {

	private static final long serialVersionUID = 1L;

	public JoyCallbackException(String message) {
		super(message);
	}
}
