package cn.calsavia.easyfm.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 转 Map：对象转 HashMap，数组转 ArrayList，null 转 null，其余值不变（结果可序列化）
 */
public class JsonHelper {

	/**
	 * 把 jo 的每个键放入 map，返回 map
	 */
	public static Map<String, Object> jsonObjectToMap(JSONObject jo, Map<String, Object> map) throws JSONException {
		Iterator<String> keys = jo.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(jo.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return jsonObjectToMap((JSONObject) value, new HashMap<String, Object>());
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}
