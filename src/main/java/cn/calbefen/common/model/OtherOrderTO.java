/*
 * Holds a recharge order's server id, sp id, extra info and order id; duokuCreateOtherOrder sends
 * the first three.
 */
package cn.calbefen.common.model;

/**
 * 第三方平台的充值订单
 */
public class OtherOrderTO {
	private Long gameServerId;
	private String extInfo;
	private Long spId;
	private String orderId;

	public Long getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(Long gameServerId) {
		this.gameServerId = gameServerId;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public Long getSpId() {
		return spId;
	}

	public void setSpId(Long spId) {
		this.spId = spId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
