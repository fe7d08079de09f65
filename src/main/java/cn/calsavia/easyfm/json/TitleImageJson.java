/*
 * Parses the "ad" array of a response into Shop objects with id, title, url and lpic. The same
 * list is both reported through MainCallBack and returned.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleImageJson {

	/**
	 * Static and replaced on each call, so the returned list and the one given to the callback are
	 * the same object.
	 */
	private static ArrayList<Shop> AdInfoList;

	public static List<Shop> getMainResult(String strJson,MainCallBack callback) {
		AdInfoList = new ArrayList<Shop>();
		try {

			JSONObject job = new JSONObject(strJson);
			JSONArray adJsonArray = job.getJSONArray("ad");

			for (int i = 0; i < adJsonArray.length(); i++) {

				JSONObject sJob = adJsonArray.getJSONObject(i);

				Shop shop = new Shop();
				shop.setId(sJob.getString("id"));
				shop.setTitle(sJob.getString("title"));
				shop.setUrl(sJob.getString("url"));
				System.out.println("---------");
				shop.setLpic(sJob.getString("lpic"));
				System.out.println("-----@@----");

				AdInfoList.add(shop);
				// The callback receives the growing list after each ad, again after the loop, and
				// once more after the try block. With two ads and no error it is invoked four
				// times, each time with the same list object. On a JSON error only the final call
				// happens.
				callback.getList(AdInfoList);
			}
			
			callback.getList(AdInfoList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		callback.getList(AdInfoList);
		return AdInfoList;

	}
	
   public interface MainCallBack{
		
		void getList( List<Shop> AdInfoList);
	}


}
