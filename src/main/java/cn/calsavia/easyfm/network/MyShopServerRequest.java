/*
 * Fetches the shop home JSON synchronously. When StaticModel.USERINFO is set, it uses the
 * logged-in URL with the user id appended. It returns an empty string on any IOException.
 */
package cn.calsavia.easyfm.network;

import cn.calsavia.easyfm.config.StaticModel;
import cn.calsavia.easyfm.config.URLModel;

import java.io.IOException;

/**
 * 公用类
 * 作用：同步请求商城首页数据
 */
public class MyShopServerRequest {

	/**
	 * 商城首页的 JSON 文本（已登录时带上用户 id）；访问失败时为空串
	 */
	public static String myJsonShopGrid() {
		String url = StaticModel.USERINFO == null ? URLModel.Shop_First_Url_No
				: URLModel.Shop_First_Url_Ok + StaticModel.USERINFO.getId();
		try {
			return new MyGet().doGet(url);
		} catch (IOException e) {
			return "";
		}
	}
}
