/*
 * Encodes a list of PostInfo key/value pairs as an application/x-www-form-urlencoded body and
 * sends it with a blocking POST. The reply is read through MyGet.answer, so a non-200 code raises
 * ClientProtocolException.
 */
package cn.calsavia.easyfm.network;

import cn.calsavia.easyfm.vo.PostInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * 公用类
 * 作用：以表单（UTF-8）POST 提交 PostInfo 键值对，返回服务器应答的文本
 */
public class MyPost {

	/**
	 * 值为 null 的参数只提交参数名。应答码不是 200 时抛 ClientProtocolException，其他故障抛 IOException
	 */
	public String doPost(String url, List<PostInfo> list) throws ClientProtocolException, IOException {
		StringBuilder form = new StringBuilder();
		for (PostInfo info : list) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Keys and values are URL-encoded separately, so a value like a&b becomes a%26b and
			// cannot split the form.
			form.append(URLEncoder.encode(info.getKey(), "UTF-8"));
			if (info.getValue() != null) {
				form.append('=').append(URLEncoder.encode(info.getValue(), "UTF-8"));
			}
		}
		byte[] body = form.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body length is known in advance, so the request streams with a fixed
			// Content-Length instead of being buffered.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return MyGet.answer(conn);
		} finally {
			conn.disconnect();
		}
	}
}
