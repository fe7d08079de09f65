package com.cmsc.cmmusic.common.data;

/**
 * Plain stand-in for the China Mobile music/billing SDK's OrderResult: the result code and message
 * of an order ("000000" is a completed order).
 */
public class OrderResult {

	private String resCode;
	private String resMsg;

	public OrderResult(String resCode, String resMsg) {
		this.resCode = resCode;
		this.resMsg = resMsg;
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}
}
