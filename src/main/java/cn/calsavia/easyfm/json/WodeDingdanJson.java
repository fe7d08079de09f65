/*
 * Maps each object in a response's "data" array to a WodeDingdanInfo order record with ids, order
 * number and brief, price, counts, update time and plist. A JSON error is printed and ends the
 * loop, and the orders parsed before it are returned, never null.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.WodeDingdanInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WodeDingdanJson {
	public List<WodeDingdanInfo> getLiebiaoList(String value) {
		List<WodeDingdanInfo> list = new ArrayList<WodeDingdanInfo>();
		try {
			JSONObject job = new JSONObject(value);
			JSONArray jay=job.getJSONArray("data");
			for (int i = 0; i < jay.length(); i++) {
				JSONObject sJob=jay.getJSONObject(i);
				WodeDingdanInfo info=new WodeDingdanInfo();
				info.setId(sJob.getInt("id"));
				info.setUid(sJob.getInt("uid"));
				info.setAid(sJob.getInt("aid"));;
				info.setOrder_number(sJob.getString("order_number"));
				info.setOrder_brief(sJob.getString("order_brief"));
				// shop_price, update_time and plist stay strings, while click_count and repertory
				// are read as ints.
				info.setShop_price(sJob.getString("shop_price"));
				info.setClick_count(sJob.getInt("click_count"));
				info.setRepertory(sJob.getInt("repertory"));
				info.setUpdate_time(sJob.getString("update_time"));
				info.setPlist(sJob.getString("plist"));
				list.add(info);
			}
		
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
		

	}
}
