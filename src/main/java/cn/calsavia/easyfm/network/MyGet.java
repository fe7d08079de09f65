/*
 * Performs a blocking GET with HttpURLConnection and returns the whole response body decoded as
 * UTF-8. answer is shared with MyPost: it checks for status 200 and drains the input stream into
 * memory.
 */
package cn.calsavia.easyfm.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

/**
 * 公用类
 * 作用：GET 访问，返回服务器应答的文本（UTF-8）
 */
public class MyGet {

	/**
	 * 服务器应答码不是 200 时抛 ClientProtocolException；连不上服务器等其他故障抛 IOException
	 */
	public String doGet(String url) throws ClientProtocolException, IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			return answer(conn);
		} finally {
			// Runs even when answer throws, so the connection is released on errors too.
			conn.disconnect();
		}
	}

	/**
	 * 读取应答：200 时返回应答体，否则抛 ClientProtocolException
	 */
	static String answer(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new ClientProtocolException("HTTP " + code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads 4 KB chunks until read returns -1 at the end of the stream.
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
