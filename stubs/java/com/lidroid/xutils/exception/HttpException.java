package com.lidroid.xutils.exception;

/**
 * Working replacement for xUtils 2's HttpException: a request that failed.
 */
public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
