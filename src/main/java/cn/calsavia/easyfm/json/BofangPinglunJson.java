/*
 * Turns a comment JSON response into BofangPinglunInfo objects from the comment array, reading id,
 * cont_id, uid, status, floor and recycle as ints and the rest as strings.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.BofangPinglunInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放评论 解析
 * */
public class BofangPinglunJson {

	public static List<BofangPinglunInfo> getList(String mJson){
		List<BofangPinglunInfo> list=new ArrayList<BofangPinglunInfo>();
		JSONObject job;
		try {
			job = new JSONObject(mJson);
			JSONArray jay= job.getJSONArray("comment");
			for (int i = 0; i < jay.length(); i++) {
				// job is reused for each element; the outer object is not needed once the array is
				// taken.
				job=jay.getJSONObject(i);
				BofangPinglunInfo info=new BofangPinglunInfo();
				info.setId(job.getInt("id"));
				info.setCont_id(job.getInt("cont_id"));
				info.setUid(job.getInt("uid"));
				info.setUname(job.getString("uname"));
				info.setImg(job.getString("img"));
				info.setInfo(job.getString("info"));
				info.setAdd_time(job.getString("add_time"));
				info.setStatus(job.getInt("status"));
				info.setFloor(job.getInt("floor"));
				info.setRecycle(job.getInt("recycle"));
				list.add(info);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException; the list holds the entries parsed before the
		// failure.
		return list;
	}
	
}
