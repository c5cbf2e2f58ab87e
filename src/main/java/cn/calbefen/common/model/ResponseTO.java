/*
 * An envelope for a server answer: a success flag, a business result of type T and a ticket,
 * fillable through JsonUtil.Json2Object with a TypeReference.
 */
package cn.calbefen.common.model;

/**
 * 服务端的回应
 */
public class ResponseTO<T> {
	private boolean success;
	private T businessResult;
	private String ticket;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public T getBusinessResult() {
		return businessResult;
	}

	public void setBusinessResult(T businessResult) {
		this.businessResult = businessResult;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
