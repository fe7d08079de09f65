package com.amap.api.location;

/**
 * Plain stand-in for the AMap location SDK's (1.x) AMapLocException: why a fix failed, 0 for none.
 */
public class AMapLocException {

	private final int errorCode;

	AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
