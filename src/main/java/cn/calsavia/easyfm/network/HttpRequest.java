/*
 * Sends a shop request asynchronously through xUtils. The user id goes as a POST form field to
 * Shop_Hole_Url, and the callback receives the response text.
 */
package cn.calsavia.easyfm.network;

import cn.calsavia.easyfm.config.URLModel;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 公用类
 * 作用：商城的异步请求
 */
public class HttpRequest {

	/**
	 * 请求用户的收货地址列表（POST uid），应答交给 callBack
	 */
	public static void getAddress_add(String uid, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", uid);
		new HttpUtils().send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				URLModel.Shop_Hole_Url, params, callBack);
	}
}
