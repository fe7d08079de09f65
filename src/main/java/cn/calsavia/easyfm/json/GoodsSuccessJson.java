/*
 * Reads order_number, content and sumintegral from each data entry into GoodsSuccessInfo objects,
 * passes the list to MainBack and also returns it.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.GoodsSuccessInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My Success 解析
 * */
public class GoodsSuccessJson {
	public static List<GoodsSuccessInfo> GetGoodsSucc(String mjson, MainBack mainback) {
		List<GoodsSuccessInfo> goodsSuccessInfos = null;
		try {
			JSONObject jsonObject = new JSONObject(mjson);
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject2 = array.getJSONObject(i);
				GoodsSuccessInfo goodsSuccessInfo = new GoodsSuccessInfo();
				// Created lazily on the first entry, so an empty data array gives both the
				// callback and the caller null rather than an empty list.
				if (goodsSuccessInfos == null) {
					goodsSuccessInfos = new ArrayList<GoodsSuccessInfo>();
				}
				goodsSuccessInfo.setOrder_number(jsonObject2.getString("order_number"));
				goodsSuccessInfo.setContent(jsonObject2.getString("content"));
				goodsSuccessInfo.setSumintegral(jsonObject2.getString("sumintegral"));
				
				goodsSuccessInfos.add(goodsSuccessInfo);
			}
			mainback.getadd_list(goodsSuccessInfos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After a JSONException the callback is skipped, and this returns null or the entries
		// parsed so far.
		return goodsSuccessInfos;

	}
	public interface MainBack{
		void getadd_list (List<GoodsSuccessInfo> successInfos);
	}

}
