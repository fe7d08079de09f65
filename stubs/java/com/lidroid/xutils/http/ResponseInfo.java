package com.lidroid.xutils.http;

/**
 * Working replacement for xUtils 2's ResponseInfo: the answer of a request.
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
