/*
 * Parses a response whose "data" array holds radio entries into RadioInfo objects with id, title,
 * url and lpic, and returns them as a new list on each call. A JSON error is printed and ends the
 * loop, and the entries read before it are returned.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.RadioInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRadioJsonData {

	/**
	 * Static and reassigned at the start of every call, so the returned list is this same object
	 * until the next parse replaces the reference.
	 */
	private static List<RadioInfo> Play_list;
	private static RadioInfo Paly_jlistinfo;

	public static List<RadioInfo> getPlayToInfo(String mJson) {

		Play_list = new ArrayList<>();
		try {
			JSONObject pullJsonTex = new JSONObject(mJson);
			JSONArray pullJsonArray = pullJsonTex.getJSONArray("data");
			// 依次取出数组中的信息
			for (int i = 0; i < pullJsonArray.length(); i++) {
				JSONObject sJob = pullJsonArray.getJSONObject(i);
				Paly_jlistinfo = new RadioInfo();

				Paly_jlistinfo.setId(sJob.getString("id"));
				Paly_jlistinfo.setTitle(sJob.getString("title"));
				Paly_jlistinfo.setUrl(sJob.getString("url"));
				Paly_jlistinfo.setLpic(sJob
						.getString(("lpic")));
				// 将对象加入集合中
				Play_list.add(Paly_jlistinfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Play_list;

	}
}
