/*
 * Maps each object of a response's "data" array to a ShitingDetailInfo with ids, text fields,
 * share values, hit counters and timing fields. Every key is read with a strict getter, so one
 * missing or mistyped key ends the loop. The error is printed and the list holds the items parsed
 * before it. An unparsable string or a missing "data" array yields an empty list, never null.
 */
package cn.calsavia.easyfm.json;

import cn.calsavia.easyfm.vo.ShitingDetailInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShitingDetailJson {
	public List<ShitingDetailInfo> getLiebiaoList(String value) {
		List<ShitingDetailInfo> list = new ArrayList<ShitingDetailInfo>();
		try {
			JSONObject job = new JSONObject(value);
			JSONArray jay=job.getJSONArray("data");
			for (int i = 0; i < jay.length(); i++) {
				JSONObject sJob=jay.getJSONObject(i);
				ShitingDetailInfo info=new ShitingDetailInfo();
				// id, cid, m_share, open_status and the four hit counters are read as ints, while
				// duration, size and the time fields stay strings as sent.
				info.setId(sJob.getInt("id"));
				info.setCid(sJob.getInt("cid"));
				info.setTitle(sJob.getString("title"));
				info.setCompere(sJob.getString("compere"));
				info.setLpic(sJob.getString("lpic"));
				info.setUrl(sJob.getString("url"));
				info.setDuration(sJob.getString("duration"));
				info.setM_share(sJob.getInt("m_share"));
				info.setPub_share(sJob.getString("pub_share"));
				info.setBrief(sJob.getString("brief"));
				info.setOpen_status(sJob.getInt("open_status"));
				info.setHits(sJob.getInt("hits"));
				info.setB_hits(sJob.getInt("b_hits"));
				info.setC_hits(sJob.getInt("c_hits"));
				info.setD_hits(sJob.getInt("d_hits"));
				info.setUpdate_time(sJob.getString("update_time"));
				info.setF_time(sJob.getString("f_time"));
				info.setSize(sJob.getString("size"));
				info.setIntro(sJob.getString("intro"));
				list.add(info);
			}
		
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
		

	}

}
