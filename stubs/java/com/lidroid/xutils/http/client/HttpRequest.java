package com.lidroid.xutils.http.client;

/**
 * Working replacement for xUtils 2's HttpRequest; the app uses only its method names.
 */
public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
