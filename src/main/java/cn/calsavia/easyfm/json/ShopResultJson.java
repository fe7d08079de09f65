/*
 * Reads the "data" object of an order response into a ShopResult holding order_number, content and
 * sumintegral as strings. On a JSON error it prints the trace and returns the ShopResult with only
 * the fields set before the error, never null.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.ShopResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopResultJson {
	public static ShopResult getShopResultToInfo(String mJson) {
		ShopResult Play_list = new ShopResult();
		try {
			JSONObject pullJsonTex = new JSONObject(mJson);
			JSONObject pullJsonArray = pullJsonTex.getJSONObject("data");

				Play_list.setOrder_number(pullJsonArray.getString("order_number"));
				Play_list.setContent(pullJsonArray.getString("content"));
				Play_list.setSumintegral(pullJsonArray.getString("sumintegral"));
				
	
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Play_list;

	}
}
