/*
 * Unlike xUtils 2's HttpUtils, whose send returns an HttpHandler that can cancel the request, send
 * here returns nothing. Once a request starts, it always runs through to its one callback on the
 * main looper.
 */
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Working replacement for xUtils 2's HttpUtils: send makes the request over HttpURLConnection on
 * a background thread (the params as a UTF-8 form body) and hands the answer text (status 2xx) or
 * the failure to the callback on the main looper.
 */
public class HttpUtils {

	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfo<String> info = null;
				HttpException error = null;
				try {
					info = request(method, url, params);
				} catch (HttpException e) {
					error = e;
				} catch (Exception e) {
					error = new HttpException(String.valueOf(e), e);
				}
				final ResponseInfo<String> answer = info;
				final HttpException failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							callBack.onSuccess(answer);
						} else {
							callBack.onFailure(failure, failure.getMessage());
						}
					}
				});
			}
		}).start();
	}

	private static ResponseInfo<String> request(HttpRequest.HttpMethod method, String url,
			RequestParams params) throws Exception {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (String[] p : params.getBodyParams()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
						.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = form.toString().getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException("HTTP " + code + " " + conn.getResponseMessage(), null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				text.write(buf, 0, n);
			}
			in.close();
			return new ResponseInfo<String>(text.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
