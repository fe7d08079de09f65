package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Working replacement for xUtils 2's RequestParams: the form fields of a request, in order.
 */
public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** name/value pairs, in the order added */
	public List<String[]> getBodyParams() {
		return bodyParams;
	}
}
