// Stand-in for the Easemob 2.x chat SDK (com.easemob): the checked error of its blocking calls.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
